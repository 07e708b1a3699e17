/*
 * Serializable carrier of a user's account data: identity and contact, password and salt, type and
 * state flags, company, department, tenant and outer-system links. The password and salt are
 * marked JsonIgnore, so Jackson neither writes them to JSON nor fills them from it, while Java
 * serialization still carries them. PasswordUtils reads userPassword, salt and userCode from this
 * object to build the stored hash, and fills salt through setSalt. Its accessors are plain, so the
 * int fields read 0 when never set.
 */
package com.dorrolin.icop.usercenter.vo;

import com.fasterxml.jackson.annotation.JsonIgnore;
import java.io.Serializable;

/**
 * 用户基本信息: one row of pub_tenant_user (UserEntity), copied to and from it property by property.
 */
public class UserBaseVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;
	/**
	 * userCode is part of the stored password hash. For code a1, salt s and SHA password p, the
	 * hash is sha256Hex of "a1:s:p", so changing the code without re-encoding the password leaves
	 * a hash that no longer matches.
	 */
	private String userCode;
	private String userName;
	private String userMobile;
	private String userEmail;
	/** password as stored: SHA of the plain password, salted with the user code (PasswordUtils); never in answers */
	@JsonIgnore
	private String userPassword;
	/**
	 * PasswordUtils.setSalt fills this with a random UUID without its dashes (32 hex characters).
	 * The salt is part of the hash, so changing it without re-encoding the password breaks the
	 * match just as a changed user code does.
	 */
	@JsonIgnore
	private String salt;
	/** 1 marks the tenant's super user; saveUser gives a new user 3 when unset */
	private int typeId;
	/** 1 enabled, 0 disabled */
	private int userStates;
	private String userAvator;
	private String companyId;
	private String departmentId;
	/**
	 * registerDate and pwdstarttime are held as plain strings, and no format is checked here.
	 */
	private String registerDate;
	private String tenantId;
	private String systemId;
	private String sourceId;
	private String pwdstarttime;
	/**
	 * A boxed Long, so an unset version stays null rather than 0.
	 */
	private Long versionNum;
	private String supplierId;
	/** outer user type of a supplier or other user, as sent to IUserApiService.save */
	private int userType;
	/** "1" when the user was made for a staff record */
	private String isBeingBinds;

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

	public int getTypeId() {
		return typeId;
	}

	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}

	public int getUserStates() {
		return userStates;
	}

	public void setUserStates(int userStates) {
		this.userStates = userStates;
	}

	public String getUserAvator() {
		return userAvator;
	}

	public void setUserAvator(String userAvator) {
		this.userAvator = userAvator;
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

	public String getPwdstarttime() {
		return pwdstarttime;
	}

	public void setPwdstarttime(String pwdstarttime) {
		this.pwdstarttime = pwdstarttime;
	}

	public Long getVersionNum() {
		return versionNum;
	}

	public void setVersionNum(Long versionNum) {
		this.versionNum = versionNum;
	}

	public String getSupplierId() {
		return supplierId;
	}

	public void setSupplierId(String supplierId) {
		this.supplierId = supplierId;
	}

	public int getUserType() {
		return userType;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public String getIsBeingBinds() {
		return isBeingBinds;
	}

	public void setIsBeingBinds(String isBeingBinds) {
		this.isBeingBinds = isBeingBinds;
	}

}
