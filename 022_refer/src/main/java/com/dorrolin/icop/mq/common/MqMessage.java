package com.dorrolin.icop.mq.common;

import java.io.Serializable;

/**
 * 消息: a type the consumer switches on and a body (JSON data). It travels as JSON text through
 * Redis; the consumer gets the body back as a JSONObject or JSONArray.
 */
public class MqMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private String type;
	private Object body;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Object getBody() {
		return body;
	}

	public void setBody(Object body) {
		this.body = body;
	}
}
