/*
 * Holds a company's agreement-organization extension: the company id it belongs to plus its
 * parent's id and name.
 */
package com.dorrolin.icop.orgcenter.company.vo.agreement;

import com.dorrolin.icop.base.vo.SuperVO;

/**
 * 协议组织扩展VO
 */
public class AgreementVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	private String companyId;
	private String parentId;
	/**
	 * A copy of the parent's name; nothing here keeps it in step with parentId.
	 */
	private String parentName;

	public String getCompanyId() { return companyId; }
	public void setCompanyId(String companyId) { this.companyId = companyId; }
	public String getParentId() { return parentId; }
	public void setParentId(String parentId) { this.parentId = parentId; }
	public String getParentName() { return parentName; }
	public void setParentName(String parentName) { this.parentName = parentName; }
}
