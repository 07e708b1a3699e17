/*
 * Serializable flat user bean holding much the same account fields as UserBaseVO, plus an apps
 * string and the outer user's dr, flag, system and id number. It has plain accessors only. Unlike
 * UserBaseVO, typeId and userStates are boxed here while userType stays an int.
 */
package com.dorrolin.icop.usercenter.vo;

import java.io.Serializable;

/**
 * 用户信息, as the user center lists it (see UserServiceImpl.toUserVO);
 */
public class UserVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;
	private String userCode;
	private String userName;
	private String userMobile;
	private String userEmail;
	/**
	 * Nothing here marks userPassword or salt with JsonIgnore, so both are ordinary properties and
	 * Jackson writes them out whenever they are set.
	 */
	private String userPassword;
	private String salt;
	private String companyId;
	private String departmentId;
	private String registerDate;
	private String tenantId;
	/**
	 * typeId and userStates are Integer here but int in UserBaseVO. Passing a null one to
	 * UserBaseVO's int setter throws NullPointerException on unboxing.
	 */
	private Integer typeId;
	private Integer userStates;
	private String userAvator;
	private String systemId;
	private String sourceId;
	/**
	 * A single plain string that nothing here splits or parses.
	 */
	private String apps;
	private Long versionNum;
	/**
	 * A primitive int, unlike typeId, so an unset userType reads 0 and cannot be told apart from a
	 * stored 0.
	 */
	private int userType;
	/** dr of the outer user, as text */
	private String sdr;
	/** flag of the outer user, as text */
	private String flag;
	/** system and identification number of the outer user */
	private String sysid;
	/**
	 * Together with sysid, this forms the pair that UserThirdVO compares on. This class has no
	 * equals of its own, so two UserVO objects are equal only when they are the same object.
	 */
	private String idnumber;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public String getSalt() {
		return salt;
	}

	public void setSalt(String salt) {
		this.salt = salt;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getDepartmentId() {
		return departmentId;
	}

	public void setDepartmentId(String departmentId) {
		this.departmentId = departmentId;
	}

	public String getRegisterDate() {
		return registerDate;
	}

	public void setRegisterDate(String registerDate) {
		this.registerDate = registerDate;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public Integer getTypeId() {
		return typeId;
	}

	public void setTypeId(Integer typeId) {
		this.typeId = typeId;
	}

	public Integer getUserStates() {
		return userStates;
	}

	public void setUserStates(Integer userStates) {
		this.userStates = userStates;
	}

	public String getUserAvator() {
		return userAvator;
	}

	public void setUserAvator(String userAvator) {
		this.userAvator = userAvator;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}

	public String getApps() {
		return apps;
	}

	public void setApps(String apps) {
		this.apps = apps;
	}

	public Long getVersionNum() {
		return versionNum;
	}

	public void setVersionNum(Long versionNum) {
		this.versionNum = versionNum;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public String getSysid() {
		return sysid;
	}

	public void setSysid(String sysid) {
		this.sysid = sysid;
	}

	public String getIdnumber() {
		return idnumber;
	}

	public void setIdnumber(String idnumber) {
		this.idnumber = idnumber;
	}

	public String getSdr() {
		return sdr;
	}

	public void setSdr(String sdr) {
		this.sdr = sdr;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

}
