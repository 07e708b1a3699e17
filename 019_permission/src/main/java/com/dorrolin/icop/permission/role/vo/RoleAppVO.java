/*
 * Serializable link between one role and one application, extending SuperVO with the role id,
 * application id, a project URL string and the tenant. The accessors store and return each value
 * unchanged, and the URL is not checked or parsed.
 */
package com.dorrolin.icop.permission.role.vo;

import com.dorrolin.icop.base.vo.SuperVO;
import java.io.Serializable;

/**
 * 角色与应用关系
 */
public class RoleAppVO extends SuperVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String roleId;
	private String appId;
	private String appProjectUrl;
	private String tenantId;

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppProjectUrl() {
		return appProjectUrl;
	}

	public void setAppProjectUrl(String appProjectUrl) {
		this.appProjectUrl = appProjectUrl;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

}
