/*
 * Holds one tenant's enterprise profile as a mutable, serializable value object: record and tenant
 * ids, names, contact and address details, licence data, classification, status, submission and
 * audit times, the filling user and a contact person. Each private field has a plain getter and
 * setter that store and return the value exactly as given, with no validation, trimming, copying
 * or defaults. The enterprise service interface in this document takes and returns this type for
 * saving and for lookups by record id, tenant id or a list of ids.
 */
package com.dorrolin.icop.tenancy.api.enterprise.vo;

import java.io.Serializable;

/**
 * @Description: 租户企业vo
 */
public class TenantEnterpriseVO implements Serializable{
    /**
     * Fixed so serialized instances stay readable while the class changes; altering this value
     * makes previously serialized forms fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = -1203721583490212930L;
    
    /**id*/
    private String id;
    /**租户id*/
    private String tenantId;
    /**企业编码*/
    private String enterpriseCode;
    /**企业名*/
    private String enterpriseName;
    /**企业全称*/
    private String enterpriseFullName;
    /**区域信息*/
    private String enterpriseArea;
    /**电话*/
    private String enterpriseTel;
    /**详细地址*/
    private String enterpriseAddress;
    /**企业官网*/
    private String enterpriseOfficialWeb;
    /**企业邮箱*/
    private String enterpriseEmail;
    /**所属行业*/
    private String enterpriseIndustry;
    /**企业状态*/
    private int enterpriseStatus;
    /**营业执照*/
    private String enterpriseLicense;
    /**企业 营业执照  上传文件*/
    private String enterpriseLicenseFile;
    /**公司性质类型*/
    private String enterpriseType;
    /**企业图标*/
    private String enterpriseIcon;
    /**公司规模*/
    private String enterpriseScale;
    /** 提交时间 */
    private String commitTime;
    /** 审核/ 通过 /不通过日期 */
    private String auditTime;
    /**填报人*/
    private String userCode;
    /**联系人姓名*/
    private String contactName;
    /**联系人手机*/
    private String contactCellphone;
    /**联系人邮件*/
    private String contactEmail;
    
	/**
	 * The record's own id, separate from tenantId; getEnterpriseById matches on this value, while
	 * findByTenantId matches on the owning tenant's id.
	 */
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTenantId() {
		return tenantId;
	}
	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}
	public String getEnterpriseCode() {
		return enterpriseCode;
	}
	public void setEnterpriseCode(String enterpriseCode) {
		this.enterpriseCode = enterpriseCode;
	}
	public String getEnterpriseName() {
		return enterpriseName;
	}
	public void setEnterpriseName(String enterpriseName) {
		this.enterpriseName = enterpriseName;
	}
	
	public String getEnterpriseFullName() {
		return enterpriseFullName;
	}
	public void setEnterpriseFullName(String enterpriseFullName) {
		this.enterpriseFullName = enterpriseFullName;
	}
	public String getEnterpriseArea() {
		return enterpriseArea;
	}
	public void setEnterpriseArea(String enterpriseArea) {
		this.enterpriseArea = enterpriseArea;
	}
	public String getEnterpriseTel() {
		return enterpriseTel;
	}
	public void setEnterpriseTel(String enterpriseTel) {
		this.enterpriseTel = enterpriseTel;
	}
	public String getEnterpriseAddress() {
		return enterpriseAddress;
	}
	public void setEnterpriseAddress(String enterpriseAddress) {
		this.enterpriseAddress = enterpriseAddress;
	}
	public String getEnterpriseOfficialWeb() {
		return enterpriseOfficialWeb;
	}
	public void setEnterpriseOfficialWeb(String enterpriseOfficialWeb) {
		this.enterpriseOfficialWeb = enterpriseOfficialWeb;
	}
	public String getEnterpriseEmail() {
		return enterpriseEmail;
	}
	public void setEnterpriseEmail(String enterpriseEmail) {
		this.enterpriseEmail = enterpriseEmail;
	}
	public String getEnterpriseIndustry() {
		return enterpriseIndustry;
	}
	public void setEnterpriseIndustry(String enterpriseIndustry) {
		this.enterpriseIndustry = enterpriseIndustry;
	}
	
	/**
	 * Primitive int, so a new instance reports 0 rather than null, and callers cannot tell an
	 * unset status from a status of 0.
	 */
	public int getEnterpriseStatus() {
		return enterpriseStatus;
	}
	/**
	 * Takes any int; no range of allowed status codes is enforced here.
	 */
	public void setEnterpriseStatus(int enterpriseStatus) {
		this.enterpriseStatus = enterpriseStatus;
	}
	public String getEnterpriseLicense() {
		return enterpriseLicense;
	}
	public void setEnterpriseLicense(String enterpriseLicense) {
		this.enterpriseLicense = enterpriseLicense;
	}
	/**
	 * Kept apart from enterpriseLicense, so setting one never changes the other.
	 */
	public String getEnterpriseLicenseFile() {
		return enterpriseLicenseFile;
	}
	public void setEnterpriseLicenseFile(String enterpriseLicenseFile) {
		this.enterpriseLicenseFile = enterpriseLicenseFile;
	}
	public String getEnterpriseType() {
		return enterpriseType;
	}
	public void setEnterpriseType(String enterpriseType) {
		this.enterpriseType = enterpriseType;
	}
	public String getEnterpriseIcon() {
		return enterpriseIcon;
	}
	public void setEnterpriseIcon(String enterpriseIcon) {
		this.enterpriseIcon = enterpriseIcon;
	}
	public String getEnterpriseScale() {
		return enterpriseScale;
	}
	public void setEnterpriseScale(String enterpriseScale) {
		this.enterpriseScale = enterpriseScale;
	}
	/**
	 * Both commitTime and auditTime are plain strings; no date format is parsed or checked, so any
	 * text, including null or empty, passes through unchanged.
	 */
	public String getCommitTime() {
		return commitTime;
	}
	public void setCommitTime(String commitTime) {
		this.commitTime = commitTime;
	}
	public String getAuditTime() {
		return auditTime;
	}
	public void setAuditTime(String auditTime) {
		this.auditTime = auditTime;
	}
	/**
	 * userCode names whoever filled in the record, while the contact fields below describe a
	 * separate contact person; neither is tied to the other here.
	 */
	public String getUserCode() {
		return userCode;
	}
	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getContactName() {
		return contactName;
	}
	public void setContactName(String contactName) {
		this.contactName = contactName;
	}
	/**
	 * Stored as free text, so no phone or email format check applies to this or the contact email
	 * field.
	 */
	public String getContactCellphone() {
		return contactCellphone;
	}
	public void setContactCellphone(String contactCellphone) {
		this.contactCellphone = contactCellphone;
	}
	public String getContactEmail() {
		return contactEmail;
	}
	public void setContactEmail(String contactEmail) {
		this.contactEmail = contactEmail;
	}
    
}
