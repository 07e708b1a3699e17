/*
 * Serializable grant of a role to a user, extending SuperVO with the user's code and names, the
 * role, the authorizer and their name, source, authorization time, department and organization
 * names, the job company and the tenant. Lists of grants can be sorted with Collections.sort
 * because the class orders itself in reverse of the natural order of the inherited
 * creationTimestamp. The property setter turns any input into text.
 */
package com.dorrolin.icop.permission.role.vo;

import com.dorrolin.icop.base.vo.SuperVO;
import java.io.Serializable;

/**
 * 用户与角色关系
 */
public class UserRelationRoleVO extends SuperVO implements Serializable, Comparable<UserRelationRoleVO> {
	private static final long serialVersionUID = 1L;

	private String userId;
	private String userCode;
	private String userName;
	private String staffName;
	private String roleId;
	private String authorizer;
	/**
	 * Declared as Object, but only the setter writes it, and that stores a String or null, so
	 * getProperty never returns any other type.
	 */
	private Object property;
	private String source;
	private String authTime;
	private String authorizerName;
	private String deptName;
	private String orgName;
	private String jobCompId;
	private String jobCompName;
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

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getStaffName() {
		return staffName;
	}

	public void setStaffName(String staffName) {
		this.staffName = staffName;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getAuthorizer() {
		return authorizer;
	}

	public void setAuthorizer(String authorizer) {
		this.authorizer = authorizer;
	}

	public Object getProperty() {
		return property;
	}

	/** 任职属性存为文本（"0"直属、"1"隶属，或其名称），列表按 "0".equals 判断直属 */
	public void setProperty(Object property) {
		// For example, setProperty(0) stores "0" and setProperty("1") stores "1", so an integer
		// column and a text column give the same stored value.
		this.property = property == null ? null : property.toString();
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getAuthTime() {
		return authTime;
	}

	public void setAuthTime(String authTime) {
		this.authTime = authTime;
	}

	public String getAuthorizerName() {
		return authorizerName;
	}

	public void setAuthorizerName(String authorizerName) {
		this.authorizerName = authorizerName;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getJobCompId() {
		return jobCompId;
	}

	public void setJobCompId(String jobCompId) {
		this.jobCompId = jobCompId;
	}

	public String getJobCompName() {
		return jobCompName;
	}

	public void setJobCompName(String jobCompName) {
		this.jobCompName = jobCompName;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public UserRelationRoleVO() {
	}

	/**
	 * Sets the inherited id together with source, role and user; every other field stays null.
	 */
	public UserRelationRoleVO(String id, String source, String roleId, String userId) {
		this.id = id;
		this.source = source;
		this.roleId = roleId;
		this.userId = userId;
	}

	/** Newest authorization first; records without a time come last. */
	@Override
	public int compareTo(UserRelationRoleVO o) {
		// Traced: when this record has no timestamp and o has one, the result is 1 and this sorts
		// later; the reverse gives -1; when both are missing the result is 0.
		if (creationTimestamp == null || o.creationTimestamp == null) {
			return creationTimestamp == null ? (o.creationTimestamp == null ? 0 : 1) : -1;
		}
		// The operands are swapped against the usual this.compareTo(o), which turns the
		// timestamp's ascending natural order into descending.
		return o.creationTimestamp.compareTo(creationTimestamp);
	}

}
