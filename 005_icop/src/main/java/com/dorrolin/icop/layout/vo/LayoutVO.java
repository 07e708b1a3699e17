/*
 * Carries one layout's identity, company, settings and a batch of role ids for grant or revoke
 * requests. All scalar properties are Strings, and none are checked or defaulted here.
 */
package com.dorrolin.icop.layout.vo;

import java.util.List;

/**
 * 工作台(pt_layout); ids 为授权/取消授权的角色id, userType 为 1 时不校验角色的绑定组织
 */
public class LayoutVO implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Both id and pkLayout are kept, and nothing here copies one into the other, so callers must
	 * fill whichever one their lookup reads.
	 */
	private String id;
	private String pkLayout;
	private String layoutCode;
	private String layoutName;
	private String companyId;
	private String companyName;
	private String rnd;
	private String setting;
	/**
	 * Held as a String, so a check for the value 1 must compare against the text "1", not a
	 * number. A null value matches neither.
	 */
	private String userType;
	/**
	 * The list reference is stored without copying and stays null until set.
	 */
	private List<String> ids;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPkLayout() {
		return pkLayout;
	}

	public void setPkLayout(String pkLayout) {
		this.pkLayout = pkLayout;
	}

	public String getLayoutCode() {
		return layoutCode;
	}

	public void setLayoutCode(String layoutCode) {
		this.layoutCode = layoutCode;
	}

	public String getLayoutName() {
		return layoutName;
	}

	public void setLayoutName(String layoutName) {
		this.layoutName = layoutName;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getRnd() {
		return rnd;
	}

	public void setRnd(String rnd) {
		this.rnd = rnd;
	}

	public String getSetting() {
		return setting;
	}

	public void setSetting(String setting) {
		this.setting = setting;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public List<String> getIds() {
		return ids;
	}

	public void setIds(List<String> ids) {
		this.ids = ids;
	}
}
