/*
 * Forms one node of the sidebar menu tree. Each node holds its display and link properties and a
 * list of child nodes of the same type, so a whole tree hangs from one root. Nothing here builds
 * or sorts the tree.
 */
package com.dorrolin.icop.menu.vo;

import java.util.List;

/**
 * 门户侧边栏菜单树节点
 */
public class SidebarMenu implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String icon;
	private String location;
	private String urltype;
	private String menustatus;
	private String openview;
	private String target;
	/**
	 * Null until set, so code walking the tree must check for null before iterating. The list is
	 * stored by reference, so adding to the returned list changes this node's children.
	 */
	private List<SidebarMenu> children;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getUrltype() {
		return urltype;
	}

	public void setUrltype(String urltype) {
		this.urltype = urltype;
	}

	public String getMenustatus() {
		return menustatus;
	}

	public void setMenustatus(String menustatus) {
		this.menustatus = menustatus;
	}

	public String getOpenview() {
		return openview;
	}

	public void setOpenview(String openview) {
		this.openview = openview;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public List<SidebarMenu> getChildren() {
		return children;
	}

	public void setChildren(List<SidebarMenu> children) {
		this.children = children;
	}
}
