/*
 * Company property record keyed by companyId, repeating the company's code, name, and short name
 * next to an auth type and a contact person and contact info.
 */
package com.dorrolin.icop.orgcenter.company.vo.teammgr;

import com.dorrolin.icop.base.vo.SuperVO;

/**
 * 公司属性VO
 */
public class CompanyPropVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	/**
	 * Integer code; null when unset, and this class defines no set of allowed values.
	 */
	private Integer authType;
	private String companyId;
	/**
	 * This field and the two name fields below are copies of the company's own fields; nothing
	 * here refreshes them when the company changes.
	 */
	private String companyCode;
	private String companyName;
	private String companyShName;
	private String linkman;
	private String linkinfo;

	public Integer getAuthType() { return authType; }
	public void setAuthType(Integer authType) { this.authType = authType; }
	public String getCompanyId() { return companyId; }
	public void setCompanyId(String companyId) { this.companyId = companyId; }
	public String getCompanyCode() { return companyCode; }
	public void setCompanyCode(String companyCode) { this.companyCode = companyCode; }
	public String getCompanyName() { return companyName; }
	public void setCompanyName(String companyName) { this.companyName = companyName; }
	public String getCompanyShName() { return companyShName; }
	public void setCompanyShName(String companyShName) { this.companyShName = companyShName; }
	public String getLinkman() { return linkman; }
	public void setLinkman(String linkman) { this.linkman = linkman; }
	public String getLinkinfo() { return linkinfo; }
	public void setLinkinfo(String linkinfo) { this.linkinfo = linkinfo; }
}
