/*
 * Serializable holder carrying an id, code and name alongside a separate userId and userName: the
 * shape of StaffRelationUserVO without its staff name, company and property fields. The accessors
 * store and return the strings unchanged, and unset fields read as null.
 */
package com.dorrolin.icop.permission.role.vo;

import java.io.Serializable;

/**
 * 未关联人员的用户
 */
public class UserNoStaffVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String code;
	private String name;
	private String userId;
	private String userName;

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

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
