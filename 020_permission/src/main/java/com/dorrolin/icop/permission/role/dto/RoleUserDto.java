/*
 * Serializable carrier pairing a user id with one role id and role name; a user with several roles
 * needs several instances.
 */
package com.dorrolin.icop.permission.role.dto;

import java.io.Serializable;

/**
 * 用户的角色
 */
public class RoleUserDto implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The fields use snake_case names, so the accessors are getRole_id, setUser_id and the like.
	 */
	private String role_id;
	private String role_name;
	private String user_id;

	public String getRole_id() {
		return role_id;
	}

	public void setRole_id(String role_id) {
		this.role_id = role_id;
	}

	public String getRole_name() {
		return role_name;
	}

	public void setRole_name(String role_name) {
		this.role_name = role_name;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

}
