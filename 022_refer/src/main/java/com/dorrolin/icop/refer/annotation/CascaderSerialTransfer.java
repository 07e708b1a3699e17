package com.dorrolin.icop.refer.annotation;

import com.fasterxml.jackson.annotation.JacksonAnnotationsInside;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.dorrolin.icop.refer.serialize.CascaderSerializer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 
 * <li>1.对于级联参照序列化的注解</li>
 * <li>2.只标注在Entity中定义的级联参照字段</li>
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@JacksonAnnotationsInside
@JsonSerialize(using = CascaderSerializer.class)
public @interface CascaderSerialTransfer {
	
	//显示的字段
	public String showDataType() default "id";//code:编码name:名称id:主键（sapcode）
	
	//根节点code
	public String rootCode() default "";
}
