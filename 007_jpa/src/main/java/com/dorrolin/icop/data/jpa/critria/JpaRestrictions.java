package com.dorrolin.icop.data.jpa.critria;

import com.dorrolin.icop.data.common.critria.Compare;

import java.util.Collection;

import org.springframework.data.jpa.domain.Specification;

/**
 * 属性设施辅助类
 *
 */
public class JpaRestrictions {
    /**
     * 等于
     *
     * @param propertyName
     * @param value
     * @param <T>
     * @return
     */
    public static <T> SimpleSpecification<T> equal(String propertyName, Object value) {
        // The two-argument forms never ignore null: a null value still yields a specification,
        // which throws when the predicate is built because getRealValue rejects null.
        return equal(propertyName, value, false);
    }

    /**
     * 等于
     *
     * @param propertyName
     * @param value
     * @param ignoreNull   是否忽略null值
     * @param <T>
     * @return
     */
    public static <T> SimpleSpecification<T> equal(String propertyName, Object value, boolean ignoreNull) {
        // With ignoreNull set, a null value yields null instead of a specification, so callers
        // combining results must allow for null. The same rule holds for every ignoreNull overload
        // below.
        if (value == null && ignoreNull) {
            return null;
        }
        return new SimpleSpecification<>(propertyName, value, Compare.EQ);
    }

    /**
     * 不等于
     *
     * @param propertyName
     * @param value
     * @param <T>
     * @return
     */
    public static <T> SimpleSpecification<T> notEqual(String propertyName, Object value) {
        return notEqual(propertyName, value, false);
    }

    /**
     * 不等于
     *
     * @param propertyName
     * @param value
     * @param ignoreNull   是否忽略null值
     * @param <T>
     * @return
     */
    public static <T> SimpleSpecification<T> notEqual(String propertyName, Object value, boolean ignoreNull) {
        if (value == null && ignoreNull) {
            return null;
        }
        return new SimpleSpecification<>(propertyName, value, Compare.NE);
    }

    /**
     * 大于
     *
     * @param propertyName
     * @param value
     * @param <T>
     * @return
     */
    public static <T> SimpleSpecification<T> greaterThan(String propertyName, Object value) {
        return greaterThan(propertyName, value, false);
    }

    /**
     * 大于
     *
     * @param propertyName
     * @param value
     * @param ignoreNull   是否忽略null值
     * @param <T>
     * @return
     */
    public static <T> SimpleSpecification<T> greaterThan(String propertyName, Object value, boolean ignoreNull) {
        if (value == null && ignoreNull) {
            return null;
        }
        return new SimpleSpecification<>(propertyName, value, Compare.GT);
    }

    /**
     * 小于
     *
     * @param propertyName
     * @param value
     * @param <T>
     * @return
     */
    public static <T> SimpleSpecification<T> lessThan(String propertyName, Object value) {
        return lessThan(propertyName, value, false);
    }

    /**
     * 小于
     *
     * @param propertyName
     * @param value
     * @param ignoreNull   是否忽略null值
     * @param <T>
     * @return
     */
    public static <T> SimpleSpecification<T> lessThan(String propertyName, Object value, boolean ignoreNull) {
        if (value == null && ignoreNull) {
            return null;
        }
        return new SimpleSpecification<>(propertyName, value, Compare.LT);
    }

    /**
     * 大于等于
     *
     * @param propertyName
     * @param value
     * @param <T>
     * @return
     */
    public static <T> SimpleSpecification<T> greaterThanOrEqualTo(String propertyName, Object value) {
        return greaterThanOrEqualTo(propertyName, value, false);
    }

    /**
     * 大于等于
     *
     * @param propertyName
     * @param value
     * @param ignoreNull   是否忽略null值
     * @param <T>
     * @return
     */
    public static <T> SimpleSpecification<T> greaterThanOrEqualTo(String propertyName, Object value, boolean ignoreNull) {
        if (value == null && ignoreNull) {
            return null;
        }
        return new SimpleSpecification<>(propertyName, value, Compare.GE);
    }

    /**
     * 小于等于
     *
     * @param propertyName
     * @param value
     * @param <T>
     * @return
     */
    public static <T> SimpleSpecification<T> lessThanOrEqualTo(String propertyName, Object value) {
        return lessThanOrEqualTo(propertyName, value, false);
    }

    /**
     * 小于等于
     *
     * @param propertyName
     * @param value
     * @param ignoreNull   是否忽略null值
     * @param <T>
     * @return
     */
    public static <T> SimpleSpecification<T> lessThanOrEqualTo(String propertyName, Object value, boolean ignoreNull) {
        if (value == null && ignoreNull) {
            return null;
        }
        return new SimpleSpecification<>(propertyName, value, Compare.LE);
    }

    /**
     * Between
     *
     * @param propertyName
     * @param begin
     * @param end
     * @param <T>
     * @return
     */
    public static <T> BetweenSpecification<T> between(String propertyName, Object begin, Object end) {
        // Both bounds are kept even if null; a null bound is only caught later in toPredicate.
        return between(propertyName, begin, end, false);
    }

    /**
     * Between
     *
     * @param propertyName
     * @param begin
     * @param end
     * @param ignoreNull   是否忽略begin或end为null值
     * @param <T>
     * @return
     */
    public static <T> BetweenSpecification<T> between(String propertyName, Object begin, Object end, boolean ignoreNull) {
        // One missing bound is enough to drop the whole condition; no open-ended range is built.
        if ((begin == null || end == null) && ignoreNull) {
            return null;
        }
        return new BetweenSpecification<>(propertyName, begin, end);
    }

    /**
     * In
     *
     * @param propertyName
     * @param values
     * @param <T>
     * @return
     */
    public static <T> InSpecification<T> in(String propertyName, Object... values) {
        // Values are not checked here; calling with no values gives an empty IN list.
        return new InSpecification<>(propertyName, values);
    }

    /**
     * In
     *
     * @param propertyName
     * @param values
     * @param <T>
     * @return
     */
    public static <T> InSpecification<T> in(String propertyName, Collection values) {
        // A null collection gives null, an empty one an empty IN list. toArray copies the elements
        // now, so later changes to the collection are not seen.
        return values == null ? null : new InSpecification<>(propertyName, values.toArray());
    }

    /**
     * Not In
     *
     * @param propertyName
     * @param values
     * @param <T>
     * @return
     */
    public static <T> NotSpecification<T> notIn(String propertyName, Object... values) {
        // Not in is built as the negation of an in specification.
        return new NotSpecification<>(new InSpecification<>(propertyName, values));
    }

    /**
     * Not In
     *
     * @param propertyName
     * @param values
     * @param <T>
     * @return
     */
    public static <T> NotSpecification<T> notIn(String propertyName, Collection values) {
        // Same null and empty rules as the Collection form of in.
        return values == null ? null : new NotSpecification<>(new InSpecification<>(propertyName, values.toArray()));
    }

    /**
     * Like
     *
     * @param propertyName
     * @param value
     * @param <T>
     * @return
     */
    public static <T> SimpleSpecification<T> like(String propertyName, Object value) {
        return like(propertyName, value, false);
    }

    /**
     * Like
     *
     * @param propertyName
     * @param value
     * @param ignoreNull   是否忽略value为null值
     * @param <T>
     * @return
     */
    public static <T> SimpleSpecification<T> like(String propertyName, Object value, boolean ignoreNull) {
        if (value == null && ignoreNull) {
            return null;
        }
        return new SimpleSpecification<>(propertyName, value, Compare.LIKE);
    }

    /**
     * 左like
     *
     * @param propertyName
     * @param value
     * @param <T>
     * @return
     */
    public static <T> SimpleSpecification<T> leftLike(String propertyName, Object value) {
        // Left like puts the wildcard on the left: value abc matches text ending in abc.
        return leftLike(propertyName, value, false);
    }

    /**
     * 左like
     *
     * @param propertyName
     * @param value
     * @param ignoreNull   是否忽略value为null值
     * @param <T>
     * @return
     */
    public static <T> SimpleSpecification<T> leftLike(String propertyName, Object value, boolean ignoreNull) {
        if (value == null && ignoreNull) {
            return null;
        }
        return new SimpleSpecification<>(propertyName, value, Compare.LLIKE);
    }

    /**
     * 右like
     *
     * @param propertyName
     * @param value
     * @param <T>
     * @return
     */
    public static <T> SimpleSpecification<T> rightLike(String propertyName, Object value) {
        // Right like puts the wildcard on the right: value abc matches text starting with abc.
        return rightLike(propertyName, value, false);
    }

    /**
     * 右like
     *
     * @param propertyName
     * @param value
     * @param ignoreNull   是否忽略value为null值
     * @param <T>
     * @return
     */
    public static <T> SimpleSpecification<T> rightLike(String propertyName, Object value, boolean ignoreNull) {
        if (value == null && ignoreNull) {
            return null;
        }
        return new SimpleSpecification<>(propertyName, value, Compare.RLIKE);
    }

    /**
     * Is Null
     *
     * @param propertyName
     * @param <T>
     * @return
     */
    public static <T> NullSpecification<T> isNull(String propertyName) {
        // Null checks must go through isNull or isNotNull; equal with a null value throws instead.
        return new NullSpecification<>(propertyName);
    }

    /**
     * Is Not Null
     *
     * @param propertyName
     * @param <T>
     * @return
     */
    public static <T> NotSpecification<T> isNotNull(String propertyName) {
        // Not null is the negation of is null.
        return new NotSpecification<>(new NullSpecification<>(propertyName));
    }

    /**
     * Is Empty
     *
     * @param propertyName
     * @param <T>
     * @return
     */
    public static <T> EmptySpecification<T> isEmpty(String propertyName) {
        return new EmptySpecification<>(propertyName);
    }

    /**
     * Is Not Empty
     *
     * @param propertyName
     * @param <T>
     * @return
     */
    public static <T> NotSpecification<T> isNotEmpty(String propertyName) {
        // Not empty is the negation of is empty and likewise needs a collection-valued attribute.
        return new NotSpecification<>(new EmptySpecification<>(propertyName));
    }

    /**
     * And Operator
     *
     * @param sfs
     * @param <T>
     * @return
     */
    @SafeVarargs
    public static <T> LogicalSpecification<T> and(Specification<T>... sfs) {
        // The given specifications are passed on exactly as given, including any null entries.
        return new LogicalSpecification<>(sfs, Compare.AND);
    }

    /**
     * Or Operator
     *
     * @param sfs
     * @param <T>
     * @return
     */
    @SafeVarargs
    public static <T> LogicalSpecification<T> or(Specification<T>... sfs) {
        return new LogicalSpecification<>(sfs, Compare.OR);
    }

    /**
     * Not Operator
     *
     * @param sf
     * @param <T>
     * @return
     */
    public static <T> NotSpecification<T> not(Specification<T> sf) {
        // A null argument yields null rather than a negation.
        return sf == null ? null : new NotSpecification<>(sf);
    }

    /**
     * 属性之间应该相等
     *
     * @param propertyName
     * @param otherPropertyName
     * @param <T>
     * @return
     */
    public static <T> PropertySpecification<T> equalProperty(String propertyName, String otherPropertyName) {
        // The second argument is a property name, resolved with the same dotted path rules, not a
        // value.
        return new PropertySpecification<>(propertyName, otherPropertyName, Compare.EQ);
    }

    /**
     * 属性之间应该不相等
     *
     * @param propertyName
     * @param otherPropertyName
     * @param <T>
     * @return
     */
    public static <T> PropertySpecification<T> notEqualProperty(String propertyName, String otherPropertyName) {
        return new PropertySpecification<>(propertyName, otherPropertyName, Compare.NE);
    }

    /**
     * 此属性应该大于指定的其他属性
     *
     * @param propertyName
     * @param otherPropertyName
     * @param <T>
     * @return
     */
    public static <T> PropertySpecification<T> greaterThanProperty(String propertyName, String otherPropertyName) {
        return new PropertySpecification<>(propertyName, otherPropertyName, Compare.GT);
    }

    /**
     * 属性应该小于指定的其他属性
     *
     * @param propertyName
     * @param otherPropertyName
     * @param <T>
     * @return
     */
    public static <T> PropertySpecification<T> lessThanProperty(String propertyName, String otherPropertyName) {
        return new PropertySpecification<>(propertyName, otherPropertyName, Compare.LT);
    }

    /**
     * 属性应该大于或等于指定的其他属性
     *
     * @param propertyName
     * @param otherPropertyName
     * @param <T>
     * @return
     */
    public static <T> PropertySpecification<T> greaterThanOrEqualToProperty(String propertyName, String otherPropertyName) {
        return new PropertySpecification<>(propertyName, otherPropertyName, Compare.GE);
    }

    /**
     * 属性应该小于或等于指定的其他属性
     *
     * @param propertyName
     * @param otherPropertyName
     * @param <T>
     * @return
     */
    public static <T> PropertySpecification<T> lessThanOrEqualToProperty(String propertyName, String otherPropertyName) {
        return new PropertySpecification<>(propertyName, otherPropertyName, Compare.LE);
    }
}
