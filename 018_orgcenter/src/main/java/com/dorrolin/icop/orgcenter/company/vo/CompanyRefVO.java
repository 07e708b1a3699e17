/*
 * Reduced company record for references, carrying only code and name on top of the inherited tree
 * fields.
 */
package com.dorrolin.icop.orgcenter.company.vo;

import com.dorrolin.icop.base.vo.tree.SuperTreeVO;

/**
 * 公司参照VO
 */
public class CompanyRefVO extends SuperTreeVO {

	private static final long serialVersionUID = 1L;

	private String companyCode;
	private String companyName;

	public String getCompanyCode() { return companyCode; }
	public void setCompanyCode(String companyCode) { this.companyCode = companyCode; }
	public String getCompanyName() { return companyName; }
	public void setCompanyName(String companyName) { this.companyName = companyName; }
}
