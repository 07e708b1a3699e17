package com.dorrolin.icop.refer.annotation;

import com.fasterxml.jackson.annotation.JacksonAnnotationsInside;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.dorrolin.icop.refer.serialize.DefdocSerializer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 
 * <li>1.对于自定义档案序列化的注解</li>
 * <li>2.只标注在Entity中定义的字段</li>
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@JacksonAnnotationsInside
@JsonSerialize(using = DefdocSerializer.class)
public @interface DefdocSerialTransfer {
	//自定义档案类型
	String typeCode() default "defdoc";
	
	
	//是否应存储在分布式展示字段中 默认false 为true时，业务表中不在新增数据库字段来存储extra字段
	boolean extra() default false;
	
}
