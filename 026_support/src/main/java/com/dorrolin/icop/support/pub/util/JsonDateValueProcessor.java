package com.dorrolin.icop.support.pub.util;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.sf.json.JsonConfig;
import net.sf.json.processors.JsonValueProcessor;

/**
 * json-lib: writes dates as "yyyy-MM-dd HH:mm:ss" text, the form a database column takes back; an
 * empty date as the zero date, which the receiving dataTransfer/transfer stores as null (a null here
 * would become JSONNull, which the request's JSON writer cannot write).
 */
public class JsonDateValueProcessor implements JsonValueProcessor {

	private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";

	private static final String ZERO_DATE = "0000-00-00 00:00:00";

	@Override
	public Object processArrayValue(Object value, JsonConfig jsonConfig) {
		return process(value);
	}

	@Override
	public Object processObjectValue(String key, Object value, JsonConfig jsonConfig) {
		return process(value);
	}

	private Object process(Object value) {
		return value instanceof Date ? new SimpleDateFormat(PATTERN).format((Date) value) : ZERO_DATE;
	}
}
