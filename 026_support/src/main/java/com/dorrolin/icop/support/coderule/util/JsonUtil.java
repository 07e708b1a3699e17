/*
 * Finds a key anywhere in nested JSON objects, depth-first in key order, and returns its value as
 * a string, or null if it is absent; arrays are not searched.
 */
package com.dorrolin.icop.support.coderule.util;

import com.alibaba.fastjson.JSONObject;

public class JsonUtil {
	public static String getJsonAttrVal(JSONObject json, String attr) {
		String result = null;
		for (String key : json.keySet()) {
			if (attr.equals(key)) {
				result = json.getString(key);
				break;
			} else {
				if (json.get(key) instanceof JSONObject) {
					result = getJsonAttrVal((JSONObject) json.get(key), attr);
					if (result != null) {
						break;
					}
				}
			}
		}
		return result;
	}
}
