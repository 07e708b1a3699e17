/*
 * Bean recording that a user manages a company in a tenant, under one role and with a power flag.
 * It extends SuperVO and has plain accessors only.
 */
package com.dorrolin.icop.usercenter.vo;

import com.dorrolin.icop.base.vo.SuperVO;
import java.io.Serializable;

/**
 * 系统管理员: one row of pub_tenant_user_mgr, the company a user manages and its role.
 */
public class UserMgrVO extends SuperVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;
	private String companyId;
	/**
	 * isPower below is a primitive int, so an object where it was never set reads 0 rather than
	 * null. That 0 cannot be told apart from one that was set on purpose.
	 */
	private String roleId;
	/** 1 when the manager may grant rights */
	private int isPower;
	private String tenantId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public int getIsPower() {
		return isPower;
	}

	public void setIsPower(int isPower) {
		this.isPower = isPower;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

}
