/*
 * Maps one row of bd_staff to a JPA entity of personal, employment, contact, credential and
 * linked-user columns. StaffSpecification filters these entities by dr, name, code, deptId and
 * companyId and sorts them by staffOrder, while OrgFunDivisionServiceApiImpl reads the same table
 * with plain SQL by raw column names such as companyid, position, mobilephone_num, userid and
 * staff_order. setAttributeValue lets a caller write any property by name, with Spring converting
 * the value to that property's type, for example "30" to Integer 30 for age.
 */
package com.dorrolin.icop.orgcenter.staff.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import com.dorrolin.icop.orgcenter.staff.vo.EnumStatus;
import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;
import org.springframework.beans.BeanWrapperImpl;

/**
 * 人员实体
 */
@Entity
@Table(name = "bd_staff")
public class StaffEntity extends AbsIdEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * code and name are the two fields matched with like %value% by StaffSpecification's
	 * searchParam and by the keyword of the raw staff SQL.
	 */
	@Column(name = "code")
	private String code;
	@Column(name = "number")
	private String number;
	@Column(name = "name")
	private String name;
	/**
	 * sex is an Integer copied as-is into StaffVO by the staff SQL; this class gives it no fixed
	 * set of values.
	 */
	@Column(name = "sex")
	private Integer sex;
	/**
	 * birthday and age are separate columns; nothing here derives one from the other, so they can
	 * disagree when only one is set.
	 */
	@Column(name = "birthday")
	private Date birthday;
	/**
	 * hireDate, workTime and graduationTime are java.util.Date values stored as given, with no
	 * order among them checked here.
	 */
	@Column(name = "hire_date")
	private Date hireDate;
	@Column(name = "work_time")
	private Date workTime;
	@Column(name = "graduation_time")
	private Date graduationTime;
	@Column(name = "native_place")
	private String nativePlace;
	@Column(name = "education")
	private String education;
	@Column(name = "political_status")
	private String politicalStatus;
	@Column(name = "major")
	private String major;
	@Column(name = "school")
	private String school;
	@Column(name = "address")
	private String address;
	@Column(name = "post")
	private String post;
	@Column(name = "age")
	private Integer age;
	/**
	 * companyId maps to column companyid; the raw SQL in OrgFunDivisionServiceApiImpl filters on
	 * s.companyid, so renaming the column breaks those queries as well as this mapping.
	 */
	@Column(name = "companyid")
	private String companyId;
	/**
	 * deptId maps to column deptid; StaffSpecification matches it exactly when it is not blank.
	 */
	@Column(name = "deptid")
	private String deptId;
	/**
	 * positionId maps to column position, which the raw staff SQL aliases back as position_id.
	 */
	@Column(name = "position")
	private String positionId;
	/**
	 * Stored by enum constant name (EnumType.STRING), so after a constant of EnumStatus is
	 * renamed, rows holding the old name no longer map to any constant.
	 */
	@Column(name = "status")
	@Enumerated(EnumType.STRING)
	private EnumStatus status;
	@Column(name = "staff_type_id")
	private String staffTypeId;
	/**
	 * staffOrder is the sort key: StaffSpecification orders ascending by it and the raw staff SQL
	 * orders by s.staff_order.
	 */
	@Column(name = "staff_order")
	private Long staffOrder;
	@Column(name = "credential_type")
	private Integer credentialType;
	@Column(name = "credential_code")
	private String credentialCode;
	/**
	 * credentialMd5 and salt are stored as given; this class computes neither of them.
	 */
	@Column(name = "credential_md5")
	private String credentialMd5;
	@Column(name = "salt")
	private String salt;
	/**
	 * mobile maps to column mobilephone_num, which the raw staff SQL aliases back to mobile.
	 */
	@Column(name = "mobilephone_num")
	private String mobile;
	@Column(name = "landline_num")
	private String landlineNum;
	@Column(name = "email")
	private String email;
	@Column(name = "sign_pic")
	private String signPic;
	@Column(name = "head_url")
	private String headUrl;
	@Column(name = "id_card_posi_url")
	private String idCardPosiUrl;
	@Column(name = "id_card_nega_url")
	private String idCardNegaUrl;
	/**
	 * isUser is an Integer kept apart from userId; nothing here keeps the two consistent.
	 */
	@Column(name = "is_user")
	private Integer isUser;
	/**
	 * userId maps to column userid, the value the raw staff SQL matches against
	 * bd_org_fun_division.user_id to find the people in charge of a function.
	 */
	@Column(name = "userid")
	private String userId;
	/**
	 * userCode and userName are separate columns read directly by the raw staff SQL; setting
	 * userId does not change them.
	 */
	@Column(name = "user_code")
	private String userCode;
	@Column(name = "user_name")
	private String userName;
	@Column(name = "user_email")
	private String userEmail;
	@Column(name = "user_phone")
	private String userPhone;
	/**
	 * sourceId and systemId are stored as given; nothing in this class sets them.
	 */
	@Column(name = "source_id")
	private String sourceId;
	@Column(name = "system_id")
	private String systemId;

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
	public EnumStatus getStatus() { return status; }
	public void setStatus(EnumStatus status) { this.status = status; }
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
	public String getLandlineNum() { return landlineNum; }
	public void setLandlineNum(String landlineNum) { this.landlineNum = landlineNum; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
	public String getSignPic() { return signPic; }
	public void setSignPic(String signPic) { this.signPic = signPic; }
	public String getHeadUrl() { return headUrl; }
	public void setHeadUrl(String headUrl) { this.headUrl = headUrl; }
	public String getIdCardPosiUrl() { return idCardPosiUrl; }
	public void setIdCardPosiUrl(String idCardPosiUrl) { this.idCardPosiUrl = idCardPosiUrl; }
	public String getIdCardNegaUrl() { return idCardNegaUrl; }
	public void setIdCardNegaUrl(String idCardNegaUrl) { this.idCardNegaUrl = idCardNegaUrl; }
	public Integer getIsUser() { return isUser; }
	public void setIsUser(Integer isUser) { this.isUser = isUser; }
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
	/** Sets the property of this name, converting the value to its type. */
	public void setAttributeValue(String name, Object value) { new BeanWrapperImpl(this).setPropertyValue(name, value); }
}
