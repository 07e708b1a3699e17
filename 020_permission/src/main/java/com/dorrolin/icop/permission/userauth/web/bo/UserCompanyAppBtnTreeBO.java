/*
 * Holds one node of a user's company app and button tree with id, key, name, parent id, a parent
 * flag, order and an extra map. It has the shape of RoleLevelRelationAppBO minus category, user
 * name and auth time. Children start as an empty list, so addChild and addChildren work at once,
 * and nothing here orders or validates them.
 */
package com.dorrolin.icop.permission.userauth.web.bo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 用户组织应用按钮树节点
 */
public class UserCompanyAppBtnTreeBO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String key;
	private String name;
	private String parentId;
	private boolean parent;
	private Integer orderNum;
	private Map<String, Object> extra;
	private List<UserCompanyAppBtnTreeBO> children = new ArrayList<UserCompanyAppBtnTreeBO>();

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

	public Map<String, Object> getExtra() {
		return extra;
	}

	public void setExtra(Map<String, Object> extra) {
		this.extra = extra;
	}

	public List<UserCompanyAppBtnTreeBO> getChildren() {
		return children;
	}

	/**
	 * A null argument makes later addChild and addChildren calls throw NullPointerException.
	 */
	public void setChildren(List<UserCompanyAppBtnTreeBO> children) {
		this.children = children;
	}

	public void addChild(UserCompanyAppBtnTreeBO child) {
		this.children.add(child);
	}

	public void addChildren(List<UserCompanyAppBtnTreeBO> children) {
		this.children.addAll(children);
	}

}
