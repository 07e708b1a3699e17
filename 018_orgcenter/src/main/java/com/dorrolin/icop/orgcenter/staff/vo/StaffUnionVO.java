/*
 * Holds one row of a staff query that combines person fields with company, department and position
 * names and the linked user account, and also serves as a Spring JDBC RowMapper for that row. An
 * instance can be passed wherever Spring JDBC expects a RowMapper<StaffUnionVO>. mapRow then
 * builds a BeanPropertyRowMapper for this class. That mapper reads each column by its label and
 * sets the property whose name matches, either directly or in underscore form, ignoring case.
 * Every other member is a plain field with a pass-through getter and setter, so an instance
 * carries nothing beyond the mapped values.
 */
package com.dorrolin.icop.orgcenter.staff.vo;

import com.dorrolin.icop.base.vo.SuperVO;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.RowMapper;

/**
 * 人员联合查询VO
 */
public class StaffUnionVO extends SuperVO implements RowMapper<StaffUnionVO> {

	/**
	 * Fixed at 1, so serialized instances stay readable after fields are added. Changing it makes
	 * previously serialized forms fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private String partId;
	private String code;
	private String name;
	/**
	 * A boxed Integer, like the other numeric fields here, so a NULL column maps to null instead
	 * of failing or defaulting to zero.
	 */
	private Integer sex;
	private Date birthday;
	private String companyId;
	private String company;
	private String deptId;
	private String dept;
	private String positionId;
	/**
	 * StaffVO has a position property but no positionName, so a copy that matches property names
	 * leaves StaffVO.position empty.
	 */
	private String positionName;
	/**
	 * Text here, while StaffVO types status as EnumStatus, so moving a value between the two needs
	 * an explicit conversion.
	 */
	private String status;
	private String nativePlace;
	private String education;
	private String politicalStatus;
	private String major;
	private String school;
	private Date graduationTime;
	private Date workTime;
	/**
	 * Unlike birthday, graduationTime and workTime, which are java.util.Date, this is a
	 * java.sql.Timestamp, so code that sets it must pass a Timestamp.
	 */
	private Timestamp jobStartTime;
	private String credentialCode;
	private Integer credentialType;
	private String mobile;
	private String signPic;
	private String landlineNum;
	/**
	 * Stored as given. Nothing here derives it from birthday, so the two values are independent.
	 */
	private Integer age;
	private String post;
	private Integer isUser;
	private String email;
	/**
	 * Matched to a column labelled order, ignoring case. StaffVO has no order property, only
	 * staffOrder, so a name-matched copy does not carry this value across.
	 */
	private Long order;
	private String userId;
	private String userCode;
	private String userName;
	private String address;
	private String staffTypeId;
	/**
	 * A String here but an Integer in StaffVO. StaffVO.setProperty takes this text and parses it
	 * with Integer.valueOf.
	 */
	private String property;

	public String getPartId() { return partId; }
	public void setPartId(String partId) { this.partId = partId; }
	public String getCode() { return code; }
	public void setCode(String code) { this.code = code; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public Integer getSex() { return sex; }
	public void setSex(Integer sex) { this.sex = sex; }
	public Date getBirthday() { return birthday; }
	public void setBirthday(Date birthday) { this.birthday = birthday; }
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
	public String getPositionName() { return positionName; }
	public void setPositionName(String positionName) { this.positionName = positionName; }
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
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
	public Date getGraduationTime() { return graduationTime; }
	public void setGraduationTime(Date graduationTime) { this.graduationTime = graduationTime; }
	public Date getWorkTime() { return workTime; }
	public void setWorkTime(Date workTime) { this.workTime = workTime; }
	public Timestamp getJobStartTime() { return jobStartTime; }
	public void setJobStartTime(Timestamp jobStartTime) { this.jobStartTime = jobStartTime; }
	public String getCredentialCode() { return credentialCode; }
	public void setCredentialCode(String credentialCode) { this.credentialCode = credentialCode; }
	public Integer getCredentialType() { return credentialType; }
	public void setCredentialType(Integer credentialType) { this.credentialType = credentialType; }
	public String getMobile() { return mobile; }
	public void setMobile(String mobile) { this.mobile = mobile; }
	public String getSignPic() { return signPic; }
	public void setSignPic(String signPic) { this.signPic = signPic; }
	public String getLandlineNum() { return landlineNum; }
	public void setLandlineNum(String landlineNum) { this.landlineNum = landlineNum; }
	public Integer getAge() { return age; }
	public void setAge(Integer age) { this.age = age; }
	public String getPost() { return post; }
	public void setPost(String post) { this.post = post; }
	public Integer getIsUser() { return isUser; }
	public void setIsUser(Integer isUser) { this.isUser = isUser; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
	public Long getOrder() { return order; }
	public void setOrder(Long order) { this.order = order; }
	public String getUserId() { return userId; }
	public void setUserId(String userId) { this.userId = userId; }
	public String getUserCode() { return userCode; }
	public void setUserCode(String userCode) { this.userCode = userCode; }
	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	public String getAddress() { return address; }
	public void setAddress(String address) { this.address = address; }
	public String getStaffTypeId() { return staffTypeId; }
	public void setStaffTypeId(String staffTypeId) { this.staffTypeId = staffTypeId; }
	public String getProperty() { return property; }
	public void setProperty(String property) { this.property = property; }
	/**
	 * Does not read or fill this instance. Each call creates a new BeanPropertyRowMapper for
	 * StaffUnionVO and returns the new object it fills, so one instance can serve as the mapper
	 * for a whole result set. Columns with no matching property are skipped, and properties with
	 * no matching column stay null.
	 */
	@Override
	public StaffUnionVO mapRow(ResultSet rs, int rowNum) throws SQLException { return BeanPropertyRowMapper.newInstance(StaffUnionVO.class).mapRow(rs, rowNum); }
}
