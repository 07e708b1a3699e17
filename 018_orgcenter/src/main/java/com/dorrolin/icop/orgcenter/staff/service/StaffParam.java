/*
 * Carries one person record for a sync call as strings: two keys, a user code, sex, unit and
 * department, a code, a name, a phone and an email. Like DeptParam it extends no declared
 * superclass and is not Serializable. Every field starts null.
 */
package com.dorrolin.icop.orgcenter.staff.service;

/**
 * 人员同步参数
 */
public class StaffParam {

	private String uniqueKey;
	private String sourceId;
	private String userCode;
	/**
	 * sex is a String here, while BdStaffVO keeps sex as an Integer, so a value moving between the
	 * two needs a conversion.
	 */
	private String sex;
	private String unitName;
	private String department;
	private String code;
	private String name;
	private String phone;
	private String email;

	public String getUniqueKey() { return uniqueKey; }
	public void setUniqueKey(String uniqueKey) { this.uniqueKey = uniqueKey; }
	public String getSourceId() { return sourceId; }
	public void setSourceId(String sourceId) { this.sourceId = sourceId; }
	public String getUserCode() { return userCode; }
	public void setUserCode(String userCode) { this.userCode = userCode; }
	public String getSex() { return sex; }
	public void setSex(String sex) { this.sex = sex; }
	public String getUnitName() { return unitName; }
	public void setUnitName(String unitName) { this.unitName = unitName; }
	public String getDepartment() { return department; }
	public void setDepartment(String department) { this.department = department; }
	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getPhone() { return phone; }
	public void setPhone(String phone) { this.phone = phone; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
}
