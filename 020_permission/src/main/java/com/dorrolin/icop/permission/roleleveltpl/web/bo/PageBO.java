/*
 * Wraps one page of results of any type together with the total count and the current page number
 * and size.
 */
package com.dorrolin.icop.permission.roleleveltpl.web.bo;

import java.io.Serializable;
import java.util.List;

/**
 * 分页结果
 */
public class PageBO<T> implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<T> rows;
	/**
	 * total is a primitive long defaulting to 0, while current and pageSize are Integer and stay
	 * null until set; nothing here ties total to rows.size().
	 */
	private long total;
	private Integer current;
	private Integer pageSize;

	public List<T> getRows() {
		return rows;
	}

	public void setRows(List<T> rows) {
		this.rows = rows;
	}

	public long getTotal() {
		return total;
	}

	public void setTotal(long total) {
		this.total = total;
	}

	public Integer getCurrent() {
		return current;
	}

	public void setCurrent(Integer current) {
		this.current = current;
	}

	public Integer getPageSize() {
		return pageSize;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

}
