/*
 * Maps a row of table sm_role_app linking a role id to an app id and recording an authorizer; it
 * has the shape of RoleAppBtnEntity without the button and group columns.
 */
package com.dorrolin.icop.permission.role.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 角色与应用关系
 */
@Entity
@Table(name = "sm_role_app")
public class RoleAppEntity extends AbsIdEntity {
	private static final long serialVersionUID = 1L;

	@Column(name = "role_id")
	private String roleId;

	@Column(name = "app_id")
	private String appId;

	/**
	 * authorizer is a free String; this class sets no format or default for it, so it stays null
	 * until set.
	 */
	@Column(name = "authorizer")
	private String authorizer;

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

	public String getAuthorizer() {
		return authorizer;
	}

	public void setAuthorizer(String authorizer) {
		this.authorizer = authorizer;
	}

}
