/*
 * Holder for one condition of a QuerySchema, filled from the client's JSON. It does no checking of
 * its own, so field, inputtype and compare are kept exactly as sent.
 */
package com.dorrolin.icop.pubapp.platform.query;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 查询条件 of a query schema: attribute, input type (InputType), comparison (Compare), value and
 * an optional preset query function.
 */
public class SearchItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String field;
	private String inputtype;
	private String compare;
	/**
	 * data is untyped, so whatever JSON value arrives is kept as it came.
	 */
	private Object data;
	/**
	 * Kept as a raw fastjson JSONObject, and null when no preset function is sent.
	 */
	private JSONObject presetFunc;

	public String getField() { return field; }
	public void setField(String field) { this.field = field; }
	public String getInputtype() { return inputtype; }
	public void setInputtype(String inputtype) { this.inputtype = inputtype; }
	public String getCompare() { return compare; }
	public void setCompare(String compare) { this.compare = compare; }
	public Object getData() { return data; }
	public void setData(Object data) { this.data = data; }
	public JSONObject getPresetFunc() { return presetFunc; }
	public void setPresetFunc(JSONObject presetFunc) { this.presetFunc = presetFunc; }
}
