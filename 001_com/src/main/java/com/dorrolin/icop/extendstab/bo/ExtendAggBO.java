/*
 * Carries an org id and a fastjson JSONObject of tab data; ExtendTabService.save substitutes
 * "globe" for a null orgId and "{}" for null tabs.
 */
package com.dorrolin.icop.extendstab.bo;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * 多页签扩展数据：所属组织(页签方案)及各页签的数据（页签编码 -> 数据）。
 */
public class ExtendAggBO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String orgId;
	private JSONObject tabs;

	public String getOrgId() { return orgId; }
	public void setOrgId(String orgId) { this.orgId = orgId; }
	public JSONObject getTabs() { return tabs; }
	public void setTabs(JSONObject tabs) { this.tabs = tabs; }
}
