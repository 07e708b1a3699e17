/*
 * Procurement-organization extension of a company: tender and procurement-scope strings, the
 * company id, and the parent's id and name.
 */
package com.dorrolin.icop.orgcenter.company.vo.procurement;

import com.dorrolin.icop.base.vo.SuperVO;

/**
 * 采购组织扩展VO
 */
public class ProcurementVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	/**
	 * Free string; the class puts no rule on its values.
	 */
	private String tender;
	private String procurementScope;
	private String companyId;
	private String parentId;
	/**
	 * Stored copy of the parent's name; updating parentId alone leaves this unchanged, so set
	 * both.
	 */
	private String parentName;

	public String getTender() { return tender; }
	public void setTender(String tender) { this.tender = tender; }
	public String getProcurementScope() { return procurementScope; }
	public void setProcurementScope(String procurementScope) { this.procurementScope = procurementScope; }
	public String getCompanyId() { return companyId; }
	public void setCompanyId(String companyId) { this.companyId = companyId; }
	public String getParentId() { return parentId; }
	public void setParentId(String parentId) { this.parentId = parentId; }
	public String getParentName() { return parentName; }
	public void setParentName(String parentName) { this.parentName = parentName; }
}
