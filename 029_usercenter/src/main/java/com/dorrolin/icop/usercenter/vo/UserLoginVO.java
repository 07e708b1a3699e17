package com.dorrolin.icop.usercenter.vo;

import java.io.Serializable;

/**
 * 登录信息: the account, password and system of a log-in, and for the QR code log-in the uuid, token and authority
 * kept in Redis.
 */
public class UserLoginVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userName;
	private String userPassword;
	private String newPassword;
	private String systemId;
	private String uuid;
	private String token;
	private String authority;
	/** mobile log-in and password change by mobile: the number and the code sent to it */
	private String mobile;
	private String valicode;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public String getNewPassword() {
		return newPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getValicode() {
		return valicode;
	}

	public void setValicode(String valicode) {
		this.valicode = valicode;
	}

	public String getAuthority() {
		return authority;
	}

	public void setAuthority(String authority) {
		this.authority = authority;
	}

}
