package com.dorrolin.icop.support.pub.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <pre>
 * 描述：提供给前端标识字段不同步到前置机数据库用
 *         前置机的关联实体中，用于将某一字段标识为不同步字段
 * </pre>
 */

@Target({ ElementType.METHOD, ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface UnTransferField {
	
}
