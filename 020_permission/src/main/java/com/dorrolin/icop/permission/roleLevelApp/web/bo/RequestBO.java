/*
 * Carries a role id and a list of ids in one request; it shares its simple name with
 * role.web.bo.RequestBO, which adds orgType.
 */
package com.dorrolin.icop.permission.roleLevelApp.web.bo;

import java.io.Serializable;
import java.util.List;

/**
 * 角色级别授权请求
 */
public class RequestBO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String roleId;
	private List<String> ids;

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

}
