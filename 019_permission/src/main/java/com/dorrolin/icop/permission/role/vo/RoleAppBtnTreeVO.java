/*
 * Serializable node of a role's application and button tree: id, key, code, name, parent id, a
 * parent flag, order, a button-permission switch, free-form extra data and a list of child nodes.
 * Callers build the tree by adding nodes to a parent's children list; a child points back to its
 * parent only through its parentId string.
 */
package com.dorrolin.icop.permission.role.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 角色应用按钮树节点
 */
public class RoleAppBtnTreeVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String key;
	private String code;
	private String name;
	private String parentId;
	private boolean parent;
	private Integer orderNum;
	private Boolean enableBtnPermission;
	/**
	 * Because of the wildcard value type, code that holds this map through the getter can read
	 * values but can put only null.
	 */
	private Map<String, ?> extra;
	/**
	 * Starts as an empty list so addChild works on a new node. After setChildren, the given list
	 * itself is read and mutated, so setChildren(null) or an unmodifiable list makes addChild and
	 * addChildren throw.
	 */
	private List<RoleAppBtnTreeVO> children = new ArrayList<RoleAppBtnTreeVO>();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public boolean getParent() {
		return parent;
	}

	public void setParent(boolean parent) {
		this.parent = parent;
	}

	public Integer getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(Integer orderNum) {
		this.orderNum = orderNum;
	}

	public Boolean getEnableBtnPermission() {
		return enableBtnPermission;
	}

	public void setEnableBtnPermission(Boolean enableBtnPermission) {
		this.enableBtnPermission = enableBtnPermission;
	}

	public Map<String, ?> getExtra() {
		return extra;
	}

	public void setExtra(Map<String, ?> extra) {
		this.extra = extra;
	}

	public List<RoleAppBtnTreeVO> getChildren() {
		return children;
	}

	public void setChildren(List<RoleAppBtnTreeVO> children) {
		this.children = children;
	}

	public void addChild(RoleAppBtnTreeVO child) {
		this.children.add(child);
	}

	public void addChildren(List<RoleAppBtnTreeVO> children) {
		this.children.addAll(children);
	}

}
