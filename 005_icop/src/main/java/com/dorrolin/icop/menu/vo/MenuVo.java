/*
 * Holds one portal menu row in flat form, linked to its parent by id. It also carries the function
 * and layout it opens, its display flags and the tenant. The tree is not built here, since each
 * instance only knows its parentId.
 */
package com.dorrolin.icop.menu.vo;

import java.sql.Timestamp;

/**
 * 门户菜单; isVirtualNode/isvisible/isenable 取 Y/N
 */
public class MenuVo implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	/**
	 * A parent id rather than an object reference, so building the menu tree means matching this
	 * value against other rows' id.
	 */
	private String parentId;
	private String name;
	private String funcId;
	private String layoutId;
	private String icon;
	/**
	 * Stored as a String, so comparing values as text puts "10" before "9". Numeric ordering needs
	 * a conversion first.
	 */
	private String sort;
	/**
	 * Flags are Strings, so tests must compare text. A null value is neither of the two allowed
	 * letters.
	 */
	private String isVirtualNode;
	private String isvisible;
	private String isenable;
	private String label;
	private String openview;
	private String location;
	private String tenantId;
	/**
	 * Timestamp is mutable and shared by reference between this bean and anyone holding the
	 * returned value.
	 */
	private Timestamp createTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFuncId() {
		return funcId;
	}

	public void setFuncId(String funcId) {
		this.funcId = funcId;
	}

	public String getLayoutId() {
		return layoutId;
	}

	public void setLayoutId(String layoutId) {
		this.layoutId = layoutId;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getIsVirtualNode() {
		return isVirtualNode;
	}

	public void setIsVirtualNode(String isVirtualNode) {
		this.isVirtualNode = isVirtualNode;
	}

	public String getIsvisible() {
		return isvisible;
	}

	public void setIsvisible(String isvisible) {
		this.isvisible = isvisible;
	}

	public String getIsenable() {
		return isenable;
	}

	public void setIsenable(String isenable) {
		this.isenable = isenable;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getOpenview() {
		return openview;
	}

	public void setOpenview(String openview) {
		this.openview = openview;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public Timestamp getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Timestamp createTime) {
		this.createTime = createTime;
	}
}
