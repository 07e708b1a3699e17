package com.dorrolin.icop.refer.serialize;

import com.alibaba.fastjson.JSONArray;
import com.dorrolin.icop.refer.annotation.ReferSerialTransfer;
import com.dorrolin.icop.refer.utils.ReferObjectUtil;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.BeanProperty;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.ser.ContextualSerializer;

import java.io.IOException;
import java.util.Arrays;

/**
 * Writes a refer field (an id, or ids joined by ",") as its refer object {id, code, name}, or an
 * array of them; an id the refer does not hold is written as {id, code, name} all equal to it.
 */
public class ReferSerializer extends JsonSerializer<Object> implements ContextualSerializer {

	private String referCode;

	private String[] referCodes;

	public ReferSerializer() {
	}

	public ReferSerializer(String referCode) {
		this.referCode = referCode;
	}

	@Override
	public JsonSerializer<?> createContextual(SerializerProvider prov, BeanProperty property) {
		ReferSerialTransfer refer = property == null ? null : property.getAnnotation(ReferSerialTransfer.class);
		ReferSerializer serializer = new ReferSerializer(refer == null ? null : refer.referCode());
		serializer.referCodes = refer == null ? null : refer.referCodes();
		return serializer;
	}

	@Override
	public void serialize(Object value, JsonGenerator gen, SerializerProvider serializers) throws IOException {
		String[] ids = value.toString().split(",");
		JSONArray found = null;
		if (referCode != null || referCodes != null) {
			try {
				found = ReferObjectUtil.getReferEntityValue(Arrays.asList(ids), referCode, referCodes, null);
			} catch (Exception e) {
				found = null;
			}
		}
		JSONArray result = SerializeTools.byIds(ids, found);
		gen.writeObject(ids.length == 1 ? result.get(0) : result);
	}
}
