package com.dorrolin.icop.base.response;

/**
 * Answer carrying one object as data.
 */
public class ObjectResponse<T> extends SimpleResponse {

	private static final long serialVersionUID = 1L;

	private T data;

	public T getData() {
		return data;
	}

	public void setData(T data) {
		this.data = data;
	}
}
