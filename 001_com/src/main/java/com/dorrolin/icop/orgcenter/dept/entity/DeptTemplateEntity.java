/*
 * Maps bd_dept_template with five string columns whose names (company_id, dept_code, dept_name,
 * innercode, pid) match those in DeptEntity. It has none of DeptEntity's type, order, enabled or
 * v-prefixed columns.
 */
package com.dorrolin.icop.orgcenter.dept.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 部门模板实体
 */
@Entity
@Table(name = "bd_dept_template")
public class DeptTemplateEntity extends AbsIdEntity {

	private static final long serialVersionUID = 1L;

	@Column(name = "company_id")
	private String companyId;
	@Column(name = "dept_code")
	private String deptCode;
	@Column(name = "dept_name")
	private String deptName;
	/**
	 * The field is named innerCode and mapped to innercode, the same spelling DeptEntity uses.
	 */
	@Column(name = "innercode")
	private String innerCode;
	/**
	 * Stored as given; this mapping declares no relation or constraint on it.
	 */
	@Column(name = "pid")
	private String pid;

	public String getCompanyId() { return companyId; }
	public void setCompanyId(String companyId) { this.companyId = companyId; }
	public String getDeptCode() { return deptCode; }
	public void setDeptCode(String deptCode) { this.deptCode = deptCode; }
	public String getDeptName() { return deptName; }
	public void setDeptName(String deptName) { this.deptName = deptName; }
	public String getInnerCode() { return innerCode; }
	public void setInnerCode(String innerCode) { this.innerCode = innerCode; }
	public String getPid() { return pid; }
	public void setPid(String pid) { this.pid = pid; }
}
