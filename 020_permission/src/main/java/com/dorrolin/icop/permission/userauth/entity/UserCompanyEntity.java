/*
 * JPA entity for table sm_user_company, one row per link between a user and an organization, with
 * the organization's category and type, when the link was granted and by which user.
 * UserCompanyDao reads these rows filtered by user and tenant. The accessors copy values straight
 * through with no checks.
 */
package com.dorrolin.icop.permission.userauth.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "sm_user_company")
public class UserCompanyEntity extends AbsIdEntity implements Serializable {

	private static final long serialVersionUID = -8066210946814851133L;

	/**
	 * 用户ID
	 */
	@Column(name = "user_id")
	private String userId;
	
	/**
	 * 机构ID
	 */
	@Column(name = "company_id")
	private String companyId;
	
	/**
	 * 机构分类
	 */
	@Column(name = "company_property")
	private Integer companyProperty;
	
	/**
	 * 机构类型
	 */
	@Column(name = "org_type")
	private Integer orgType;
	
	/**
	 * 授权时间
	 */
	@Column(name = "auth_time")
	private String authTime;
	
	/**
	 * 授权人用户ID
	 */
	@Column(name = "auth_user_id")
	private String authUserId;
	
	public String getCompanyId(){
		return companyId;
	}
	
	public void setCompanyId(String companyId){
		this.companyId=companyId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	
	/**
	 * The grant time is kept as a String, so this entity enforces no date format.
	 */
	public String getAuthTime() {
		return authTime;
	}

	public void setAuthTime(String authTime) {
		this.authTime = authTime;
	}

	/**
	 * Category and type are boxed Integer, so they read as null when the column is null.
	 */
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

	public String getAuthUserId() {
		return authUserId;
	}

	public void setAuthUserId(String authUserId) {
		this.authUserId = authUserId;
	}

}
