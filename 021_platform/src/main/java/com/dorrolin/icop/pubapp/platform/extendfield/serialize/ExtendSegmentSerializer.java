/*
 * A Jackson serializer that spreads a JSON-object string over the object that contains the field,
 * instead of nesting it.
 */
package com.dorrolin.icop.pubapp.platform.extendfield.serialize;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

import org.apache.commons.lang3.StringUtils;

/**
 * @description 扩展字段值序列化
 */
public class ExtendSegmentSerializer extends JsonSerializer<String> {
	@Override
	public void serialize(String value, JsonGenerator jgen,
			SerializerProvider provider) throws IOException,
			JsonProcessingException {
		// 字段本身写为null，再把JSON对象去掉外层花括号后的内容作为原始片段追加到所在对象中
		jgen.writeNull();
		if(StringUtils.isEmpty(value)){
			return;
		}
		// For example, a field ext holding {"a":1} is written as "ext":null,"a":1, so a becomes a
		// sibling of ext. A value of {} fails the length check, and only the null is written.
		if(value.startsWith("{")&&value.endsWith("}")&&value.length()>3){
			jgen.writeRaw(","+value.substring(1, value.length()-1));
		}
	}

}
