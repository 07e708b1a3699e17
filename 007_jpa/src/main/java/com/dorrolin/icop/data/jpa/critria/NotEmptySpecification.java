/*
 * Produces a JPA is-not-empty predicate for the collection-valued attribute at a dotted path,
 * resolving the path against the query root only when toPredicate runs.
 */
package com.dorrolin.icop.data.jpa.critria;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

/**
 * Specification扩展实现--NotEmpty
 *
 * @param <T>
 */
public class NotEmptySpecification<T> implements JpaSpecification<T> {
    private final String propName;

    public NotEmptySpecification(String propName) {
        this.propName = propName;
    }

    @Override
    public Predicate toPredicate(Root<T> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
        return cb.isNotEmpty(this.getPath(root, this.propName));
    }
}
