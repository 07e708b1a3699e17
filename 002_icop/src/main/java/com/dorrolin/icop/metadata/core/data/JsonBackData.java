/*
 * Response wrapper sent back to the front end, holding a flag, a message and a payload of any
 * type.
 */
package com.dorrolin.icop.metadata.core.data;

import java.io.Serializable;

/**
 * 前后台交互的返回数据: success (true until set otherwise), a message and the data.
 */
public class JsonBackData implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean success = true;

	private String backMsg;

	/**
	 * Any object fits, but serializing this wrapper needs the payload to be serializable as well.
	 */
	private Object backData;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getBackMsg() {
		return backMsg;
	}

	public void setBackMsg(String backMsg) {
		this.backMsg = backMsg;
	}

	public Object getBackData() {
		return backData;
	}

	public void setBackData(Object backData) {
		this.backData = backData;
	}
}
