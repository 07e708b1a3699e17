/*
 * Extends the pub_reg_conf entity with four template-side values (regtype, valuelist, domainflag
 * and remark), so one object can carry a joined configuration-and-template row as
 * RegConfigUtils.mapToBo fills it.
 */
package com.dorrolin.icop.support.reg.regconfig.bo;

import com.dorrolin.icop.support.reg.regconfig.entity.RegConfigEntity;

public class RegConfigBO extends RegConfigEntity{
	
	/**
	 * These four fields have no column mappings and are filled only from query maps.
	 */
	private String regtype;
	private String valuelist;
	private String domainflag;
	private String remark;

	public String getValuelist() {
		return valuelist;
	}
	public void setValuelist(String valuelist) {
		this.valuelist = valuelist;
	}
	
	
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getRegtype() {
		return regtype;
	}
	public void setRegtype(String regtype) {
		this.regtype = regtype;
	}
	public String getDomainflag() {
		return domainflag;
	}
	public void setDomainflag(String domainflag) {
		this.domainflag = domainflag;
	}
}
