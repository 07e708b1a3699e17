/*
 * Bean linking one user to one role within a tenant. It extends SuperVO with plain accessors, and
 * since roleId holds a single id, a user with several roles needs one object per role.
 */
package com.dorrolin.icop.usercenter.vo;

import com.dorrolin.icop.base.vo.SuperVO;
import java.io.Serializable;

/**
 * 系统管理员角色: one row of pub_tenant_user_mgr_role.
 */
public class UserMgrRoleVO extends SuperVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;
	private String roleId;
	private String tenantId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

}
