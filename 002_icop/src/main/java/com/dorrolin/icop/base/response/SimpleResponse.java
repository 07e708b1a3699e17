package com.dorrolin.icop.base.response;

import java.io.Serializable;

/**
 * Answer with a code (success unless set otherwise) and a message.
 */
public class SimpleResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private ReturnCode code = ReturnCode.SUCCESS;

	private String msg;

	public ReturnCode getCode() {
		return code;
	}

	public void setCode(ReturnCode code) {
		this.code = code;
	}

	/** true gives SUCCESS, false FAILURE. */
	public void setCode(boolean success) {
		this.code = success ? ReturnCode.SUCCESS : ReturnCode.FAILURE;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
