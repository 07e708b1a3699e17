/*
 * One node of a tree sent to a reference picker; children hold nodes of the same type, so a node
 * carries its whole subtree.
 */
package com.dorrolin.icop.base.response;

import java.util.ArrayList;
import java.util.List;

/**
 * Node of a tree reference: id, key, code, name, whether it is a parent, and its children.
 */
public class RefTreeResponse {

	private String id;

	private String key;

	private String code;

	private String name;

	/**
	 * Set by the caller; it is not derived from whether children is empty.
	 */
	private boolean parent;

	/**
	 * Starts empty so addChildren can append at once; setChildren replaces the list, and later
	 * addChildren calls grow the list the caller passed in.
	 */
	private List<RefTreeResponse> children = new ArrayList<>();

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

	public boolean isParent() {
		return parent;
	}

	public void setParent(boolean parent) {
		this.parent = parent;
	}

	public List<RefTreeResponse> getChildren() {
		return children;
	}

	public void setChildren(List<RefTreeResponse> children) {
		this.children = children;
	}

	public void addChildren(RefTreeResponse child) {
		children.add(child);
	}
}
