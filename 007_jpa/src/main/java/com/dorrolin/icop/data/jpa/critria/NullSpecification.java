/*
 * Produces a JPA is-null predicate for the attribute at a dotted path; JpaRestrictions also wraps
 * it in a not specification to express is-not-null.
 */
package com.dorrolin.icop.data.jpa.critria;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

/**
 * Specification扩展实现--Null
 *
 * @param <T>
 */
public class NullSpecification<T> implements JpaSpecification<T> {
    private final String propName;

    public NullSpecification(String propName) {
        this.propName = propName;
    }

    @Override
    public Predicate toPredicate(Root<T> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
        return cb.isNull(this.getPath(root, this.propName));
    }
}
