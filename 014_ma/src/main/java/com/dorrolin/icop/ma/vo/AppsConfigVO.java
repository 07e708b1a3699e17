/*
 * Holds one configuration entry for an application as a Serializable bean: a config_key/config_val
 * pair tied to an appid, with description, ts, org and tenant ids, all plain Strings behind
 * pass-through accessors.
 */
package com.dorrolin.icop.ma.vo;

import java.io.Serializable;

public class AppsConfigVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	
	private String appid;
	
	private String config_key;
	
	/**
	 * The value is always text, so typed settings such as numbers or flags must be parsed by
	 * whoever reads them; nothing here checks it against config_key.
	 */
	private String config_val;
	
	private String desc_info;
	
	private String ts;
	
	private String org_id;
	
	private String tenantid;
	
	
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getConfig_key() {
		return config_key;
	}

	public void setConfig_key(String config_key) {
		this.config_key = config_key;
	}

	public String getConfig_val() {
		return config_val;
	}

	public void setConfig_val(String config_val) {
		this.config_val = config_val;
	}

	public String getTs() {
		return ts;
	}

	public void setTs(String ts) {
		this.ts = ts;
	}

	public String getOrg_id() {
		return org_id;
	}

	public void setOrg_id(String org_id) {
		this.org_id = org_id;
	}

	public String getTenantid() {
		return tenantid;
	}

	public void setTenantid(String tenantid) {
		this.tenantid = tenantid;
	}

	public String getDesc_info() {
		return desc_info;
	}

	public void setDesc_info(String desc_info) {
		this.desc_info = desc_info;
	}

	
}
