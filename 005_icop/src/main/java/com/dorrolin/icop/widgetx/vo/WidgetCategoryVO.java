/*
 * Describes one widget category with its key, its code, a separate categoryId, a name, a sort
 * order and a tenant, all as plain properties.
 */
package com.dorrolin.icop.widgetx.vo;

/**
 * 小部件分类; pkCategory 为主键, id 为分类编码
 */
public class WidgetCategoryVO implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private String pkCategory;
	private String id;
	/**
	 * A third identifier next to pkCategory and id, and nothing here keeps the three consistent.
	 */
	private String categoryId;
	private String name;
	/**
	 * Integer, so null means no order was given, and unboxing it throws NullPointerException.
	 */
	private Integer sort;
	private String tenantId;

	public String getPkCategory() {
		return pkCategory;
	}

	public void setPkCategory(String pkCategory) {
		this.pkCategory = pkCategory;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getSort() {
		return sort;
	}

	public void setSort(Integer sort) {
		this.sort = sort;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}
}
