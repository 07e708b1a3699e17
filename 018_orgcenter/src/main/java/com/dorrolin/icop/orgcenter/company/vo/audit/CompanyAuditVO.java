/*
 * Holds one company's certification submission and its audit result as 50 String fields. Each
 * field has a plain getter and setter that return or replace the value unchanged. Nothing here
 * validates, trims or converts input, so dates, amounts, codes and states stay as the caller's
 * text, and any format rule lives in the code that fills or reads them. The fields cover tenant
 * and submitter, company profile, legal representative, authorised-person files, certificates for
 * social credit, business licence, organisation code and tax registration, contact details and the
 * audit outcome.
 */
package com.dorrolin.icop.orgcenter.company.vo.audit;

import com.dorrolin.icop.base.vo.SuperVO;

/**
 * 
 * 类名称：CompanyAuditVO
 * 类描述：企业认证审核表<br>
 */
public class CompanyAuditVO extends SuperVO{
	/**
	 * Fixed at 1L. Changing it makes Java deserialisation of instances serialised earlier fail
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Tenant the record belongs to, kept as text and never checked against anything in this class.
	 */
	private String tenantId;				//租户id
	/**
	 * Carries the same description as socialCreditCode, yet the two are independent fields.
	 * Setting one never updates the other, so a reader must know which one its writer filled.
	 */
	private String enterpriseCode;			//统一社会信用代码			
	private String enterpriseName;			//公司名称
	private String enterpriseTel;			//公司电话
	private String enterpriseFullName;		//公司全称
	private String enterpriseArea;			//公司地区
	private String enterpriseIndustry;		//公司行业 
	private String enterpriseScale;		//公司规模	
	/**
	 * legalName, legalCardNo and legalTel describe the legal representative. The card number and
	 * phone are kept exactly as given, with no length or checksum test.
	 */
	private String legalName;				//法人姓名
	private String legalCardNo;			//法人身份证号
	private String legalTel;				//法人手机
	/**
	 * referCode and referUserid are stored separately, and nothing here keeps them consistent with
	 * each other.
	 */
	private String referCode;				//推荐码  					
	private String referUserid;			//推荐人id
	private String enterpriseType;			//企业类型
	/**
	 * Held as a String, so any date format the caller uses is kept, and comparing two values
	 * compares text, not dates.
	 */
	private String enterpriseRegistTime;	//企业注册时间
	private String taxCategory;				//纳税类型
	/**
	 * Text rather than a number. Parsing, rounding and units are left to whoever reads it.
	 */
	private String annualSales;			//年销售额				 
	private String enterpriseIcon;			//企业头像
	/**
	 * The *File fields hold only text that stands for a document. This class never opens, resolves
	 * or checks it.
	 */
	private String legalCardNoFile;			//法人身份证文件
	private String legalAuthFile;			//法人授权文件
	private String mandataryCardNoFile;	//被授权人身份证文件
	private String mandatarySocialSecurityFile;//被授权人社保文件 
	/**
	 * A String, not a boolean. The values it can take are decided by callers, not here.
	 */
	private String threeInOne;				//三证合一
	
	/**
	 * Each certificate below has a code, a validity field and a file field. None is required, and
	 * one that is never set stays null.
	 */
	private String  socialCreditCode;		//统一社会信用代码
    private String  socialCreditTime;		//社会信用证有效期   
	private String  socialCreditFile;		//社会信用证文件  
	
	/**
	 * Business-licence group: number, validity and file, all free text.
	 */
	private String enterpriseLicense;		//营业执照号 					
	private String licenseDate;			//营业执照有效期	
	private String enterpriseLicenseFile;  //营业执照文件				
	
	/**
	 * Organisation-code group. The accessor names keep the field spelling "Certficate", so the
	 * bean property is orgCertficateDate, not a corrected spelling.
	 */
	private String orgCode;				//组织机构代码		  	 				
	private String orgCertficateDate;	//组织机构证有效期 			
	private String orgCertficateFile;	//组织机构证文件				
	
	/**
	 * Tax-registration group. Here the file field is declared before the date field, unlike the
	 * other groups. That order only affects toString output.
	 */
	private String taxCode;				//税务登记证号 			
	private String taxRegFile;				//税务登记证文件 		
	private String taxRegDate;				//税务登记证有效期 				
	/**
	 * Separate from legalAuthFile and the mandatary files, and filling one does not fill the
	 * others.
	 */
	private String enterpriseAuthFile; 		//企业认证授权文件 				
	
	/**
	 * Submission time is text like auditTime, so telling which came first needs parsing outside
	 * this class.
	 */
	private String commitTime;				//提交时间 					
	/**
	 * Set independently of referUserid. Nothing here ties the submitting user to the referrer.
	 */
	private String userId;					//用户id  			
	private String enterpriseAddress;		//公司地址					
	private String enterpriseOfficialWeb;	//公司官网		
	private String enterpriseEmail;		//公司邮箱					
	/**
	 * The contact fields are independent of the legal-representative fields, and either set may be
	 * null while the other is filled.
	 */
	private String contactName;			//联系人姓名
	private String contactCellphone;       //联系人手机		
	private String contactEmail;           //联系人邮箱						
	/**
	 * Accessed through getDesc/setDesc, matching the field name exactly.
	 */
	private String desc;
	/**
	 * Audit state as free text. Allowed values and legal transitions are not enforced here.
	 */
	private String enterpriseStatus;		//审核状态	
	/**
	 * auditName, auditOpinion and auditTime record the audit result and are only meaningful once
	 * some caller has set them. Until then they are null.
	 */
	private String auditName;				//审核人			
	private String auditOpinion;			//审核意见	
	private String auditTime;				//审核时间	
	/**
	 * Registered capital as text. Amount and unit are whatever the caller wrote.
	 */
	private String regCapital;

	/**
	 * Each accessor below returns or replaces its field directly. A setter given null clears the
	 * field, and the next getter call returns null.
	 */
	public String getRegCapital() {
		return regCapital;
	}

	public void setRegCapital(String regCapital) {
		this.regCapital = regCapital;
	}

	/**
	 * Property name is referUserid with a lowercase "id", unlike userId, so bean-style lookups
	 * must use this exact spelling.
	 */
	public String getReferUserid() {
		return referUserid;
	}

	public void setReferUserid(String referUserid) {
		this.referUserid = referUserid;
	}

	public String getReferCode() {
		return referCode;
	}

	public void setReferCode(String referCode) {
		this.referCode = referCode;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * Tenant id is readable and writable like any other field. It is not fixed at construction.
	 */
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

	/**
	 * enterpriseName and enterpriseFullName are set independently, so a short name does not imply
	 * a full name.
	 */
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
	 * Bean property here is orgCertficateFile, spelled as the field.
	 */
	public String getOrgCertficateFile() {
		return orgCertficateFile;
	}

	public void setOrgCertficateFile(String orgCertficateFile) {
		this.orgCertficateFile = orgCertficateFile;
	}

	public String getOrgCertficateDate() {
		return orgCertficateDate;
	}

	public void setOrgCertficateDate(String orgCertficateDate) {
		this.orgCertficateDate = orgCertficateDate;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}

	public String getEnterpriseAuthFile() {
		return enterpriseAuthFile;
	}

	public void setEnterpriseAuthFile(String enterpriseAuthFile) {
		this.enterpriseAuthFile = enterpriseAuthFile;
	}

	public String getLicenseDate() {
		return licenseDate;
	}

	public void setLicenseDate(String licenseDate) {
		this.licenseDate = licenseDate;
	}

	/**
	 * Licence number is returned as stored, with no normalisation of case or spaces.
	 */
	public String getEnterpriseLicense() {
		return enterpriseLicense;
	}

	public void setEnterpriseLicense(String enterpriseLicense) {
		this.enterpriseLicense = enterpriseLicense;
	}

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

	public String getEnterpriseStatus() {
		return enterpriseStatus;
	}

	/**
	 * Accepts any text, including null, and does not check the previous state.
	 */
	public void setEnterpriseStatus(String enterpriseStatus) {
		this.enterpriseStatus = enterpriseStatus;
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

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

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

	public String getCommitTime() {
		return commitTime;
	}

	public void setCommitTime(String commitTime) {
		this.commitTime = commitTime;
	}

	/**
	 * Returns the stored text, which may hold digits, units or anything else the caller wrote.
	 */
	public String getAnnualSales() {
		return annualSales;
	}

	public void setAnnualSales(String annualSales) {
		this.annualSales = annualSales;
	}

	public String getTaxRegFile() {
		return taxRegFile;
	}

	public void setTaxRegFile(String taxRegFile) {
		this.taxRegFile = taxRegFile;
	}

	public String getTaxRegDate() {
		return taxRegDate;
	}

	public void setTaxRegDate(String taxRegDate) {
		this.taxRegDate = taxRegDate;
	}

	public String getTaxCode() {
		return taxCode;
	}

	public void setTaxCode(String taxCode) {
		this.taxCode = taxCode;
	}

	public String getTaxCategory() {
		return taxCategory;
	}

	public void setTaxCategory(String taxCategory) {
		this.taxCategory = taxCategory;
	}

	/**
	 * Returns whatever marker the caller stored, or null if never set.
	 */
	public String getThreeInOne() {
		return threeInOne;
	}

	public void setThreeInOne(String threeInOne) {
		this.threeInOne = threeInOne;
	}

	public String getMandatarySocialSecurityFile() {
		return mandatarySocialSecurityFile;
	}

	public void setMandatarySocialSecurityFile(String mandatarySocialSecurityFile) {
		this.mandatarySocialSecurityFile = mandatarySocialSecurityFile;
	}

	public String getMandataryCardNoFile() {
		return mandataryCardNoFile;
	}

	public void setMandataryCardNoFile(String mandataryCardNoFile) {
		this.mandataryCardNoFile = mandataryCardNoFile;
	}

	/**
	 * These file accessors all return the stored text unchanged, so empty strings and null stay
	 * distinct.
	 */
	public String getLegalAuthFile() {
		return legalAuthFile;
	}

	public void setLegalAuthFile(String legalAuthFile) {
		this.legalAuthFile = legalAuthFile;
	}

	public String getLegalCardNoFile() {
		return legalCardNoFile;
	}

	public void setLegalCardNoFile(String legalCardNoFile) {
		this.legalCardNoFile = legalCardNoFile;
	}

	public String getLegalTel() {
		return legalTel;
	}

	public void setLegalTel(String legalTel) {
		this.legalTel = legalTel;
	}

	public String getLegalCardNo() {
		return legalCardNo;
	}

	public void setLegalCardNo(String legalCardNo) {
		this.legalCardNo = legalCardNo;
	}

	public String getLegalName() {
		return legalName;
	}

	public void setLegalName(String legalName) {
		this.legalName = legalName;
	}

	public String getAuditName() {
		return auditName;
	}

	/**
	 * Audit accessors can be called before any audit happened, in which case they return null.
	 */
	public void setAuditName(String auditName) {
		this.auditName = auditName;
	}

	public String getAuditOpinion() {
		return auditOpinion;
	}

	public void setAuditOpinion(String auditOpinion) {
		this.auditOpinion = auditOpinion;
	}

	public String getAuditTime() {
		return auditTime;
	}

	public void setAuditTime(String auditTime) {
		this.auditTime = auditTime;
	}

	/**
	 * Returns the registration time as stored text, with no parsing.
	 */
	public String getEnterpriseRegistTime() {
		return enterpriseRegistTime;
	}

	public void setEnterpriseRegistTime(String enterpriseRegistTime) {
		this.enterpriseRegistTime = enterpriseRegistTime;
	}

	/**
	 * Independent of getEnterpriseCode: the two may differ or one may be null.
	 */
	public String getSocialCreditCode() {
		return socialCreditCode;
	}

	public void setSocialCreditCode(String socialCreditCode) {
		this.socialCreditCode = socialCreditCode;
	}

	public String getSocialCreditTime() {
		return socialCreditTime;
	}

	public void setSocialCreditTime(String socialCreditTime) {
		this.socialCreditTime = socialCreditTime;
	}

	public String getSocialCreditFile() {
		return socialCreditFile;
	}

	public void setSocialCreditFile(String socialCreditFile) {
		this.socialCreditFile = socialCreditFile;
	}

	@Override
	public String toString() {
		// Builds the text by concatenation in field declaration order, so a null field prints as
		// "null". It does not call super.toString(), so anything inherited from SuperVO is absent.
		// A field added to this class appears only if it is also added here.
		return "CompanyAuditVO [tenantId=" + tenantId + ", enterpriseCode=" + enterpriseCode + ", enterpriseName="
				+ enterpriseName + ", enterpriseTel=" + enterpriseTel + ", enterpriseFullName=" + enterpriseFullName
				+ ", enterpriseArea=" + enterpriseArea + ", enterpriseIndustry=" + enterpriseIndustry
				+ ", enterpriseScale=" + enterpriseScale + ", legalName=" + legalName + ", legalCardNo=" + legalCardNo
				+ ", legalTel=" + legalTel + ", referCode=" + referCode + ", referUserid=" + referUserid
				+ ", enterpriseType=" + enterpriseType + ", enterpriseRegistTime=" + enterpriseRegistTime
				+ ", taxCategory=" + taxCategory + ", annualSales=" + annualSales + ", enterpriseIcon=" + enterpriseIcon
				+ ", legalCardNoFile=" + legalCardNoFile + ", legalAuthFile=" + legalAuthFile + ", mandataryCardNoFile="
				+ mandataryCardNoFile + ", mandatarySocialSecurityFile=" + mandatarySocialSecurityFile + ", threeInOne="
				+ threeInOne + ", socialCreditCode=" + socialCreditCode + ", socialCreditTime=" + socialCreditTime
				+ ", socialCreditFile=" + socialCreditFile + ", enterpriseLicense=" + enterpriseLicense
				+ ", licenseDate=" + licenseDate + ", enterpriseLicenseFile=" + enterpriseLicenseFile + ", orgCode="
				+ orgCode + ", orgCertficateDate=" + orgCertficateDate + ", orgCertficateFile=" + orgCertficateFile
				+ ", taxCode=" + taxCode + ", taxRegFile=" + taxRegFile + ", taxRegDate=" + taxRegDate
				+ ", enterpriseAuthFile=" + enterpriseAuthFile + ", commitTime=" + commitTime + ", userId=" + userId
				+ ", enterpriseAddress=" + enterpriseAddress + ", enterpriseOfficialWeb=" + enterpriseOfficialWeb
				+ ", enterpriseEmail=" + enterpriseEmail + ", contactName=" + contactName + ", contactCellphone="
				+ contactCellphone + ", contactEmail=" + contactEmail + ", desc=" + desc + ", enterpriseStatus="
				+ enterpriseStatus + ", auditName=" + auditName + ", auditOpinion=" + auditOpinion + ", auditTime="
				+ auditTime + ", regCapital=" + regCapital + "]";
	}


}
