/*
 * Holds one node of a role level's app tree: id, key, name, parent id, a parent flag, order,
 * category, the authorizing user name, auth time and an extra map. Children live in a list created
 * with the object, so addChild and addChildren append straight away. Nothing here sorts children
 * or checks that a child's parentId matches.
 */
package com.dorrolin.icop.permission.roleLevelApp.web.bo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 角色级别授权应用树节点
 */
public class RoleLevelRelationAppBO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String key;
	private String name;
	private String parentId;
	/**
	 * The getter is getParent rather than isParent, so bean tools see a boolean property named
	 * parent.
	 */
	private boolean parent;
	private Integer orderNum;
	private String category;
	private String userName;
	private String authTime;
	private Map<String, Object> extra;
	private List<RoleLevelRelationAppBO> children = new ArrayList<RoleLevelRelationAppBO>();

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

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAuthTime() {
		return authTime;
	}

	public void setAuthTime(String authTime) {
		this.authTime = authTime;
	}

	public Map<String, Object> getExtra() {
		return extra;
	}

	public void setExtra(Map<String, Object> extra) {
		this.extra = extra;
	}

	public List<RoleLevelRelationAppBO> getChildren() {
		return children;
	}

	/**
	 * Replaces the list outright; passing null makes later addChild and addChildren calls throw
	 * NullPointerException.
	 */
	public void setChildren(List<RoleLevelRelationAppBO> children) {
		this.children = children;
	}

	public void addChild(RoleLevelRelationAppBO child) {
		this.children.add(child);
	}

	/**
	 * Appends in the given list's order and keeps any existing children; a null argument throws
	 * NullPointerException.
	 */
	public void addChildren(List<RoleLevelRelationAppBO> children) {
		this.children.addAll(children);
	}

}
