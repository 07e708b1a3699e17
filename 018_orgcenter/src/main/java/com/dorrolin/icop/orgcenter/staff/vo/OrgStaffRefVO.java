/*
 * Holds one row of a staff lookup on SuperVO: code, name, contact data, education, credential
 * code, company, department and position by id and name, an affiliation label and an order. Fields
 * marked with DisplayText carry a label. The ids, email, education, credential code and order
 * carry none.
 */
package com.dorrolin.icop.orgcenter.staff.vo;

import com.dorrolin.icop.base.response.annotation.DisplayText;
import com.dorrolin.icop.base.vo.SuperVO;

/**
 * 组织人员参照VO（getOrgStaffRef 查询的列）
 */
public class OrgStaffRefVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	@DisplayText("编码")
	private String code;
	@DisplayText("姓名")
	private String name;
	/**
	 * The property is mobilePhone here, while BdStaffVO calls the same kind of value mobile, so a
	 * copy that matches by property name would not carry it across.
	 */
	@DisplayText("手机号")
	private String mobilePhone;
	private String email;
	private String education;
	private String credentialCode;
	private String companyId;
	@DisplayText("公司")
	private String companyName;
	private String deptId;
	@DisplayText("部门")
	private String dept;
	private String positionId;
	@DisplayText("岗位")
	private String positionName;
	/**
	 * property is a String here but an Integer in ProjectDeptAuthStaffVO and StaffPartJobVO, so
	 * the text label and the numeric code cannot be assigned to each other directly.
	 */
	@DisplayText("隶属关系")
	private String property;
	private Long staffOrder;

	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getMobilePhone() { return mobilePhone; }
	public void setMobilePhone(String mobilePhone) { this.mobilePhone = mobilePhone; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
	public String getEducation() { return education; }
	public void setEducation(String education) { this.education = education; }
	public String getCredentialCode() { return credentialCode; }
	public void setCredentialCode(String credentialCode) { this.credentialCode = credentialCode; }
	public String getCompanyId() { return companyId; }
	public void setCompanyId(String companyId) { this.companyId = companyId; }
	public String getCompanyName() { return companyName; }
	public void setCompanyName(String companyName) { this.companyName = companyName; }
	public String getDeptId() { return deptId; }
	public void setDeptId(String deptId) { this.deptId = deptId; }
	public String getDept() { return dept; }
	public void setDept(String dept) { this.dept = dept; }
	public String getPositionId() { return positionId; }
	public void setPositionId(String positionId) { this.positionId = positionId; }
	public String getPositionName() { return positionName; }
	public void setPositionName(String positionName) { this.positionName = positionName; }
	public String getProperty() { return property; }
	public void setProperty(String property) { this.property = property; }
	public Long getStaffOrder() { return staffOrder; }
	public void setStaffOrder(Long staffOrder) { this.staffOrder = staffOrder; }
}
