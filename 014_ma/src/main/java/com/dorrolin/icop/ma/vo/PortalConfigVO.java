/*
 * Holds one portal configuration entry as a Serializable bean: a config_key/config_val pair
 * grouped by type_id, with type_name, description, ts, org and tenant ids, all plain Strings with
 * pass-through accessors.
 */
package com.dorrolin.icop.ma.vo;

import java.io.Serializable;

/**
 * No equals or hashCode is defined, so two entries with identical fields are still distinct keys
 * in sets and maps.
 */
public class PortalConfigVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String id;

	private String config_key;

	private String config_val;

	private String type_id;

	private String ts;

	private String org_id;

	private String tenantid;

	private String desc_info;

	/**
	 * type_name travels beside type_id but nothing links them: setting type_id leaves type_name
	 * unchanged, so both must be updated together.
	 */
	private String type_name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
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

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

}
