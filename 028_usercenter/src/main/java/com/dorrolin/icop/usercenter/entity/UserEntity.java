/*
 * Maps one row of pub_tenant_user with field access, since @Id is on a field, so Hibernate reads
 * and writes the fields directly. Every field except serialVersionUID is persistent, including
 * versionNum, which has no @Column. The key is not generated, so callers must set userId before
 * saving. Links to company, department, tenant, system, source and supplier are plain strings with
 * no association.
 */
package com.dorrolin.icop.usercenter.entity;

import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * One user of a tenant (pub_tenant_user), keyed by user_id. dr 0 marks a live row for the native queries of UserDao.
 */
@Entity
@Table(name = "pub_tenant_user")
public class UserEntity implements Serializable {

	/**
	 * Fixed, so serialized instances stay readable across rebuilds while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "user_id")
	private String userId;

	@Column(name = "user_code")
	private String userCode;

	@Column(name = "user_name")
	private String userName;

	@Column(name = "user_mobile")
	private String userMobile;

	@Column(name = "user_email")
	private String userEmail;

	/**
	 * The stored password text and its salt are two separate columns. Nothing here computes or
	 * checks them, so whoever sets userPassword must also keep salt in step.
	 */
	@Column(name = "user_password")
	private String userPassword;

	@Column(name = "salt")
	private String salt;

	/**
	 * Both are primitive ints. New users write 0, and a row with NULL in type_id or user_states
	 * cannot be loaded.
	 */
	@Column(name = "type_id")
	private int typeId;

	@Column(name = "user_states")
	private int userStates;

	@Column(name = "user_avator")
	private String userAvator;

	@Column(name = "company_id")
	private String companyId;

	@Column(name = "department_id")
	private String departmentId;

	/**
	 * Kept as a string, not a Date. Its format is whatever the writer used, and comparisons on it
	 * are string comparisons.
	 */
	@Column(name = "register_date")
	private String registerDate;

	@Column(name = "tenant_id")
	private String tenantId;

	@Column(name = "system_id")
	private String systemId;

	@Column(name = "source_id")
	private String sourceId;

	/**
	 * Kept as a string, like registerDate. Code that reads it must parse it in the format it was
	 * written in.
	 */
	@Column(name = "pwdstarttime")
	private String pwdstarttime;

	private Long versionNum;

	@Column(name = "supplier_id")
	private String supplierId;

	/**
	 * The 0 applies only to users created with new. Hibernate sets the field from the column on
	 * load, so NULL leaves dr null.
	 */
	@Column(name = "dr")
	private Integer dr = 0;

	/** "1" while the user is bound to a staff record (IUserService.bind), "0" once cleared. */
	@Column(name = "is_being_binds")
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

	public String getIsBeingBinds() {
		return isBeingBinds;
	}

	public void setIsBeingBinds(String isBeingBinds) {
		this.isBeingBinds = isBeingBinds;
	}

	public Integer getDr() {
		return dr;
	}

	public void setDr(Integer dr) {
		this.dr = dr;
	}

}
