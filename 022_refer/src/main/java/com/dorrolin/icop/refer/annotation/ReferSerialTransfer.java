/*
 * Jackson annotation bundle that serializes the marked property with ReferSerializer and carries
 * the refer codes it needs; VOValueFilter also reads it from getters for fastjson output.
 */
package com.dorrolin.icop.refer.annotation;

import com.fasterxml.jackson.annotation.JacksonAnnotationsInside;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.dorrolin.icop.refer.serialize.ReferSerializer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 
 * <li>1.对于参照序列化的注解</li>
 * <li>2.只标注在Entity中定义的字段</li>
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@JacksonAnnotationsInside
@JsonSerialize(using = ReferSerializer.class)
public @interface ReferSerialTransfer {
	//从参照档案获取对于的数据
	public String referCode() default "";

	/**
	 * VOValueFilter passes this array and referCode together to
	 * ReferObjectUtil.getReferEntityValue.
	 */
	public String[] referCodes() default {};// 参照编码两个及以上 若存在，referCode作废

	public String[] extraFileds() default {};// 往实体类多加字段时用

}
