/*
 * Holds five text fields of one registry setting, all null until set; regValue is kept as text.
 */
package com.dorrolin.icop.support.vo;

import java.io.Serializable;

/**
 * 注册参数: one configured value of a registry item for an organisation
 */
public class RegConfigVO implements Serializable {

	/**
	 * The getter getPk_reg_conf makes the bean property name pk_reg_conf, underscores included, so
	 * code that maps by name must use that spelling.
	 */
	private String pk_reg_conf;
	private String orgid;
	private String regCode;
	private String regName;
	private String regValue;

	public String getPk_reg_conf() {
		return pk_reg_conf;
	}

	public void setPk_reg_conf(String pk_reg_conf) {
		this.pk_reg_conf = pk_reg_conf;
	}

	public String getOrgid() {
		return orgid;
	}

	public void setOrgid(String orgid) {
		this.orgid = orgid;
	}

	public String getRegCode() {
		return regCode;
	}

	public void setRegCode(String regCode) {
		this.regCode = regCode;
	}

	public String getRegName() {
		return regName;
	}

	public void setRegName(String regName) {
		this.regName = regName;
	}

	public String getRegValue() {
		return regValue;
	}

	public void setRegValue(String regValue) {
		this.regValue = regValue;
	}

}
