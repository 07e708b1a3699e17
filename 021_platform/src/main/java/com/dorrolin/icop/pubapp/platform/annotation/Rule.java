/*
 * Runtime marker for classes; because it carries Spring's @Component, classes annotated with it
 * are picked up by component scanning as beans.
 */
package com.dorrolin.icop.pubapp.platform.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.stereotype.Component;

@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
@Component
public @interface Rule {
  String value() default "";
}
