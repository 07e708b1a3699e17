/*
 * Flat serializable bean that puts one employee's personal data next to the data of the
 * enterprise, company and department they belong to, so a single object can carry both. It has
 * sixteen string properties and only getters and setters. Nothing is validated, parsed or
 * defaulted, and every property starts as null.
 */
package com.dorrolin.icop.permission.enterpriseStaff.web.bo;

import java.io.Serializable;

/**
 * 企业员工
 */
public class EnterpriseStaffBO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * userCode, userName, sex and mobile describe the employee; the fields from companyName on
	 * describe where they work.
	 */
	private String userCode;
	private String userName;
	private String sex;
	/**
	 * The mobile number is free text, so leading zeros, a country prefix or spaces are kept
	 * exactly as given.
	 */
	private String mobile;
	private String companyName;
	private String deptName;
	private String enterpriseName;
	private String enterpriseType;
	private String enterpriseIndustry;
	private String enterpriseScale;
	private String enterpriseArea;
	private String enterpriseAddress;
	/**
	 * The registration time is a string, not a date, so sorting or comparing it only works if
	 * every producer uses one fixed-width format.
	 */
	private String enterpriseRegistTime;
	/**
	 * Registered capital is a string too, so no arithmetic happens here, and "500" and "500.00"
	 * compare as unequal.
	 */
	private String regCapital;
	/**
	 * The social credit code is stored as given; its length and check characters are not verified.
	 */
	private String socialCreditCode;
	private String taxCategory;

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

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getEnterpriseName() {
		return enterpriseName;
	}

	public void setEnterpriseName(String enterpriseName) {
		this.enterpriseName = enterpriseName;
	}

	public String getEnterpriseType() {
		return enterpriseType;
	}

	public void setEnterpriseType(String enterpriseType) {
		this.enterpriseType = enterpriseType;
	}

	public String getEnterpriseIndustry() {
		return enterpriseIndustry;
	}

	public void setEnterpriseIndustry(String enterpriseIndustry) {
		this.enterpriseIndustry = enterpriseIndustry;
	}

	public String getEnterpriseScale() {
		return enterpriseScale;
	}

	public void setEnterpriseScale(String enterpriseScale) {
		this.enterpriseScale = enterpriseScale;
	}

	public String getEnterpriseArea() {
		return enterpriseArea;
	}

	public void setEnterpriseArea(String enterpriseArea) {
		this.enterpriseArea = enterpriseArea;
	}

	public String getEnterpriseAddress() {
		return enterpriseAddress;
	}

	public void setEnterpriseAddress(String enterpriseAddress) {
		this.enterpriseAddress = enterpriseAddress;
	}

	public String getEnterpriseRegistTime() {
		return enterpriseRegistTime;
	}

	public void setEnterpriseRegistTime(String enterpriseRegistTime) {
		this.enterpriseRegistTime = enterpriseRegistTime;
	}

	public String getRegCapital() {
		return regCapital;
	}

	public void setRegCapital(String regCapital) {
		this.regCapital = regCapital;
	}

	public String getSocialCreditCode() {
		return socialCreditCode;
	}

	public void setSocialCreditCode(String socialCreditCode) {
		this.socialCreditCode = socialCreditCode;
	}

	public String getTaxCategory() {
		return taxCategory;
	}

	public void setTaxCategory(String taxCategory) {
		this.taxCategory = taxCategory;
	}

}
