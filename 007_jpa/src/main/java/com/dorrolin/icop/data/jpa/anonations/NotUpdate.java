package com.dorrolin.icop.data.jpa.anonations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 不修改字段/方法(存在该注解的字段/方法，Icop会过滤掉对该对象不进行修改)
 *
 */
@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface NotUpdate {

}
