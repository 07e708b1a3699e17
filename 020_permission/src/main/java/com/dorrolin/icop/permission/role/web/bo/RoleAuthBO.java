/*
 * Carries a role id, an org id and an array of template ids in one request; getTplIds hands back
 * the stored array itself, so changes made to it show through.
 */
package com.dorrolin.icop.permission.role.web.bo;

import java.io.Serializable;

/**
 * 按模板授权角色的请求
 */
public class RoleAuthBO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String roleId;
	private String orgId;
	private String[] tplIds;

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String[] getTplIds() {
		return tplIds;
	}

	public void setTplIds(String[] tplIds) {
		this.tplIds = tplIds;
	}

}
