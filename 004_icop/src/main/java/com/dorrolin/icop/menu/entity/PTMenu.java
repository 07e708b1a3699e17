/*
 * Maps one pt_menu row. The parent_id column links menus into a tree by id, and each row may point
 * to a function and a layout and carries display fields and flags, all as strings. The class
 * declares its own key with no generator and no callbacks, so the id and create_time must be set
 * before saving.
 */
package com.dorrolin.icop.menu.entity;

import java.sql.Timestamp;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * 门户菜单, id 由调用方生成; parentId 为 '0' 的无标签行是虚拟根
 */
@Entity
@Table(name = "pt_menu")
public class PTMenu implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	@Id
	@Column(name = "id")
	private String id;
	@Column(name = "parent_id")
	private String parentId;
	@Column(name = "name")
	private String name;
	@Column(name = "func_id")
	private String funcId;
	@Column(name = "layout_id")
	private String layoutId;
	@Column(name = "icon")
	private String icon;
	/**
	 * sort is a String, so any ordering on it compares text: "10" comes before "9".
	 */
	@Column(name = "sort")
	private String sort;
	/**
	 * These flags are strings, not booleans, and this class does not fix which values stand for
	 * yes or no.
	 */
	@Column(name = "is_virtual_node")
	private String isVirtualNode;
	@Column(name = "isvisible")
	private String isvisible;
	@Column(name = "isenable")
	private String isenable;
	@Column(name = "label")
	private String label;
	@Column(name = "openview")
	private String openview;
	@Column(name = "tenant_id")
	private String tenantId;
	/**
	 * Not filled automatically; a row saved without setCreateTime stores null.
	 */
	@Column(name = "create_time")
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
