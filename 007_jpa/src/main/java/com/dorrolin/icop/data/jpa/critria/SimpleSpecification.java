/*
 * Turns one attribute, operand and operator into a JPA predicate: the dotted path is resolved, the
 * operand converted to the attribute type, and the operator selects the builder call.
 */
package com.dorrolin.icop.data.jpa.critria;

import com.dorrolin.icop.data.common.critria.Compare;

import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Path;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

/**
 * Specification扩展实现--简单属性比较
 *
 * @param <T>
 */
@SuppressWarnings("unchecked")
public class SimpleSpecification<T> implements JpaSpecification<T> {
    private final String propName;
    private Object propValue;
    private final Compare compare;

    public SimpleSpecification(String propName, Object value, Compare compare) {
        this.propName = propName;
        this.propValue = value;
        this.compare = compare;
    }

    @Override
    public Predicate toPredicate(Root<T> root, CriteriaQuery<?> query, CriteriaBuilder cb) {
        Path path = this.getPath(root, this.propName);
        // The converted operand replaces the field, so a null operand throws here for every
        // operator, and string or Long operands become Date objects before comparison.
        this.propValue = this.getRealValue(path.getJavaType(), this.propValue);

        switch (this.compare) {
            case EQ:
                return cb.equal(path, this.propValue);
            case NE:
                return cb.notEqual(path, this.propValue);
            case GT:
                // Ordering operators cast the operand to Comparable, which fails for values that
                // are not.
                return cb.greaterThan(path, (Comparable) this.propValue);
            case LT:
                return cb.lessThan(path, (Comparable) this.propValue);
            case GE:
                return cb.greaterThanOrEqualTo(path, (Comparable) this.propValue);
            case LE:
                return cb.lessThanOrEqualTo(path, (Comparable) this.propValue);
            // The operand is concatenated as text: with value ab, LIKE gives %ab%, LLIKE %ab and
            // RLIKE ab%, so LLIKE matches endings and RLIKE beginnings.
            case LIKE:
                return cb.like(path, "%" + this.propValue + "%");
            case LLIKE:
                return cb.like(path, "%" + this.propValue);
            case RLIKE:
                return cb.like(path, this.propValue + "%");
            default:
                throw new RuntimeException(String.format("错误的比较符：%s", this.compare.toString()));
        }
    }
}
