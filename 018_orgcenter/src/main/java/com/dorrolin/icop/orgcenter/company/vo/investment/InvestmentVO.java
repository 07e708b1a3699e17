/*
 * Investment-organization extension of a company: its investment scope and charge unit as free
 * strings, plus the company id and the parent's id and name.
 */
package com.dorrolin.icop.orgcenter.company.vo.investment;

import com.dorrolin.icop.base.vo.SuperVO;

/**
 * 投资组织扩展VO
 */
public class InvestmentVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	private String investmentScope;
	private String chargeUnit;
	private String companyId;
	private String parentId;
	/**
	 * Held alongside parentId; setting one leaves the other untouched, so both are set together to
	 * keep the pair consistent.
	 */
	private String parentName;

	public String getInvestmentScope() { return investmentScope; }
	public void setInvestmentScope(String investmentScope) { this.investmentScope = investmentScope; }
	public String getChargeUnit() { return chargeUnit; }
	public void setChargeUnit(String chargeUnit) { this.chargeUnit = chargeUnit; }
	public String getCompanyId() { return companyId; }
	public void setCompanyId(String companyId) { this.companyId = companyId; }
	public String getParentId() { return parentId; }
	public void setParentId(String parentId) { this.parentId = parentId; }
	public String getParentName() { return parentName; }
	public void setParentName(String parentName) { this.parentName = parentName; }
}
