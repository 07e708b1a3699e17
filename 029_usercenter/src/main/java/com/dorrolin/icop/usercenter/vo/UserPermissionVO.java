/*
 * Bean recording that a user was granted a resource, both named by id and code, by an authorizer
 * at a given time within a tenant. It extends SuperVO and has plain accessors only.
 */
package com.dorrolin.icop.usercenter.vo;

import com.dorrolin.icop.base.vo.SuperVO;
import java.io.Serializable;

/**
 * 用户资源权限: one row of pub_tenant_user_permission.
 */
public class UserPermissionVO extends SuperVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;
	/**
	 * userCode and resCode repeat what userId and resId identify. The setters do not keep either
	 * pair in step.
	 */
	private String userCode;
	private String authorizerId;
	private String resCode;
	private String resId;
	/**
	 * Held as a plain string; no time format is parsed or checked here.
	 */
	private String authTime;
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

	public String getAuthorizerId() {
		return authorizerId;
	}

	public void setAuthorizerId(String authorizerId) {
		this.authorizerId = authorizerId;
	}

	public String getResCode() {
		return resCode;
	}

	public void setResCode(String resCode) {
		this.resCode = resCode;
	}

	public String getResId() {
		return resId;
	}

	public void setResId(String resId) {
		this.resId = resId;
	}

	public String getAuthTime() {
		return authTime;
	}

	public void setAuthTime(String authTime) {
		this.authTime = authTime;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

}
