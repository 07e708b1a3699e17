/*
 * Records one user's role ordering within one company as String properties. The ordered ids live
 * in one joined string, and the currently selected role is held on its own.
 */
package com.dorrolin.icop.context.vo;

/**
 * 用户角色排序, roleIds 以英文逗号分隔
 */
public class UserRoleOrderVO implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String userId;
	private String companyId;
	private String roleIds;
	/**
	 * A separate String; nothing here checks that this value also appears within roleIds.
	 */
	private String selectedRole;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public String getRoleIds() {
		return roleIds;
	}

	public void setRoleIds(String roleIds) {
		this.roleIds = roleIds;
	}

	public String getSelectedRole() {
		return selectedRole;
	}

	public void setSelectedRole(String selectedRole) {
		this.selectedRole = selectedRole;
	}
}
