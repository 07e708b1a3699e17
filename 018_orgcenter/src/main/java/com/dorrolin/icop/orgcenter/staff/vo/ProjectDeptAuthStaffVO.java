/*
 * Describes one staff member as listed for project department authorization: staff code and name,
 * the linked user, the company, department and position each by id and name, an affiliation code
 * and a disable flag. It is a plain SuperVO bean. Each id and name pair is filled independently,
 * and nothing here keeps the two consistent.
 */
package com.dorrolin.icop.orgcenter.staff.vo;

import com.dorrolin.icop.base.vo.SuperVO;

/**
 * 项目部授权人员VO
 */
public class ProjectDeptAuthStaffVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	private String code;
	private String name;
	private String userId;
	private String userName;
	private String companyId;
	private String companyName;
	private String deptId;
	private String deptName;
	private String positionId;
	private String positionName;
	/**
	 * property is an Integer code, the same type StaffPartJobVO uses, whereas OrgStaffRefVO holds
	 * property as display text.
	 */
	private Integer property;
	/**
	 * disableY is a Boolean with getter getDisableY. It may be null, and unboxing it in a
	 * condition throws NullPointerException when it is unset.
	 */
	private Boolean disableY;

	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	public String getCompanyId() { return companyId; }
	public void setCompanyId(String companyId) { this.companyId = companyId; }
	public String getCompanyName() { return companyName; }
	public void setCompanyName(String companyName) { this.companyName = companyName; }
	public String getDeptId() { return deptId; }
	public void setDeptId(String deptId) { this.deptId = deptId; }
	public String getDeptName() { return deptName; }
	public void setDeptName(String deptName) { this.deptName = deptName; }
	public String getPositionId() { return positionId; }
	public void setPositionId(String positionId) { this.positionId = positionId; }
	public String getPositionName() { return positionName; }
	public void setPositionName(String positionName) { this.positionName = positionName; }
	public Integer getProperty() { return property; }
	public void setProperty(Integer property) { this.property = property; }
	public Boolean getDisableY() { return disableY; }
	public void setDisableY(Boolean disableY) { this.disableY = disableY; }
}
