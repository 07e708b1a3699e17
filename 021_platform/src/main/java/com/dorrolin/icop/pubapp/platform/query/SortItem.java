/*
 * Holder for one ordering of a QuerySchema: the attribute to sort by and the direction text,
 * stored as sent without checking.
 */
package com.dorrolin.icop.pubapp.platform.query;

import java.io.Serializable;

/**
 * 排序项: attribute and direction (asc, desc).
 */
public class SortItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private String field;
	private String sort;

	public String getField() { return field; }
	public void setField(String field) { this.field = field; }
	public String getSort() { return sort; }
	public void setSort(String sort) { this.sort = sort; }
}
