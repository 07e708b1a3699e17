/*
 * Maps one row of pub_tenant_user_mgr to a JPA entity that links a user id to a company id and a
 * role id, with an isPower number. Each field is read and written through plain getters and
 * setters that make no checks.
 */
package com.dorrolin.icop.usercenter.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A system manager (pub_tenant_user_mgr): the user, the company it manages and its role.
 */
@Entity
@Table(name = "pub_tenant_user_mgr")
public class UserMgrEntity extends AbsIdEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "user_id")
	private String userId;

	@Column(name = "company_id")
	private String companyId;

	@Column(name = "role_id")
	private String roleId;

	/**
	 * This field is a primitive int, so a row or object with no value set reads as 0 rather than
	 * null, unlike the other columns.
	 */
	@Column(name = "is_power")
	private int isPower;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public int getIsPower() {
		return isPower;
	}

	public void setIsPower(int isPower) {
		this.isPower = isPower;
	}

}
