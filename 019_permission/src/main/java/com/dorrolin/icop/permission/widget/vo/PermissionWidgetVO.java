/*
 * Serializable bean for one permission widget: id, key, code, name, a record id and a
 * string-to-string select map, passed between layers with no logic of its own.
 */
package com.dorrolin.icop.permission.widget.vo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 权限小部件
 */
public class PermissionWidgetVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String key;
	private String code;
	private String name;
	private String recordId;
	/**
	 * Starts as an empty HashMap, so getSelect returns a non-null map unless setSelect was given
	 * null; the getter hands out this same map, so a caller that puts entries changes this object.
	 */
	private Map<String, String> select = new HashMap<String, String>();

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

	public String getRecordId() {
		return recordId;
	}

	public void setRecordId(String recordId) {
		this.recordId = recordId;
	}

	public Map<String, String> getSelect() {
		return select;
	}

	public void setSelect(Map<String, String> select) {
		this.select = select;
	}

}
