/*
 * Produces a JPA is-empty predicate for the attribute at a dotted path, which the criteria builder
 * expects to be collection-valued; the path is resolved only when toPredicate runs.
 */
package com.dorrolin.icop.data.jpa.critria;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

/**
 * Specification扩展实现--Empty
 *
 * @param <T>
 */
public class EmptySpecification<T> implements JpaSpecification<T> {
    private final String propName;

    public EmptySpecification(String propName) {
        this.propName = propName;
    }

    @Override
    public Predicate toPredicate(Root<T> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
        return cb.isEmpty(this.getPath(root, this.propName));
    }
}
