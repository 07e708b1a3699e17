package com.dorrolin.icop.base.response;

/**
 * Answer carrying one page of a list: the page number and size as asked and the total count.
 */
public class PagableResponse<T> extends ListResponse<T> {

	private static final long serialVersionUID = 1L;

	private Integer pageNumber;

	private Integer pageSize;

	private Long count;

	public Integer getPageNumber() {
		return pageNumber;
	}

	public void setPageNumber(Integer pageNumber) {
		this.pageNumber = pageNumber;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public Long getCount() {
		return count;
	}

	/** Takes an int, a long or null. */
	public void setCount(Number count) {
		this.count = count == null ? null : count.longValue();
	}
}
