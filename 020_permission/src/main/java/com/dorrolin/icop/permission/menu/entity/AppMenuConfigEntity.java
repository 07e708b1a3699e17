/*
 * JPA entity for table sm_app_menu_config: each row is one key/value setting with a description,
 * attached to an app menu through appMenuId.
 */
package com.dorrolin.icop.permission.menu.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 应用配置
 */
@Entity
@Table(name = "sm_app_menu_config")
public class AppMenuConfigEntity extends AbsIdEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * A plain id string of the owning menu. Nothing in the mapping stops several rows from sharing
	 * it, or two rows for one menu from using the same configKey.
	 */
	@Column(name = "app_menu_id")
	private String appMenuId;

	@Column(name = "config_key")
	private String configKey;

	/**
	 * The Java name configValue maps to the shorter column config_val.
	 */
	@Column(name = "config_val")
	private String configValue;

	@Column(name = "desc_info")
	private String descInfo;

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
