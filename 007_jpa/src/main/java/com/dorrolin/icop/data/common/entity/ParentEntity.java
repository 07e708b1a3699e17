package com.dorrolin.icop.data.common.entity;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * An entity to store, as the pages send it: its class name, its values as JSON and its child rows.
 * On update ignoreProperties are kept, null values are kept unless ignoreNull is false, and
 * copyNullProperties are written even when null.
 */
public class ParentEntity {

	private String entityName;

	private JSONObject entityJson;

	private List<ChildEntity> children;

	private List<String> ignoreProperties;

	private boolean ignoreNull = true;

	private List<String> copyNullProperties;

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public JSONObject getEntityJson() {
		return entityJson;
	}

	public void setEntityJson(JSONObject entityJson) {
		this.entityJson = entityJson;
	}

	public List<ChildEntity> getChildren() {
		return children;
	}

	public void setChildren(List<ChildEntity> children) {
		this.children = children;
	}

	public List<String> getIgnoreProperties() {
		return ignoreProperties;
	}

	public void setIgnoreProperties(List<String> ignoreProperties) {
		this.ignoreProperties = ignoreProperties;
	}

	public boolean isIgnoreNull() {
		return ignoreNull;
	}

	public void setIgnoreNull(boolean ignoreNull) {
		this.ignoreNull = ignoreNull;
	}

	public List<String> getCopyNullProperties() {
		return copyNullProperties;
	}

	public void setCopyNullProperties(List<String> copyNullProperties) {
		this.copyNullProperties = copyNullProperties;
	}
}
