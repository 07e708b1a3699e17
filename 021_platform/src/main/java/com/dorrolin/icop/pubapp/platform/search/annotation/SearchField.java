/*
 * Runtime-retained field annotation with two string attributes, value and type, each defaulting to
 * an empty string; the annotation itself is marked deprecated.
 */
package com.dorrolin.icop.pubapp.platform.search.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 给查询字段增加注释，使查询界面可以自适应
 *
 * 
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Deprecated
public @interface SearchField {
    String value() default "";

    String type() default "";
}
