/*
 * Carries one user account with these fields: tenant, id and code, userName, email and mobile,
 * userAvator, type and state codes, company and department ids, registration date, source and
 * system ids, apps, a version number, and the strings flag and sdr. Every method is a one-line
 * getter or setter, so values are stored exactly as passed, with no parsing or checks.
 */
package com.dorrolin.icop.orgcenter.usercenter.vo;

import com.dorrolin.icop.base.vo.SuperVO;

/**
 * 用户VO
 */
public class UserVO extends SuperVO {

	/**
	 * Fixed serial version, so serialized instances stay compatible when fields are added.
	 */
	private static final long serialVersionUID = 1L;

	private String tenantId;
	private String userId;
	private String userCode;
	private String userName;
	private String userEmail;
	private String userMobile;
	private String userAvator;
	private Integer userType;
	/**
	 * userType, userStates and typeId are boxed Integers, so null means not set. This class
	 * defines no allowed codes for them.
	 */
	private Integer userStates;
	private Integer typeId;
	private String companyId;
	private String departmentId;
	/**
	 * A String, not a Date, so it keeps whatever text format was passed and compares as text. No
	 * parsing happens here.
	 */
	private String registerDate;
	private String systemId;
	private String sourceId;
	/**
	 * A single String rather than a list, so any splitting into several entries is left to the
	 * caller.
	 */
	private String apps;
	/**
	 * A boxed Integer with no increment logic here, so whoever updates the record has to set it.
	 */
	private Integer versionNum;
	private String flag;
	private String sdr;

	public String getTenantId() { return tenantId; }
	public void setTenantId(String tenantId) { this.tenantId = tenantId; }
	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getUserCode() { return userCode; }
	public void setUserCode(String userCode) { this.userCode = userCode; }
	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	public String getUserEmail() { return userEmail; }
	public void setUserEmail(String userEmail) { this.userEmail = userEmail; }
	public String getUserMobile() { return userMobile; }
	public void setUserMobile(String userMobile) { this.userMobile = userMobile; }
	public String getUserAvator() { return userAvator; }
	public void setUserAvator(String userAvator) { this.userAvator = userAvator; }
	public Integer getUserType() { return userType; }
	public void setUserType(Integer userType) { this.userType = userType; }
	public Integer getUserStates() { return userStates; }
	public void setUserStates(Integer userStates) { this.userStates = userStates; }
	public Integer getTypeId() { return typeId; }
	public void setTypeId(Integer typeId) { this.typeId = typeId; }
	public String getCompanyId() { return companyId; }
	public void setCompanyId(String companyId) { this.companyId = companyId; }
	public String getDepartmentId() { return departmentId; }
	public void setDepartmentId(String departmentId) { this.departmentId = departmentId; }
	public String getRegisterDate() { return registerDate; }
	public void setRegisterDate(String registerDate) { this.registerDate = registerDate; }
	public String getSystemId() { return systemId; }
	public void setSystemId(String systemId) { this.systemId = systemId; }
	public String getSourceId() { return sourceId; }
	public void setSourceId(String sourceId) { this.sourceId = sourceId; }
	public String getApps() { return apps; }
	public void setApps(String apps) { this.apps = apps; }
	public Integer getVersionNum() { return versionNum; }
	public void setVersionNum(Integer versionNum) { this.versionNum = versionNum; }
	public String getFlag() { return flag; }
	public void setFlag(String flag) { this.flag = flag; }
	public String getSdr() { return sdr; }
	public void setSdr(String sdr) { this.sdr = sdr; }
}
