package com.dorrolin.icop.pubapp.platform.query;

import java.io.Serializable;
import java.util.List;

/**
 * 查询方案 a list page sends: conditions, sort, search text and the page wanted (from 0).
 */
public class QuerySchema implements Serializable {

	private static final long serialVersionUID = 1L;

	/** full class name of the entity queried */
	private String entityName;
	private String searchText;
	/** the attributes the search text is looked for in */
	private List<String> searchFieldKeys;
	private List<SearchItem> condition;
	private List<SortItem> sort;
	private int pageNumber;
	private int pageSize;

	public String getEntityName() { return entityName; }
	public void setEntityName(String entityName) { this.entityName = entityName; }
	public String getSearchText() { return searchText; }
	public void setSearchText(String searchText) { this.searchText = searchText; }
	public List<String> getSearchFieldKeys() { return searchFieldKeys; }
	public void setSearchFieldKeys(List<String> searchFieldKeys) { this.searchFieldKeys = searchFieldKeys; }
	public List<SearchItem> getCondition() { return condition; }
	public void setCondition(List<SearchItem> condition) { this.condition = condition; }
	public List<SortItem> getSort() { return sort; }
	public void setSort(List<SortItem> sort) { this.sort = sort; }
	public int getPageNumber() { return pageNumber; }
	public void setPageNumber(int pageNumber) { this.pageNumber = pageNumber; }
	public int getPageSize() { return pageSize; }
	public void setPageSize(int pageSize) { this.pageSize = pageSize; }
}
