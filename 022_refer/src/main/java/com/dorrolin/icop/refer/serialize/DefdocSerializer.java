/*
 * Jackson calls createContextual once for each property, which keeps that property's
 * DefdocSerialTransfer. serialize then splits the stored value on commas and looks the values up
 * through DefdocObjectUtil. It falls back to SerializeTools.byIds when there is no annotation or
 * the lookup fails.
 */
package com.dorrolin.icop.refer.serialize;

import com.alibaba.fastjson.JSONArray;
import com.dorrolin.icop.refer.annotation.DefdocSerialTransfer;
import com.dorrolin.icop.refer.utils.DefdocObjectUtil;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.ContextualSerializer;

import java.io.IOException;
import java.util.Arrays;

/**
 * Writes a defdoc field (an id or code, or several joined by ",") as its defdoc value
 * {id, code, name} of the annotation's typeCode, or an array of them.
 */
public class DefdocSerializer extends JsonSerializer<Object> implements ContextualSerializer {

	private DefdocSerialTransfer defdoc;

	public DefdocSerializer() {
	}

	private DefdocSerializer(DefdocSerialTransfer defdoc) {
		this.defdoc = defdoc;
	}

	@Override
	public JsonSerializer<?> createContextual(SerializerProvider prov, BeanProperty property) {
		// property is null when the serializer is used outside a bean property; defdoc then stays
		// null and only the fallback runs.
		return new DefdocSerializer(property == null ? null : property.getAnnotation(DefdocSerialTransfer.class));
	}

	@Override
	public void serialize(Object value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
		String[] values = value.toString().split(",");
		JSONArray found = null;
		if (defdoc != null) {
			try {
				found = DefdocObjectUtil.getDefdocValueBatch(defdoc.typeCode(), defdoc.extra(), Arrays.asList(values));
			} catch (Exception e) {
				found = null;
			}
		}
		JSONArray result = found != null ? found : SerializeTools.byIds(values, null);
		// A single value is written as one object, not as an array: "a" writes result.get(0),
		// while "a,b" writes the whole array.
		gen.writeObject(values.length == 1 ? result.get(0) : result);
	}
}
