/*
 * Builds the negation of another Specification: whatever predicate the wrapped one builds, this
 * one returns it inverted, so a query matches the rows the wrapped one rejects.
 */
package com.dorrolin.icop.data.jpa.critria;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.springframework.data.jpa.domain.Specification;

/**
 * Specification扩展实现--NOT
 */
public class NotSpecification<T> implements JpaSpecification<T> {

    /**
     * The specification to negate, held for the lifetime of this object.
     */
    private final Specification<T> spec;

    public NotSpecification(Specification<T> spec) {
        this.spec = spec;
    }

    @Override
    public Predicate toPredicate(Root<T> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
        // Builds the inner predicate against the same root, query and builder, so both refer to
        // one query.
        return cb.not(spec.toPredicate(root, query, cb));
    }
}
