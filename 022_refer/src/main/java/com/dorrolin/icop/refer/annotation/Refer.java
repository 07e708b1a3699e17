/*
 * Class-level annotation naming which properties of a refer class hold its id, code, name, parent
 * and referenced key; being meta-annotated with @Component, it also marks the class as a Spring
 * component.
 */
package com.dorrolin.icop.refer.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.stereotype.Component;

/**
 * 标记在参照类上的注解标注表的主键、编码、名称字段
 */
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
@Component
public @interface Refer {
	String value() default "";
	String referCode() default "";//参照编码
	String id() default "id";//主键
	String code() default "code";//编码
	String name() default "name";//名称
	String parentId() default "";//参照树的父节点字段
	String refId() default "";//被引用时的主键字段，为空时用id
}
