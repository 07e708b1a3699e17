/*
 * Builds a JPA IN predicate by resolving the dotted attribute path and adding each held value to
 * the builder's In expression in array order.
 */
package com.dorrolin.icop.data.jpa.critria;

import java.util.Arrays;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

/**
 * Specification扩展实现--IN
 * @param <T>
 */
public class InSpecification<T> implements JpaSpecification<T> {
    private final String propName;
    private final Object[] propValues;

    public InSpecification(String propName, Object[] propValues) {
        this.propName = propName;
        this.propValues = propValues;
    }

    @Override
    public Predicate toPredicate(Root<T> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
        Path path = this.getPath(root, this.propName);
        CriteriaBuilder.In p = cb.in(path);
        // Values are added as given, without the Date conversion that the between and simple
        // specifications apply; propValues must be non-null for Arrays.stream.
        Arrays.stream(propValues).forEach(p::value);
        return p;
    }
}
