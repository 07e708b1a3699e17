/*
 * Serializable record of one layout's link to one company, built on SuperVO and carrying the
 * company's code, full name, property and organization type, who granted the link and when, and
 * the tenant. The accessors only store and return values. The one constant gives a numeric value
 * to compare against companyProperty.
 */
package com.dorrolin.icop.permission.layoutRelation.vo;

import com.dorrolin.icop.base.vo.SuperVO;
import java.io.Serializable;

/**
 * 布局与组织关系
 */
public class LayoutRelCompanyVO extends SuperVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String layoutId;
	private String companyId;
	private String companyCode;
	private String companyFullName;
	/**
	 * Boxed, so an unset property stays null; comparing it to COMPANY_PROPERTY_SELFANDSUB with ==
	 * unboxes it and throws NullPointerException when it is null, while
	 * Integer.valueOf(1).equals(getCompanyProperty()) simply returns false.
	 */
	private Integer companyProperty;
	private String orgType;
	private String authUserId;
	private String authUserName;
	/**
	 * Kept as text, not a date type, so any parsing or time ordering is left to the caller.
	 */
	private String authTime;
	private String tenantId;

	public String getLayoutId() {
		return layoutId;
	}

	public void setLayoutId(String layoutId) {
		this.layoutId = layoutId;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getCompanyCode() {
		return companyCode;
	}

	public void setCompanyCode(String companyCode) {
		this.companyCode = companyCode;
	}

	public String getCompanyFullName() {
		return companyFullName;
	}

	public void setCompanyFullName(String companyFullName) {
		this.companyFullName = companyFullName;
	}

	public Integer getCompanyProperty() {
		return companyProperty;
	}

	public void setCompanyProperty(Integer companyProperty) {
		this.companyProperty = companyProperty;
	}

	public String getOrgType() {
		return orgType;
	}

	public void setOrgType(String orgType) {
		this.orgType = orgType;
	}

	public String getAuthUserId() {
		return authUserId;
	}

	public void setAuthUserId(String authUserId) {
		this.authUserId = authUserId;
	}

	public String getAuthUserName() {
		return authUserName;
	}

	public void setAuthUserName(String authUserName) {
		this.authUserName = authUserName;
	}

	public String getAuthTime() {
		return authTime;
	}

	public void setAuthTime(String authTime) {
		this.authTime = authTime;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	/** 本级及下级 */
	public static final int COMPANY_PROPERTY_SELFANDSUB = 1;

}
