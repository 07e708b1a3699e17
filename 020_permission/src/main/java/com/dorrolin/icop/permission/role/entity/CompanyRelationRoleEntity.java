/*
 * JPA entity for table sm_role_company_relation: each row ties a role to a company and records the
 * company's property and org type, a user id and an authorisation time.
 */
package com.dorrolin.icop.permission.role.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 角色与组织关系
 */
@Entity
@Table(name = "sm_role_company_relation")
public class CompanyRelationRoleEntity extends AbsIdEntity {
	private static final long serialVersionUID = 1L;

	@Column(name = "role_id")
	private String roleId;

	@Column(name = "company_id")
	private String companyId;

	/**
	 * companyProperty and orgType are Integer, so a NULL column loads as null and needs a check
	 * before unboxing.
	 */
	@Column(name = "company_property")
	private Integer companyProperty;

	@Column(name = "org_type")
	private Integer orgType;

	@Column(name = "user_id")
	private String userId;

	/**
	 * authTime is a string, not a date, so comparing or sorting it as text only orders correctly
	 * if every value uses one fixed-width format.
	 */
	@Column(name = "auth_time")
	private String authTime;

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public Integer getCompanyProperty() {
		return companyProperty;
	}

	public void setCompanyProperty(Integer companyProperty) {
		this.companyProperty = companyProperty;
	}

	public Integer getOrgType() {
		return orgType;
	}

	public void setOrgType(Integer orgType) {
		this.orgType = orgType;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getAuthTime() {
		return authTime;
	}

	public void setAuthTime(String authTime) {
		this.authTime = authTime;
	}

}
