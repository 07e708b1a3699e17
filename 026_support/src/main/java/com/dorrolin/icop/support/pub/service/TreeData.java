/*
 * Plain tree node with key, code, title and a list of child nodes of the same type, so one root
 * holds a whole tree.
 */
package com.dorrolin.icop.support.pub.service;

import java.util.List;

/**
 * 树数据 node that BaseTreeService.convert turns into refer tree data.
 */
public class TreeData {

	private String key;
	private String code;
	private String title;
	/**
	 * No list is created here; children stays null until it is set.
	 */
	private List<TreeData> children;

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<TreeData> getChildren() {
		return children;
	}

	public void setChildren(List<TreeData> children) {
		this.children = children;
	}
}
