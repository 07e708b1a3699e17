/*
 * Compares two attributes of the same entity row with each other instead of with a literal,
 * resolving both dotted paths from one root.
 */
package com.dorrolin.icop.data.jpa.critria;

import com.dorrolin.icop.data.common.critria.Compare;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

/**
 * Specification扩展实现--Property
 *
 * @param <T>
 */
@SuppressWarnings("unchecked")
public class PropertySpecification<T> implements JpaSpecification<T> {
    private final String propName;
    private final String otherPropName;
    private final Compare compare;

    public PropertySpecification(String propName, String otherPropName, Compare compare) {
        this.propName = propName;
        this.otherPropName = otherPropName;
        this.compare = compare;
    }

    @Override
    public Predicate toPredicate(Root<T> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
        // Neither path goes through getRealValue, so no operand conversion or null check happens
        // here; an empty name still throws in getPath.
        Path path = this.getPath(root, this.propName);
        Path otherPath = this.getPath(root, this.otherPropName);
        // Only EQ, NE, GT, LT, GE and LE are handled; for example greaterThanProperty("a", "b")
        // keeps rows where a exceeds b, and any other operator returns a null predicate.
        switch (this.compare) {
            case EQ:
                return cb.equal(path, otherPath);
            case NE:
                return cb.notEqual(path, otherPath);
            case GT:
                return cb.greaterThan(path, otherPath);
            case LT:
                return cb.lessThan(path, otherPath);
            case GE:
                return cb.greaterThanOrEqualTo(path, otherPath);
            case LE:
                return cb.lessThanOrEqualTo(path, otherPath);
            default:
                return null;

        }
    }
}
