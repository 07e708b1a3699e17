package com.dorrolin.icop.usercenter.vo;

import java.io.Serializable;

/**
 * id, code and name of a staff, department or supplier in the user context.
 */
public class ContextRefVO implements Serializable {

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
