/*
 * Serializable row bean that flattens a manager into staff, user, company, department and role
 * fields, most with an id and a display value. It holds data only, and its plain accessors store
 * whatever they are given, nulls included.
 */
package com.dorrolin.icop.usercenter.web.usermgr.bo;

import java.io.Serializable;

/**
 * One row of the system manager list: the manager as a staff user, with its role.
 */
public class UserMgrRoleBO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Set on its own, apart from userName; nothing here keeps the two names in step.
	 */
	private String staffName;
	private String userId;
	private String userCode;
	private String userName;
	private String userEmail;
	private String userPhone;
	/**
	 * Each id field here has a name field beside it (companyName, deptName, roleName). The setters
	 * do not keep a pair in step, so a caller filling one must fill the other.
	 */
	private String companyId;
	private String companyName;
	private String deptId;
	private String deptName;
	private String roleId;
	private String roleName;

	public String getStaffName() {
		return staffName;
	}

	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}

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

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

}
