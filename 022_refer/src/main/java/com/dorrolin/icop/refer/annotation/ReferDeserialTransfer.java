package com.dorrolin.icop.refer.annotation;

import com.fasterxml.jackson.annotation.JacksonAnnotationsInside;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.dorrolin.icop.refer.serialize.ReferDeserializer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 
 * <li>1.对于参照反序列化注解</li>
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@JacksonAnnotationsInside
@JsonDeserialize(using = ReferDeserializer.class)
public @interface ReferDeserialTransfer {

}
