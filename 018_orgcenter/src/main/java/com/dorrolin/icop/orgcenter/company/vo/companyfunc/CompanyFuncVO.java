/*
 * Carries one pairing of a company id with a company function id as a plain bean, adding these two
 * fields and their accessors to what SuperVO already holds.
 */
package com.dorrolin.icop.orgcenter.company.vo.companyfunc;

import com.dorrolin.icop.base.vo.SuperVO;

public class CompanyFuncVO extends SuperVO{
	private static final long serialVersionUID = 2137667150714509078L;

	/**
	 * Left protected, unlike companyFuncId, so subclasses can reach it directly.
	 */
	protected String companyId;
	private String companyFuncId;
	
	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getCompanyFuncId() {
		return companyFuncId;
	}

	public void setCompanyFuncId(String companyFuncId) {
		this.companyFuncId = companyFuncId;
	}
	
}
