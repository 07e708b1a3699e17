/*
 * Serializable carrier for one app a role is authorised for, holding the app id, name and app
 * group id and a state string.
 */
package com.dorrolin.icop.permission.role.dto;

import java.io.Serializable;

/**
 * 角色已授权的应用 (state: 已授权的按钮分组)
 */
public class RoleAppBtnDto implements Serializable {
	private static final long serialVersionUID = 1L;

	private String appId;
	private String appName;
	private String appGroupId;
	/**
	 * state is free text; nothing here restricts its values or ties it to appGroupId.
	 */
	private String state;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppGroupId() {
		return appGroupId;
	}

	public void setAppGroupId(String appGroupId) {
		this.appGroupId = appGroupId;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

}
