/*
 * Produces a JPA is-not-null predicate for the attribute at a dotted path, such as "dept.name",
 * resolved against the query root each time toPredicate runs; no operand value is involved.
 */
package com.dorrolin.icop.data.jpa.critria;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

/**
 * Specification扩展实现--NotNull
 *
 * @param <T>
 */
public class NotNullSpecification<T> implements JpaSpecification<T> {
    private final String propName;

    public NotNullSpecification(String propName) {
        this.propName = propName;
    }

    @Override
    public Predicate toPredicate(Root<T> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
        return cb.isNotNull(this.getPath(root, this.propName));
    }
}
