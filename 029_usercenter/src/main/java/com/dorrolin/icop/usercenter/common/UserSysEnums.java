/*
 * Business systems a user may belong to, each with the code getCode returns.
 */
package com.dorrolin.icop.usercenter.common;

/**
 * 用户所属的业务系统
 */
public enum UserSysEnums {
	/**
	 * 党建
	 */
	USERSYS_TYPE_DJ("dj");

	private final String code;

	private UserSysEnums(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}
