package com.dorrolin.icop.refer.annotation;

import com.fasterxml.jackson.annotation.JacksonAnnotationsInside;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.dorrolin.icop.refer.serialize.CascaderDeserializer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 
 * <li>1.对于级联参照反序列化的注解</li>
 * <li>2.只标注在Entity中定义的级联参照字段</li>
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@JacksonAnnotationsInside
@JsonDeserialize(using = CascaderDeserializer.class)
public @interface CascaderDeserialTransfer {
	
	
}
