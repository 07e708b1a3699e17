/*
 * Holds one node of an app group tree with id, pid, key, code, name, a string-valued extra map and
 * a child list, each through a getter and setter.
 */
package com.dorrolin.icop.permission.roleauth.web.bo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 授权应用树节点
 */
public class AppGroupTreeBO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String pid;
	private String key;
	private String code;
	private String name;
	private Map<String, String> extra;
	/**
	 * children starts as null and there is no addChild, so callers must set a list before adding
	 * to it, and consumers may meet null for a leaf.
	 */
	private List<AppGroupTreeBO> children;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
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

	public Map<String, String> getExtra() {
		return extra;
	}

	public void setExtra(Map<String, String> extra) {
		this.extra = extra;
	}

	public List<AppGroupTreeBO> getChildren() {
		return children;
	}

	public void setChildren(List<AppGroupTreeBO> children) {
		this.children = children;
	}

}
