/*
 * Carries one supplier staff entry as a plain bean. Its fields cover identity and contact data,
 * credential type and code, company, department and supplier ids, staff type, and the linked user
 * account fields, plus the saveCode and saveInfo strings. Every method reads or writes one field,
 * with no validation or conversion.
 */
package com.dorrolin.icop.orgcenter.staff.vo;

import com.dorrolin.icop.base.vo.SuperVO;

/**
 * 供应商人员VO
 */
public class SupplierStaffVO extends SuperVO {

	/**
	 * Fixed serial version, so serialized instances stay compatible when fields are added.
	 */
	private static final long serialVersionUID = 1L;

	private String code;
	private String name;
	private String mobile;
	private String email;
	/**
	 * sex and credentialType are boxed Integers, so an absent value is null rather than zero.
	 */
	private Integer sex;
	private Integer credentialType;
	private String credentialCode;
	private String companyId;
	private String deptId;
	/**
	 * Like saveCode and saveInfo, this field has no counterpart in StaffVO, so a copy into StaffVO
	 * that matches property names drops it.
	 */
	private String supplierId;
	private String staffTypeId;
	/**
	 * An Integer flag held apart from the user* fields. Setting it does not fill or clear them.
	 */
	private Integer isUser;
	private String userId;
	private String userCode;
	private String userEmail;
	private String userPhone;
	/**
	 * saveCode and saveInfo are free strings. This class defines no set of allowed values, so
	 * callers decide what they hold.
	 */
	private String saveCode;
	private String saveInfo;
	/**
	 * Belongs with userId, userCode, userEmail and userPhone even though it is declared after the
	 * save fields.
	 */
	private String userName;

	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getMobile() { return mobile; }
	public void setMobile(String mobile) { this.mobile = mobile; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
	public Integer getSex() { return sex; }
	public void setSex(Integer sex) { this.sex = sex; }
	public Integer getCredentialType() { return credentialType; }
	public void setCredentialType(Integer credentialType) { this.credentialType = credentialType; }
	public String getCredentialCode() { return credentialCode; }
	public void setCredentialCode(String credentialCode) { this.credentialCode = credentialCode; }
	public String getCompanyId() { return companyId; }
	public void setCompanyId(String companyId) { this.companyId = companyId; }
	public String getDeptId() { return deptId; }
	public void setDeptId(String deptId) { this.deptId = deptId; }
	public String getSupplierId() { return supplierId; }
	public void setSupplierId(String supplierId) { this.supplierId = supplierId; }
	public String getStaffTypeId() { return staffTypeId; }
	public void setStaffTypeId(String staffTypeId) { this.staffTypeId = staffTypeId; }
	public Integer getIsUser() { return isUser; }
	public void setIsUser(Integer isUser) { this.isUser = isUser; }
	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getUserCode() { return userCode; }
	public void setUserCode(String userCode) { this.userCode = userCode; }
	public String getUserEmail() { return userEmail; }
	public void setUserEmail(String userEmail) { this.userEmail = userEmail; }
	public String getUserPhone() { return userPhone; }
	public void setUserPhone(String userPhone) { this.userPhone = userPhone; }
	public String getSaveCode() { return saveCode; }
	public void setSaveCode(String saveCode) { this.saveCode = saveCode; }
	public String getSaveInfo() { return saveInfo; }
	public void setSaveInfo(String saveInfo) { this.saveInfo = saveInfo; }
	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
}
