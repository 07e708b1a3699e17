/*
 * Supplies the helpers that each specification in this package inherits: resolving a dotted
 * attribute path from the query root and converting a raw operand to match the attribute's Java
 * type.
 */
package com.dorrolin.icop.data.jpa.critria;

import java.text.ParseException;
import java.util.Date;

import javax.persistence.criteria.Path;
import javax.persistence.criteria.Root;

import org.apache.commons.lang.time.DateUtils;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.util.StringUtils;

/**
 * Specification扩展抽象接口
 *
 * @param <T>
 */
@SuppressWarnings("unchecked")
public interface JpaSpecification<T> extends Specification<T> {
    /**
     * 获取属性路径
     *
     * @param root
     * @param propName
     * @return
     */
    default Path getPath(Root root, String propName) {
        if (StringUtils.isEmpty(propName)) {
            throw new RuntimeException("属性名不能为空!");
        }
        // A name such as "dept.name" becomes root.get("dept").get("name"); a name without dots
        // stops at the first get.
        String[] attributeNames = propName.split("\\.");
        Path path = root.get(attributeNames[0]);
        for (int i = 1; i < attributeNames.length; i++) {
            path = path.get(attributeNames[i]);
        }
        return path;
    }

    /**
     * 获取真正的属性值，兼容Date类型和时间戳
     *
     * @param javaType
     * @param propValue
     * @return
     */
    default Object getRealValue(Class javaType, Object propValue) {
        if (propValue == null) {
            throw new RuntimeException("属性值不能为null!");
        }
        // Conversion applies only when the attribute type is exactly java.util.Date; a string is
        // tried against the three patterns in order, so one with a time part parses with the
        // second or third.
        if (javaType == Date.class && propValue instanceof String) {
            try {
                String[] patterns = {"yyyy-MM-dd", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm:ss.SSS"};
                return DateUtils.parseDate((String) propValue, patterns);
            } catch (ParseException e) {
                throw new RuntimeException(String.format("日期格式不正确：%s", propValue), e);
            }
        }
        // A Long is taken as milliseconds since the epoch; any other type or value passes through
        // unchanged, including an existing Date.
        if (javaType == Date.class && propValue instanceof Long) {
            return new Date((Long) propValue);
        }
        return propValue;
    }
}
