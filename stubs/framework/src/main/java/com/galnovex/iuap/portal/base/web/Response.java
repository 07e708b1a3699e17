/*
 * Stand-in for the maker's portal response body: status ("1" ok, "0" failed), message and data.
 */
package com.galnovex.iuap.portal.base.web;

public class Response {

	private String status;
	private String message;
	private Object data;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
}
