/*
 * Serializable id-and-name pair for one group of apps a role has been granted, with only getters
 * and setters.
 */
package com.dorrolin.icop.permission.app.dto;

import java.io.Serializable;

/**
 * 角色已授权应用的分组
 */
public class AppGroupDto implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;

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

}
