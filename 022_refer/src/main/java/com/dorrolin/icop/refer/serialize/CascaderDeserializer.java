package com.dorrolin.icop.refer.serialize;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

/**
 * Reads a cascader field, sent as the array of its levels (values or objects {id, ...}), as the text
 * (ids joined by ",").
 */
public class CascaderDeserializer extends JsonDeserializer<String> {

	@Override
	public String deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
		return SerializeTools.toIds(p);
	}
}
