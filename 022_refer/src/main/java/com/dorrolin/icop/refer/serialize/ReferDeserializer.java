package com.dorrolin.icop.refer.serialize;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;

/**
 * Reads a refer field sent as an id, a refer object {id, ...} or an array of them, as the id text
 * (ids joined by ",").
 */
public class ReferDeserializer extends JsonDeserializer<String> {

	@Override
	public String deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
		return SerializeTools.toIds(p);
	}
}
