/*
 * Combines several JPA specifications into one predicate. Each non-null specification is turned
 * into a predicate against the same root, query and builder. The non-null results are joined with
 * OR when compare is OR, and with AND for every other Compare value.
 */
package com.dorrolin.icop.data.jpa.critria;

import com.dorrolin.icop.data.common.critria.Compare;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.jpa.domain.Specification;

/**
 * Specification扩展实现--AND/OR of the given specifications; null ones (and null predicates)
 * are left out.
 */
public class LogicalSpecification<T> implements JpaSpecification<T> {

    private final Specification<T>[] specs;

    private final Compare compare;

    public LogicalSpecification(Specification<T>[] specs, Compare compare) {
        this.specs = specs;
        this.compare = compare;
    }

    @Override
    public Predicate toPredicate(Root<T> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
        List<Predicate> predicates = new ArrayList<>();
        // specs itself must not be null; only its elements may be.
        for (Specification<T> spec : specs) {
            Predicate p = spec == null ? null : spec.toPredicate(root, query, cb);
            if (p != null) {
                predicates.add(p);
            }
        }
        Predicate[] array = predicates.toArray(new Predicate[predicates.size()]);
        // When no predicates remain, the JPA CriteriaBuilder contract makes cb.and of an empty
        // array a conjunction (true) and cb.or a disjunction (false).
        return compare == Compare.OR ? cb.or(array) : cb.and(array);
    }
}
