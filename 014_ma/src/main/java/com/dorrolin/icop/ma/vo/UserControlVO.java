/*
 * Records one user's setting for a control as a Serializable bean: userid and controlid with
 * display_order, isshow, tenantid and ts, all Strings with unchecked accessors.
 */
package com.dorrolin.icop.ma.vo;

import java.io.Serializable;

public class UserControlVO implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private String id;
	
	private String userid;
	
	private String controlid;
	
	/**
	 * Text, so sorting by it is lexical: "10" precedes "2" unless it is parsed to a number first.
	 */
	private String display_order;
	
	/**
	 * Any string is accepted; this class fixes no set of values for isshow.
	 */
	private String isshow;
	
	private String tenantid;
	
	private String ts;
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getControlid() {
		return controlid;
	}
	public void setControlid(String controlid) {
		this.controlid = controlid;
	}
	public String getDisplay_order() {
		return display_order;
	}
	public void setDisplay_order(String display_order) {
		this.display_order = display_order;
	}
	public String getIsshow() {
		return isshow;
	}
	public void setIsshow(String isshow) {
		this.isshow = isshow;
	}
	public String getTenantid() {
		return tenantid;
	}
	public void setTenantid(String tenantid) {
		this.tenantid = tenantid;
	}
	public String getTs() {
		return ts;
	}
	public void setTs(String ts) {
		this.ts = ts;
	}

	
}
