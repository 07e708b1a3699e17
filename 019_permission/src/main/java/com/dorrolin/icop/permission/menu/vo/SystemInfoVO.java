/*
 * Serializable id, code and name triple for one system; the accessors only store and return the
 * strings, and unset fields read as null.
 */
package com.dorrolin.icop.permission.menu.vo;

import java.io.Serializable;

/**
 * 系统 (pub_tenant_sys)
 */
public class SystemInfoVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String code;
	private String name;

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

}
