package com.dorrolin.icop.support.pub.util;

import net.sf.json.JsonConfig;
import net.sf.json.processors.JsonValueProcessor;

/**
 * json-lib: writes booleans as 1 / 0, the values of the tinyint columns they are stored in; a
 * null stays null instead of becoming false.
 */
public class JsonBooleanValueProcessor implements JsonValueProcessor {

	@Override
	public Object processArrayValue(Object value, JsonConfig jsonConfig) {
		return process(value);
	}

	@Override
	public Object processObjectValue(String key, Object value, JsonConfig jsonConfig) {
		return process(value);
	}

	private Object process(Object value) {
		return value instanceof Boolean ? (((Boolean) value) ? 1 : 0) : null;
	}
}
