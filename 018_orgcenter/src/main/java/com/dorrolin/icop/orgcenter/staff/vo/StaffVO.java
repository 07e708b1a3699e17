/*
 * Represents a staff record: personal details, company, department and position placement,
 * credential data, contact data, and the fields of the linked user account. Apart from
 * setProperty, every member is a field with a pass-through getter and setter. setProperty accepts
 * any object and parses its string form into the Integer field, so the value can arrive as text or
 * as a number. extendTab holds a fastjson JSONObject, which lets free-form key-value data travel
 * alongside the fixed fields.
 */
package com.dorrolin.icop.orgcenter.staff.vo;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.vo.SuperVO;
import java.util.Date;

/**
 * 人员VO
 */
public class StaffVO extends SuperVO {

	private static final long serialVersionUID = 1L;

	private String tenantId;
	private String code;
	private String number;
	private String name;
	private Integer sex;
	private Date birthday;
	/**
	 * StaffUnionVO has no hireDate, only a Timestamp named jobStartTime, so a copy between them by
	 * property name leaves this field null.
	 */
	private Date hireDate;
	private Date workTime;
	private Date graduationTime;
	private String nativePlace;
	private String address;
	private String post;
	private String companyId;
	private String company;
	private String deptId;
	private String dept;
	private String positionId;
	private String position;
	private String partId;
	/**
	 * Integer here although StaffUnionVO holds it as a String. The setter below takes Object,
	 * which is how it bridges the two types.
	 */
	private Integer property;
	/**
	 * Typed as EnumStatus, so the text status held by StaffUnionVO has to be converted before
	 * setStatus can accept it.
	 */
	private EnumStatus status;
	private String staffType;
	private String staffTypeId;
	/**
	 * A Long, the same type as StaffUnionVO.order but under a different property name, so matching
	 * by name does not link the two.
	 */
	private Long staffOrder;
	private Integer credentialType;
	private String credentialCode;
	/**
	 * credentialMd5 and salt are only stored next to credentialCode. No hashing or comparison
	 * happens in this class.
	 */
	private String credentialMd5;
	private String salt;
	private String mobile;
	private String email;
	private String headUrl;
	private String idCardPosiUrl;
	private String idCardNegaUrl;
	private Integer isUser;
	private Integer createUserType;
	/**
	 * A String, whereas isUser and createUserType are Integers, so this flag must be compared as
	 * text.
	 */
	private String isBingPartmember;
	/**
	 * A fastjson JSONObject, which is a Map from String keys to values, so nested entries are read
	 * with getString or getJSONObject. It is null until set. getExtendTab returns the stored
	 * reference, so edits to the returned object change this VO.
	 */
	private JSONObject extendTab;
	/**
	 * The user* fields are independent of isUser here. Setting isUser neither fills nor clears
	 * them.
	 */
	private String userId;
	private String userCode;
	private String userName;
	private String userEmail;
	private String userPhone;
	private String sourceId;
	private String systemId;
	private String education;
	private String politicalStatus;
	private String major;
	private String school;
	/**
	 * Held as given and not computed from birthday.
	 */
	private Integer age;
	private String landlineNum;
	private String signPic;

	public String getTenantId() { return tenantId; }
	public void setTenantId(String tenantId) { this.tenantId = tenantId; }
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
	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	public String getPost() { return post; }
	public void setPost(String post) { this.post = post; }
	public String getCompanyId() { return companyId; }
	public void setCompanyId(String companyId) { this.companyId = companyId; }
	public String getCompany() { return company; }
	public void setCompany(String company) { this.company = company; }
	public String getDeptId() { return deptId; }
	public void setDeptId(String deptId) { this.deptId = deptId; }
	public String getDept() { return dept; }
	public void setDept(String dept) { this.dept = dept; }
	public String getPositionId() { return positionId; }
	public void setPositionId(String positionId) { this.positionId = positionId; }
	public String getPosition() { return position; }
	public void setPosition(String position) { this.position = position; }
	public String getPartId() { return partId; }
	public void setPartId(String partId) { this.partId = partId; }
	/**
	 * Returns the Integer stored by setProperty(Object). That setter calls toString on whatever it
	 * receives and parses the result with Integer.valueOf. The text "1" and the Integer 1 both
	 * give 1, and null gives null. Blank or non-numeric text such as "" or "a" throws
	 * NumberFormatException.
	 */
	public Integer getProperty() { return property; }
	/** 任职属性 0直属 1隶属；人员联合查询VO 的 property 是文本（"0"/"1"），复制过来时转成数字 */
	public void setProperty(Object property) { this.property = property == null ? null : Integer.valueOf(property.toString()); }
	public EnumStatus getStatus() { return status; }
	public void setStatus(EnumStatus status) { this.status = status; }
	public String getStaffType() { return staffType; }
	public void setStaffType(String staffType) { this.staffType = staffType; }
	public String getStaffTypeId() { return staffTypeId; }
	public void setStaffTypeId(String staffTypeId) { this.staffTypeId = staffTypeId; }
	public Long getStaffOrder() { return staffOrder; }
	public void setStaffOrder(Long staffOrder) { this.staffOrder = staffOrder; }
	public Integer getCredentialType() { return credentialType; }
	public void setCredentialType(Integer credentialType) { this.credentialType = credentialType; }
	public String getCredentialCode() { return credentialCode; }
	public void setCredentialCode(String credentialCode) { this.credentialCode = credentialCode; }
	public String getCredentialMd5() { return credentialMd5; }
	public void setCredentialMd5(String credentialMd5) { this.credentialMd5 = credentialMd5; }
	public String getSalt() { return salt; }
	public void setSalt(String salt) { this.salt = salt; }
	public String getMobile() { return mobile; }
	public void setMobile(String mobile) { this.mobile = mobile; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
	public String getHeadUrl() { return headUrl; }
	public void setHeadUrl(String headUrl) { this.headUrl = headUrl; }
	public String getIdCardPosiUrl() { return idCardPosiUrl; }
	public void setIdCardPosiUrl(String idCardPosiUrl) { this.idCardPosiUrl = idCardPosiUrl; }
	public String getIdCardNegaUrl() { return idCardNegaUrl; }
	public void setIdCardNegaUrl(String idCardNegaUrl) { this.idCardNegaUrl = idCardNegaUrl; }
	public Integer getIsUser() { return isUser; }
	public void setIsUser(Integer isUser) { this.isUser = isUser; }
	public Integer getCreateUserType() { return createUserType; }
	public void setCreateUserType(Integer createUserType) { this.createUserType = createUserType; }
	public String getIsBingPartmember() { return isBingPartmember; }
	public void setIsBingPartmember(String isBingPartmember) { this.isBingPartmember = isBingPartmember; }
	public JSONObject getExtendTab() { return extendTab; }
	public void setExtendTab(JSONObject extendTab) { this.extendTab = extendTab; }
	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getUserCode() { return userCode; }
	public void setUserCode(String userCode) { this.userCode = userCode; }
	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	public String getUserEmail() { return userEmail; }
	public void setUserEmail(String userEmail) { this.userEmail = userEmail; }
	public String getUserPhone() { return userPhone; }
	public void setUserPhone(String userPhone) { this.userPhone = userPhone; }
	public String getSourceId() { return sourceId; }
	public void setSourceId(String sourceId) { this.sourceId = sourceId; }
	public String getSystemId() { return systemId; }
	public void setSystemId(String systemId) { this.systemId = systemId; }
	public String getEducation() { return education; }
	public void setEducation(String education) { this.education = education; }
	public String getPoliticalStatus() { return politicalStatus; }
	public void setPoliticalStatus(String politicalStatus) { this.politicalStatus = politicalStatus; }
	public String getMajor() { return major; }
	public void setMajor(String major) { this.major = major; }
	public String getSchool() { return school; }
	public void setSchool(String school) { this.school = school; }
	public Integer getAge() { return age; }
	public void setAge(Integer age) { this.age = age; }
	public String getLandlineNum() { return landlineNum; }
	public void setLandlineNum(String landlineNum) { this.landlineNum = landlineNum; }
	public String getSignPic() { return signPic; }
	public void setSignPic(String signPic) { this.signPic = signPic; }
}
