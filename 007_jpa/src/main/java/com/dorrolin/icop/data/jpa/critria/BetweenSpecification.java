/*
 * Builds a JPA between predicate for one entity attribute, using the dotted-path lookup and value
 * conversion inherited from JpaSpecification.
 */
package com.dorrolin.icop.data.jpa.critria;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

/**
 * Specification扩展实现--Between
 *
 * @param <T>
 */
@SuppressWarnings({"unchecked", "rawtype"})
public class BetweenSpecification<T> implements JpaSpecification<T> {
    private final String propName;
    private Object beginValue;
    private Object endValue;

    public BetweenSpecification(String propName, Object beginValue, Object endValue) {
        this.propName = propName;
        this.beginValue = beginValue;
        this.endValue = endValue;
    }

    @Override
    public Predicate toPredicate(Root<T> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
        Path path = this.getPath(root, this.propName);
        // Bounds are converted against the attribute type and stored back into the fields; a null
        // bound throws here, and a later call sees the already converted values.
        this.beginValue = this.getRealValue(path.getJavaType(), this.beginValue);
        this.endValue = this.getRealValue(path.getJavaType(), this.endValue);

        // Both bounds must be Comparable after conversion, or the cast fails.
        return cb.between(path, (Comparable) this.beginValue, (Comparable) this.endValue);
    }
}
