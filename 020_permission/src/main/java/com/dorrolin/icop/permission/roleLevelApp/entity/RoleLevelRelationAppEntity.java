/*
 * Maps a row of table sm_rolelevel_app_relation tying a role id to an app group id and an app id,
 * with a type number, a user id and an auth time, all read and written through plain accessors.
 */
package com.dorrolin.icop.permission.roleLevelApp.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 角色级别与应用关系
 */
@Entity
@Table(name = "sm_rolelevel_app_relation")
public class RoleLevelRelationAppEntity extends AbsIdEntity {
	private static final long serialVersionUID = 1L;

	@Column(name = "role_id")
	private String roleId;

	@Column(name = "app_group_id")
	private String appGroupId;

	@Column(name = "app_id")
	private String appId;

	/**
	 * type is a nullable Integer; this class defines none of its values.
	 */
	@Column(name = "type")
	private Integer type;

	@Column(name = "user_id")
	private String userId;

	/**
	 * authTime is kept as a String, so no date parsing or time zone handling happens here.
	 */
	@Column(name = "auth_time")
	private String authTime;

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getAppGroupId() {
		return appGroupId;
	}

	public void setAppGroupId(String appGroupId) {
		this.appGroupId = appGroupId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAuthTime() {
		return authTime;
	}

	public void setAuthTime(String authTime) {
		this.authTime = authTime;
	}

}
