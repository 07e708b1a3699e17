/*
 * Carries a role id, a list of ids and an org type string as one request body. A class of the same
 * simple name in roleLevelApp.web.bo lacks orgType, so imports must pick the right package.
 */
package com.dorrolin.icop.permission.role.web.bo;

import java.io.Serializable;
import java.util.List;

/**
 * 按 id 批量操作的请求
 */
public class RequestBO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String roleId;
	private List<String> ids;
	private String orgType;

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public List<String> getIds() {
		return ids;
	}

	public void setIds(List<String> ids) {
		this.ids = ids;
	}

	public String getOrgType() {
		return orgType;
	}

	public void setOrgType(String orgType) {
		this.orgType = orgType;
	}

}
