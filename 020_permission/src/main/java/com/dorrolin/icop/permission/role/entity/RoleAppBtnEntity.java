/*
 * Maps a row of table sm_role_app_btn: a role id tied to one button id of an app, plus the app
 * group id and an authorizer string. Each field is bound to its column and exposed through a plain
 * getter and setter, alongside whatever AbsIdEntity maps.
 */
package com.dorrolin.icop.permission.role.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 角色与应用按钮关系
 */
@Entity
@Table(name = "sm_role_app_btn")
public class RoleAppBtnEntity extends AbsIdEntity {
	private static final long serialVersionUID = 1L;

	@Column(name = "role_id")
	private String roleId;

	@Column(name = "app_id")
	private String appId;

	@Column(name = "btn_id")
	private String btnId;

	/**
	 * The group id sits beside appId on every row, and nothing in this class keeps the two
	 * consistent.
	 */
	@Column(name = "app_group_id")
	private String appGroupId;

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

	public String getBtnId() {
		return btnId;
	}

	public void setBtnId(String btnId) {
		this.btnId = btnId;
	}

	public String getAppGroupId() {
		return appGroupId;
	}

	public void setAppGroupId(String appGroupId) {
		this.appGroupId = appGroupId;
	}

	public String getAuthorizer() {
		return authorizer;
	}

	public void setAuthorizer(String authorizer) {
		this.authorizer = authorizer;
	}

}
