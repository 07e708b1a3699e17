/*
 * Callback that edits assembled print JSON in place; convert2 returns false unless overridden.
 */
package com.dorrolin.icop.pubapp.platform.print;

import com.alibaba.fastjson.JSONObject;

public abstract class PrintAttributeConvert {

	public boolean convert2(JSONObject convertedJson) {
		return false;
	}

	public abstract void convert(JSONObject convertedJson);
}
