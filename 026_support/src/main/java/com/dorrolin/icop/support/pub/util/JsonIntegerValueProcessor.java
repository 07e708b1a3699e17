package com.dorrolin.icop.support.pub.util;

import net.sf.json.JsonConfig;
import net.sf.json.processors.JsonValueProcessor;

/**
 * json-lib: keeps a null Integer null (json-lib would write 0).
 */
public class JsonIntegerValueProcessor implements JsonValueProcessor {

	@Override
	public Object processArrayValue(Object value, JsonConfig jsonConfig) {
		return value;
	}

	@Override
	public Object processObjectValue(String key, Object value, JsonConfig jsonConfig) {
		return value;
	}
}
