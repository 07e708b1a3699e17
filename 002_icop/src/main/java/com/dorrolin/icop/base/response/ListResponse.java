/*
 * Adds the rows to SimpleResponse's code and message; PagableResponse extends it with the page
 * data.
 */
package com.dorrolin.icop.base.response;

import java.util.List;

/**
 * Answer carrying a list.
 */
public class ListResponse<T> extends SimpleResponse {

	private static final long serialVersionUID = 1L;

	private List<T> list;

	public List<T> getList() {
		return list;
	}

	public void setList(List<T> list) {
		this.list = list;
	}
}
