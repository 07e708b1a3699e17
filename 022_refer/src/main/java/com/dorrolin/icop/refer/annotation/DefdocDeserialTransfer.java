package com.dorrolin.icop.refer.annotation;

import com.fasterxml.jackson.annotation.JacksonAnnotationsInside;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.dorrolin.icop.refer.serialize.DefdocDeserializer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 
 * <li>1.对于自定义档案反序列化的注解</li>
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@JacksonAnnotationsInside
@JsonDeserialize(using = DefdocDeserializer.class)
public @interface DefdocDeserialTransfer {
	
	
}
