package com.dorrolin.icop.metadata.core.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 显示名称 of an entity, VO or attribute. On a child row the attribute shown as "外键" is the
 * foreign key to its parent (see MetaDataUtil).
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.FIELD, ElementType.METHOD })
public @interface Display {
	String value();
}
