/*
 * Serializable key and value setting attached to an application menu through appMenuId, with its
 * own id and a description; every value is a plain String, so a caller that needs another type
 * does its own parsing.
 */
package com.dorrolin.icop.permission.menu.vo;

import java.io.Serializable;

/**
 * 应用配置
 */
public class AppMenuConfigVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String appMenuId;
	private String configKey;
	/**
	 * Always text: a number or flag stored here must be parsed by whoever reads it.
	 */
	private String configValue;
	private String descInfo;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAppMenuId() {
		return appMenuId;
	}

	public void setAppMenuId(String appMenuId) {
		this.appMenuId = appMenuId;
	}

	public String getConfigKey() {
		return configKey;
	}

	public void setConfigKey(String configKey) {
		this.configKey = configKey;
	}

	public String getConfigValue() {
		return configValue;
	}

	public void setConfigValue(String configValue) {
		this.configValue = configValue;
	}

	public String getDescInfo() {
		return descInfo;
	}

	public void setDescInfo(String descInfo) {
		this.descInfo = descInfo;
	}

}
