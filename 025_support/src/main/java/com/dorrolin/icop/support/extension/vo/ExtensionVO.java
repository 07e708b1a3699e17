/*
 * Holds five text fields (id, code, name, relation and url), each null until set, with no checks
 * or defaults.
 */
package com.dorrolin.icop.support.extension.vo;

import java.io.Serializable;

/**
 * 扩展点, filled from ExtensionEntity by property copy
 */
public class ExtensionVO implements Serializable {

	/**
	 * For the property copy to fill a field, its name must match an entity property of the same
	 * name; a renamed field would be left null.
	 */
	private String id;
	private String code;
	private String name;
	private String relation;
	private String url;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
