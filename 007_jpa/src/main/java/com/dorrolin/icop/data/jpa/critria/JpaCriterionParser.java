/*
 * Translates a tree of common criterion objects into Spring Data JPA specifications built through
 * JpaRestrictions. A simple criterion becomes one leaf specification chosen by its compare
 * operator, and a logical criterion is converted by recursing into its left and right children and
 * joining them with AND or OR. Several operator codes share one specification, negated forms wrap
 * a positive one in a not specification, and bad operands for between, in and not-in throw at
 * parse time. A null criterion, another criterion type or an unknown logic yields null.
 */
package com.dorrolin.icop.data.jpa.critria;

import com.dorrolin.icop.data.common.critria.Compare;
import com.dorrolin.icop.data.common.critria.Criterion;
import com.dorrolin.icop.data.common.critria.Logic;
import com.dorrolin.icop.data.common.critria.LogicalCriterion;
import com.dorrolin.icop.data.common.critria.SimpleCriterion;

import java.util.Collection;

import org.springframework.data.jpa.domain.Specification;

/**
 * 查询条件解析器
 */
public class JpaCriterionParser {
    /**
     * 生成Spring Data Jpa的查询Specification
     *
     * @param criterion
     * @param <T>
     * @return
     */
    public static <T> Specification<T> toSpecification(Criterion criterion) {
        // A null child returns null here, so a logical node can hand null specifications on to
        // JpaRestrictions.and or or.
        if (criterion == null) {
            return null;
        }
        if (criterion instanceof SimpleCriterion) {
            String name = ((SimpleCriterion) criterion).getName();
            Object value = ((SimpleCriterion) criterion).getValue();
            Compare compare = ((SimpleCriterion) criterion).getCompare();
            switch (compare) {
                case EQ:
                    return JpaRestrictions.equal(name, value);
                case NE:
                    return JpaRestrictions.notEqual(name, value);
                case GT:
                    return JpaRestrictions.greaterThan(name, value);
                case LT:
                    return JpaRestrictions.lessThan(name, value);
                case GE:
                    return JpaRestrictions.greaterThanOrEqualTo(name, value);
                case LE:
                    return JpaRestrictions.lessThanOrEqualTo(name, value);
                case BETWEEN:
                    // The value must be a two-element array giving the lower then the upper bound,
                    // for example {10, 20} becomes between(name, 10, 20); a List or a
                    // three-element array throws.
                    if (value != null && value instanceof Object[] && ((Object[]) value).length == 2) {
                        Object[] betweenValues = (Object[]) value;
                        return JpaRestrictions.between(name, betweenValues[0], betweenValues[1]);
                    } else {
                        throw new RuntimeException("属性值不满足between查询格式要求");
                    }
                case IN:
                    // A non-empty Collection is required; JpaRestrictions.in copies it to an
                    // array, so an empty list or a plain array is rejected here.
                    if (value != null && value instanceof Collection && !((Collection) value).isEmpty()) {
                        return JpaRestrictions.in(name, (Collection) value);
                    } else {
                        throw new RuntimeException("属性值不满足in查询格式要求");
                    }
                case NI:
                    // Same rule as IN, but the resulting In specification is wrapped in a not
                    // specification.
                    if (value != null && value instanceof Collection && !((Collection) value).isEmpty()) {
                        return JpaRestrictions.notIn(name, (Collection) value);
                    } else {
                        throw new RuntimeException("属性值不满足not in查询格式要求");
                    }
                // LIKE and CN match the value anywhere in the attribute, LLIKE and EW match it at
                // the end, and RLIKE and BW at the start, per the patterns SimpleSpecification
                // builds.
                case LIKE:
                case CN:
                    return JpaRestrictions.like(name, value);
                case LLIKE:
                case EW:
                    return JpaRestrictions.leftLike(name, value);
                case RLIKE:
                case BW:
                    return JpaRestrictions.rightLike(name, value);
                // Negated matches wrap the positive pattern: NLIKE and NC exclude contains, BN
                // excludes starts-with and EN excludes ends-with.
                case NLIKE:
                case NC:
                    return JpaRestrictions.not(JpaRestrictions.like(name, value));
                case BN:
                    return JpaRestrictions.not(JpaRestrictions.rightLike(name, value));
                case EN:
                    return JpaRestrictions.not(JpaRestrictions.leftLike(name, value));
                // For the property comparisons the value is the name of a second attribute of the
                // same entity, so it must be a String or the cast throws.
                case EQP:
                    return JpaRestrictions.equalProperty(name, (String) value);
                case NEP:
                    return JpaRestrictions.notEqualProperty(name, (String) value);
                case GTP:
                    return JpaRestrictions.greaterThanProperty(name, (String) value);
                case LTP:
                    return JpaRestrictions.lessThanProperty(name, (String) value);
                case GEP:
                    return JpaRestrictions.greaterThanOrEqualToProperty(name, (String) value);
                case LEP:
                    return JpaRestrictions.lessThanOrEqualToProperty(name, (String) value);
                case NU:
                    return JpaRestrictions.isNull(name);
                // NOT is treated as an alias of is-not-null, not as a general negation.
                case NNU:
                case NOT:
                    return JpaRestrictions.isNotNull(name);
                case EM:
                case IE:
                    return JpaRestrictions.isEmpty(name);
                case NEM:
                case INE:
                    return JpaRestrictions.isNotEmpty(name);
                // Any other operator, such as AND or OR used as a compare, throws.
                default:
                    throw new RuntimeException(String.format("比较操作符格式不正确：%s", compare.name()));
            }
        } else if (criterion instanceof LogicalCriterion) {
            Criterion left = ((LogicalCriterion) criterion).getLeft();
            Criterion right = ((LogicalCriterion) criterion).getRight();
            Logic logic = ((LogicalCriterion) criterion).getLogic();
            switch (logic) {
                case AND:
                    return JpaRestrictions.and(JpaCriterionParser.toSpecification(left), JpaCriterionParser.toSpecification(right));
                case OR:
                    return JpaRestrictions.or(JpaCriterionParser.toSpecification(left), JpaCriterionParser.toSpecification(right));
                default:
                    return null;
            }
        } else {
            return null;
        }
    }
}
