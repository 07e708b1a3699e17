/*
 * Holds the full profile of one staff member on SuperVO: identity and personal data, education and
 * work dates, the company, department, position and staff type it belongs to, its order,
 * credentials, contact details, a link to a user account and a tenant id. It is a flat bean with
 * no derived values and no checks. Every field is a wrapper or object type, so each starts null
 * rather than 0 or false.
 */
package com.dorrolin.icop.orgcenter.staff.vo;

import com.dorrolin.icop.base.vo.SuperVO;
import java.util.Date;

/**
 * 人员参照VO（人员实体的属性）
 */
public class BdStaffVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	private String code;
	private String number;
	private String name;
	/**
	 * sex is an Integer code, while StaffParam carries sex as a String, so values passing between
	 * the two need converting. Null means not set.
	 */
	private Integer sex;
	/**
	 * These four fields are java.util.Date, which is mutable, and the getters return the stored
	 * reference, so changing a returned Date also changes this object.
	 */
	private Date birthday;
	private Date hireDate;
	private Date workTime;
	private Date graduationTime;
	private String nativePlace;
	private String education;
	private String politicalStatus;
	private String major;
	private String school;
	private String address;
	private String post;
	/**
	 * age is stored as its own field, not computed from birthday, so the two can disagree unless
	 * whoever sets one also sets the other.
	 */
	private Integer age;
	private String companyId;
	private String deptId;
	private String positionId;
	private String staffTypeId;
	/**
	 * Long rather than the Integer the position and organization classes use for order, so order
	 * values beyond the int range fit.
	 */
	private Long staffOrder;
	/**
	 * credentialType is an Integer code and credentialCode is free text; this class does not check
	 * that the code matches the type.
	 */
	private Integer credentialType;
	private String credentialCode;
	private String mobile;
	private String landlineNum;
	private String email;
	/**
	 * isUser is an Integer, not a Boolean, so it can hold null and more than two values. The user
	 * fields below are not cleared or checked against it here.
	 */
	private Integer isUser;
	private String userId;
	private String userCode;
	private String userName;
	private String tenantId;

	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public String getNumber() { return number; }
	public void setNumber(String number) { this.number = number; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public Integer getSex() { return sex; }
	public void setSex(Integer sex) { this.sex = sex; }
	public Date getBirthday() { return birthday; }
	public void setBirthday(Date birthday) { this.birthday = birthday; }
	public Date getHireDate() { return hireDate; }
	public void setHireDate(Date hireDate) { this.hireDate = hireDate; }
	public Date getWorkTime() { return workTime; }
	public void setWorkTime(Date workTime) { this.workTime = workTime; }
	public Date getGraduationTime() { return graduationTime; }
	public void setGraduationTime(Date graduationTime) { this.graduationTime = graduationTime; }
	public String getNativePlace() { return nativePlace; }
	public void setNativePlace(String nativePlace) { this.nativePlace = nativePlace; }
	public String getEducation() { return education; }
	public void setEducation(String education) { this.education = education; }
	public String getPoliticalStatus() { return politicalStatus; }
	public void setPoliticalStatus(String politicalStatus) { this.politicalStatus = politicalStatus; }
	public String getMajor() { return major; }
	public void setMajor(String major) { this.major = major; }
	public String getSchool() { return school; }
	public void setSchool(String school) { this.school = school; }
	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	public String getPost() { return post; }
	public void setPost(String post) { this.post = post; }
	public Integer getAge() { return age; }
	public void setAge(Integer age) { this.age = age; }
	public String getCompanyId() { return companyId; }
	public void setCompanyId(String companyId) { this.companyId = companyId; }
	public String getDeptId() { return deptId; }
	public void setDeptId(String deptId) { this.deptId = deptId; }
	public String getPositionId() { return positionId; }
	public void setPositionId(String positionId) { this.positionId = positionId; }
	public String getStaffTypeId() { return staffTypeId; }
	public void setStaffTypeId(String staffTypeId) { this.staffTypeId = staffTypeId; }
	public Long getStaffOrder() { return staffOrder; }
	public void setStaffOrder(Long staffOrder) { this.staffOrder = staffOrder; }
	public Integer getCredentialType() { return credentialType; }
	public void setCredentialType(Integer credentialType) { this.credentialType = credentialType; }
	public String getCredentialCode() { return credentialCode; }
	public void setCredentialCode(String credentialCode) { this.credentialCode = credentialCode; }
	public String getMobile() { return mobile; }
	public void setMobile(String mobile) { this.mobile = mobile; }
	public String getLandlineNum() { return landlineNum; }
	public void setLandlineNum(String landlineNum) { this.landlineNum = landlineNum; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
	public Integer getIsUser() { return isUser; }
	public void setIsUser(Integer isUser) { this.isUser = isUser; }
	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getUserCode() { return userCode; }
	public void setUserCode(String userCode) { this.userCode = userCode; }
	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	public String getTenantId() { return tenantId; }
	public void setTenantId(String tenantId) { this.tenantId = tenantId; }
}
