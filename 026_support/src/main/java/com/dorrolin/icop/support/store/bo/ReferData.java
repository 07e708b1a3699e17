package com.dorrolin.icop.support.store.bo;

import com.alibaba.fastjson.JSONObject;

/**
 * One refer row kept for a user: its id and its data
 */
public class ReferData {

	private String id;
	private JSONObject data;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public JSONObject getData() {
		return data;
	}

	public void setData(JSONObject data) {
		this.data = data;
	}

}
