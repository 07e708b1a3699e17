/*
 * Holds the company-level details of one organization, keyed by companyId: the legal
 * representative, registration codes with their validity dates, tax identity, contact data and
 * capital figures. It is a plain bean over SuperVO with a getter and setter for each field.
 * CorporateOrgVO wraps it without overriding any accessor, so parentId and parentName here are
 * plain fields, not redirected the way TaxOrgVO redirects its parent into CompBillVO. Two numeric
 * getters put 0.0 in place of null and store it; every other instance getter returns the field as
 * set, null included.
 */
package com.dorrolin.icop.orgcenter.company.vo.corporate;

import com.dorrolin.icop.base.vo.SuperVO;

import java.util.Date;

/**
 * 用于保存组织属公司信息的VO类
 */
public class CorporateVO extends SuperVO{
    private static final long serialVersionUID = 6195946739866330915L;
	/**
	 * 属组织id
	 */
	private String companyId;
	/**
	 *  法人
	 */
	private String legalRepresentative;

	/**
	 *  控股比例
	 */
	private Double ownershipShare;

	/**
	 *  身份证号码
	 */
	private String idNumber;

	/**
	 *  证件类型
	 */
	private String certificateType;

	/**
	 *  企业性质
	 */
	private String companyNature;
	/**
	 *  年营业额
	 */
	private String annualTurnover;

	/**
	 *  企业电话
	 */
	private String companyPhone;

	/**
	 *  企业邮箱
	 */
	private String companyEmail;

	/**
	 *  登记状态
	 */
	private String registrationStatus;
	/**
	 *  上级组织id
	 */
	private String parentId;
	/**
	 *  上级组织名称
	 */
	private String parentName;
	/**
	 *  上级主管部门
	 */
	private String higherDept;
	/**
	 *  纳税人类型
	 */
	private Integer taxPayerType;
	/**
	 *  是否合并报表
	 */
	private Integer isMerge;

	/**
	 *  统一社会信用代码
	 */
	private String creditCode;
	/**
	 *  有效期
	 */
	private Date creditDate;
	/**
	 *  组织机构代码
	 */
	private String organizationCode;
	/**
	 *  有效期
	 */
	private Date organizationDate;

	/**
	 *  营业执照
	 */
	private String businessLicence;
	/**
	 *  有效期
	 */
	private Date businessDate;

	/**
	 *  税务登记证
	 */
	private String taxCertificate;
	/**
	 *  有效期
	 */
	private Date taxDate;


	/**
	 *  纳税人识别号
	 */
	private String taxpayerIdentity;

	/**
	 *  纳税人编码
	 */
	private String taxpayerCode;

	/**
	 *  证照所在地
	 */
	private String certificateLocation;


	/**
	 *  企业地址
	 */
	private String companyAddress;
	/**
	 * 企业logo
	 */
	private String companyLogo;

	/**
	 *  注册资金
	 */
	private Double registeredCapital;
	/**
	 *  成立时间
	 */
	private Date establishedDate;

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getLegalRepresentative() {
		return legalRepresentative;
	}

	public void setLegalRepresentative(String legalRepresentative) {
		this.legalRepresentative = legalRepresentative;
	}

	/**
	 * A null ownershipShare is turned into 0.0 and written back, so reading it also changes the
	 * bean: a new instance returns 0.0 and holds 0.0 from then on.
	 */
	public Double getOwnershipShare() {
		if(null==ownershipShare){
			ownershipShare=0.0;
		}
		return ownershipShare;
	}

	public void setOwnershipShare(Double ownershipShare) {
		this.ownershipShare = ownershipShare;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public String getCertificateType() {
		return certificateType;
	}

	public void setCertificateType(String certificateType) {
		this.certificateType = certificateType;
	}

	public String getHigherDept() {
		return higherDept;
	}

	public void setHigherDept(String higherDept) {
		this.higherDept = higherDept;
	}

	/**
	 * Static, so reflection that looks for instance getters does not treat it as a property; it
	 * only returns the serialization constant.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Date fields are stored and returned by reference with no copy, so a caller that mutates the
	 * returned Date changes this bean as well. The same holds for creditDate, organizationDate,
	 * businessDate and taxDate.
	 */
	public Date getEstablishedDate() {
		return establishedDate;
	}

	public void setEstablishedDate(Date establishedDate) {
		this.establishedDate = establishedDate;
	}



	/**
	 * Same null-to-0.0 write-back as getOwnershipShare. registeredCapital is a Double while
	 * annualTurnover is kept as a String, so comparing the two needs parsing.
	 */
	public Double getRegisteredCapital() {
		if(null==registeredCapital){
			registeredCapital=0.0;
		}
		return registeredCapital;
	}

	public void setRegisteredCapital(Double registeredCapital) {
		this.registeredCapital = registeredCapital;
	}

	/**
	 * No default here: taxPayerType stays null until set, unlike the taxType getter in CompBillVO,
	 * which returns 0 for null.
	 */
	public Integer getTaxPayerType() {
		return taxPayerType;
	}

	public void setTaxPayerType(Integer taxPayerType) {
		this.taxPayerType = taxPayerType;
	}

	/**
	 * Plain storage for the parent link; no class shown here keeps parentId and parentName
	 * consistent.
	 */
	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public String getCompanyNature() {
		return companyNature;
	}

	public void setCompanyNature(String companyNature) {
		this.companyNature = companyNature;
	}

	public String getAnnualTurnover() {
		return annualTurnover;
	}

	public void setAnnualTurnover(String annualTurnover) {
		this.annualTurnover = annualTurnover;
	}

	public String getCompanyPhone() {
		return companyPhone;
	}

	public void setCompanyPhone(String companyPhone) {
		this.companyPhone = companyPhone;
	}

	public String getCompanyEmail() {
		return companyEmail;
	}

	public void setCompanyEmail(String companyEmail) {
		this.companyEmail = companyEmail;
	}

	public String getRegistrationStatus() {
		return registrationStatus;
	}

	public void setRegistrationStatus(String registrationStatus) {
		this.registrationStatus = registrationStatus;
	}

	/**
	 * isMerge is an Integer flag with no default, so callers must handle null as well as the codes
	 * they store.
	 */
	public Integer getIsMerge() {
		return isMerge;
	}

	public void setIsMerge(Integer isMerge) {
		this.isMerge = isMerge;
	}

	public String getCreditCode() {
		return creditCode;
	}

	public void setCreditCode(String creditCode) {
		this.creditCode = creditCode;
	}

	/**
	 * This is the validity date for creditCode. Each of the four codes (credit, organization,
	 * business licence, tax certificate) is followed by its own Date, and nothing here ties a date
	 * to its code or checks expiry.
	 */
	public Date getCreditDate() {
		return creditDate;
	}

	public void setCreditDate(Date creditDate) {
		this.creditDate = creditDate;
	}

	public String getOrganizationCode() {
		return organizationCode;
	}

	public void setOrganizationCode(String organizationCode) {
		this.organizationCode = organizationCode;
	}

	public Date getOrganizationDate() {
		return organizationDate;
	}

	public void setOrganizationDate(Date organizationDate) {
		this.organizationDate = organizationDate;
	}

	public String getBusinessLicence() {
		return businessLicence;
	}

	public void setBusinessLicence(String businessLicence) {
		this.businessLicence = businessLicence;
	}

	public Date getBusinessDate() {
		return businessDate;
	}

	public void setBusinessDate(Date businessDate) {
		this.businessDate = businessDate;
	}

	public String getTaxCertificate() {
		return taxCertificate;
	}

	public void setTaxCertificate(String taxCertificate) {
		this.taxCertificate = taxCertificate;
	}

	public Date getTaxDate() {
		return taxDate;
	}

	public void setTaxDate(Date taxDate) {
		this.taxDate = taxDate;
	}

	public String getTaxpayerIdentity() {
		return taxpayerIdentity;
	}

	public void setTaxpayerIdentity(String taxpayerIdentity) {
		this.taxpayerIdentity = taxpayerIdentity;
	}

	public String getTaxpayerCode() {
		return taxpayerCode;
	}

	public void setTaxpayerCode(String taxpayerCode) {
		this.taxpayerCode = taxpayerCode;
	}

	public String getCertificateLocation() {
		return certificateLocation;
	}

	public void setCertificateLocation(String certificateLocation) {
		this.certificateLocation = certificateLocation;
	}

	public String getCompanyAddress() {
		return companyAddress;
	}

	public void setCompanyAddress(String companyAddress) {
		this.companyAddress = companyAddress;
	}

	public String getCompanyLogo() {
		return companyLogo;
	}

	public void setCompanyLogo(String companyLogo) {
		this.companyLogo = companyLogo;
	}

	/**
	 * Declared after the accessors but treated like any other field: it stays null until
	 * setExplanation is called.
	 */
	private String explanation;

	public String getExplanation() {
		return explanation;
	}

	public void setExplanation(String explanation) {
		this.explanation = explanation;
	}

}
