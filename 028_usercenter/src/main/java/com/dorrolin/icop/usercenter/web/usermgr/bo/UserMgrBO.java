/*
 * Serializable bean that carries one manager's ids, current role, power flag, role ids and role
 * names between layers. Every field is a plain get/set pair with no checks, so nulls pass through
 * unchanged.
 */
package com.dorrolin.icop.usercenter.web.usermgr.bo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A system manager with its role and the ids and names of all its roles.
 */
public class UserMgrBO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String userId;
	private String companyId;
	private String roleId;
	private int isPower;
	private String roleName;
	/**
	 * Starts as an empty list, so a fresh object can be added to without a null check. setRoleIds
	 * replaces it with the caller's own list, which may be null.
	 */
	private List<String> roleIds = new ArrayList<String>();
	private String userRoleNames;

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

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public List<String> getRoleIds() {
		return roleIds;
	}

	public void setRoleIds(List<String> roleIds) {
		this.roleIds = roleIds;
	}

	public String getUserRoleNames() {
		return userRoleNames;
	}

	public void setUserRoleNames(String userRoleNames) {
		this.userRoleNames = userRoleNames;
	}

}
