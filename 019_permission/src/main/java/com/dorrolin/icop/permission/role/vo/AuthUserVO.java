/*
 * Serializable holder for an authorized user's id, code and name, with accessors that store and
 * return each string unchanged; unset fields read as null.
 */
package com.dorrolin.icop.permission.role.vo;

import java.io.Serializable;

/**
 * 授权用户
 */
public class AuthUserVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String userId;
	private String userCode;
	private String userName;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

}
