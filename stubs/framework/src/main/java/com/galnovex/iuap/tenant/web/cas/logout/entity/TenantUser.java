/*
 * Stand-in for the maker's signed-in tenant user, as cached for the sign-in session.
 */
package com.galnovex.iuap.tenant.web.cas.logout.entity;

import java.io.Serializable;

public class TenantUser implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;
	private String userCode;
	private String userName;
	private String userEmail;
	private String userMobile;
	private String tenantId;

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

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}
}
