package com.dorrolin.icop.pubapp.platform.extendfield.annotation;

import com.fasterxml.jackson.annotation.JacksonAnnotationsInside;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.dorrolin.icop.pubapp.platform.extendfield.serialize.ExtendSegmentSerializer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 扩展字段设置
 */
@Retention(RetentionPolicy.RUNTIME)
@JacksonAnnotationsInside
@JsonSerialize(using = ExtendSegmentSerializer.class)
public @interface ExtendSegmentSerialTransfer {

}
