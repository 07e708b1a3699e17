/*
 * Maps a row of table sm_role_user_relation that assigns a role id to a user. The same row keeps
 * the user's id, code and name, a job company id and name, a property number, a source string and
 * an authorizer, each exposed by a getter and setter.
 */
package com.dorrolin.icop.permission.role.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 用户与角色关系
 */
@Entity
@Table(name = "sm_role_user_relation")
public class UserRelationRoleEntity extends AbsIdEntity {
	private static final long serialVersionUID = 1L;

	@Column(name = "role_id")
	private String roleId;

	@Column(name = "user_id")
	private String userId;

	/**
	 * User code and name are columns of this row itself, so reading them needs no other table;
	 * they change only when the setters are called.
	 */
	@Column(name = "user_code")
	private String userCode;

	@Column(name = "user_name")
	private String userName;

	/**
	 * property is an Integer here, while the similar field in RoleEntity is roleProperty and a
	 * String.
	 */
	@Column(name = "property")
	private Integer property;

	@Column(name = "source")
	private String source;

	@Column(name = "job_comp_id")
	private String jobCompId;

	@Column(name = "job_comp_name")
	private String jobCompName;

	@Column(name = "authorizer")
	private String authorizer;

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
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

	public Integer getProperty() {
		return property;
	}

	public void setProperty(Integer property) {
		this.property = property;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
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

	public String getAuthorizer() {
		return authorizer;
	}

	public void setAuthorizer(String authorizer) {
		this.authorizer = authorizer;
	}

}
