/*
 * Department-template record in a tree: owning company id, department name and code, a parent id,
 * and an innerCode property.
 */
package com.dorrolin.icop.orgcenter.dept.vo;

import com.dorrolin.icop.base.vo.tree.SuperTreeVO;

/**
 * 部门模板VO
 */
public class DeptTemplateVO extends SuperTreeVO {

	private static final long serialVersionUID = 1L;

	private String companyId;
	private String deptName;
	private String deptCode;
	private String pid;

	public String getCompanyId() { return companyId; }
	public void setCompanyId(String companyId) { this.companyId = companyId; }
	public String getDeptName() { return deptName; }
	public void setDeptName(String deptName) { this.deptName = deptName; }
	public String getDeptCode() { return deptCode; }
	public void setDeptCode(String deptCode) { this.deptCode = deptCode; }
	public String getPid() { return pid; }
	public void setPid(String pid) { this.pid = pid; }
	/**
	 * Maps the innercode field declared in a superclass to a property named innerCode, the same
	 * renaming CompanyVO and DeptVO use.
	 */
	public String getInnerCode() { return innercode; }
	public void setInnerCode(String innerCode) { this.innercode = innerCode; }
}
