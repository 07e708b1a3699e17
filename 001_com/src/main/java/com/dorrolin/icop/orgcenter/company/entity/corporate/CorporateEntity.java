/*
 * Maps one row of bd_company_corporate, holding legal-person, certificate and contact data against
 * a companyId string. Each field maps to an explicitly named column, and the accessors only assign
 * and return, so validation and defaulting fall to callers. Codes, identifiers and phone numbers
 * are strings; ownership share and registered capital are Double, flags and type codes are
 * Integer, and dates are java.util.Date.
 */
package com.dorrolin.icop.orgcenter.company.entity.corporate;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 法人信息实体
 */
@Entity
@Table(name = "bd_company_corporate")
public class CorporateEntity extends AbsIdEntity {

	/**
	 * Kept at 1 so serialized instances stay readable after recompiling; change it only when a
	 * field change must make older serialized forms incompatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * No unique constraint or relation is declared, so this mapping lets several rows carry the
	 * same companyId and accepts ids that match no row.
	 */
	@Column(name = "company_id")
	private String companyId;
	@Column(name = "legal_representative")
	private String legalRepresentative;
	/**
	 * Binary floating point: a share entered as 0.1 is held approximately, so compare shares with
	 * a tolerance rather than for equality; null means not recorded.
	 */
	@Column(name = "ownership_share")
	private Double ownershipShare;
	/**
	 * Held as text, so leading zeros and non-digit characters survive where a numeric column would
	 * lose them.
	 */
	@Column(name = "id_number")
	private String idNumber;
	@Column(name = "certificate_type")
	private String certificateType;
	@Column(name = "company_nature")
	private String companyNature;
	/**
	 * Unlike registeredCapital, this amount is text, so SQL ordering is lexical: '900' sorts after
	 * '1000', and sums need a cast.
	 */
	@Column(name = "annual_turnover")
	private String annualTurnover;
	/**
	 * Phone and email are free strings with no format check in this class.
	 */
	@Column(name = "company_phone")
	private String companyPhone;
	@Column(name = "company_email")
	private String companyEmail;
	@Column(name = "registration_status")
	private String registrationStatus;
	/**
	 * parentId and higherDept are independent plain strings with no mapped relation, so neither is
	 * checked against existing rows.
	 */
	@Column(name = "parent_id")
	private String parentId;
	@Column(name = "higher_dept")
	private String higherDept;
	/**
	 * taxPayerType and isMerge are boxed, so null (unset) stays distinct from 0; what each value
	 * means is not defined in this class.
	 */
	@Column(name = "tax_payer_type")
	private Integer taxPayerType;
	@Column(name = "is_merge")
	private Integer isMerge;
	@Column(name = "credit_code")
	private String creditCode;
	/**
	 * Each certificate code has its own date column (creditDate, organizationDate, businessDate,
	 * taxDate); each pair is independent, and nothing requires a date when its code is set.
	 */
	@Column(name = "credit_date")
	private Date creditDate;
	@Column(name = "organization_code")
	private String organizationCode;
	@Column(name = "organization_date")
	private Date organizationDate;
	@Column(name = "business_licence")
	private String businessLicence;
	@Column(name = "business_date")
	private Date businessDate;
	@Column(name = "tax_certificate")
	private String taxCertificate;
	@Column(name = "tax_date")
	private Date taxDate;
	@Column(name = "taxpayer_identity")
	private String taxpayerIdentity;
	@Column(name = "taxpayer_code")
	private String taxpayerCode;
	@Column(name = "certificate_location")
	private String certificateLocation;
	@Column(name = "company_address")
	private String companyAddress;
	@Column(name = "company_logo")
	private String companyLogo;
	/**
	 * A Double like ownershipShare, so it keeps about 15 to 16 significant digits, and decimal
	 * fractions such as cents may not be exact.
	 */
	@Column(name = "registered_capital")
	private Double registeredCapital;
	@Column(name = "established_date")
	private Date establishedDate;
	@Column(name = "explanation")
	private String explanation;

	public String getCompanyId() { return companyId; }
	public void setCompanyId(String companyId) { this.companyId = companyId; }
	public String getLegalRepresentative() { return legalRepresentative; }
	public void setLegalRepresentative(String legalRepresentative) { this.legalRepresentative = legalRepresentative; }
	public Double getOwnershipShare() { return ownershipShare; }
	public void setOwnershipShare(Double ownershipShare) { this.ownershipShare = ownershipShare; }
	public String getIdNumber() { return idNumber; }
	public void setIdNumber(String idNumber) { this.idNumber = idNumber; }
	public String getCertificateType() { return certificateType; }
	public void setCertificateType(String certificateType) { this.certificateType = certificateType; }
	public String getCompanyNature() { return companyNature; }
	public void setCompanyNature(String companyNature) { this.companyNature = companyNature; }
	public String getAnnualTurnover() { return annualTurnover; }
	public void setAnnualTurnover(String annualTurnover) { this.annualTurnover = annualTurnover; }
	public String getCompanyPhone() { return companyPhone; }
	public void setCompanyPhone(String companyPhone) { this.companyPhone = companyPhone; }
	public String getCompanyEmail() { return companyEmail; }
	public void setCompanyEmail(String companyEmail) { this.companyEmail = companyEmail; }
	public String getRegistrationStatus() { return registrationStatus; }
	public void setRegistrationStatus(String registrationStatus) { this.registrationStatus = registrationStatus; }
	public String getParentId() { return parentId; }
	public void setParentId(String parentId) { this.parentId = parentId; }
	public String getHigherDept() { return higherDept; }
	public void setHigherDept(String higherDept) { this.higherDept = higherDept; }
	public Integer getTaxPayerType() { return taxPayerType; }
	public void setTaxPayerType(Integer taxPayerType) { this.taxPayerType = taxPayerType; }
	public Integer getIsMerge() { return isMerge; }
	public void setIsMerge(Integer isMerge) { this.isMerge = isMerge; }
	public String getCreditCode() { return creditCode; }
	public void setCreditCode(String creditCode) { this.creditCode = creditCode; }
	/**
	 * The Date setters store the caller's object and the getters return that same object, so
	 * changing the Date afterwards also changes this entity's value.
	 */
	public Date getCreditDate() { return creditDate; }
	public void setCreditDate(Date creditDate) { this.creditDate = creditDate; }
	public String getOrganizationCode() { return organizationCode; }
	public void setOrganizationCode(String organizationCode) { this.organizationCode = organizationCode; }
	public Date getOrganizationDate() { return organizationDate; }
	public void setOrganizationDate(Date organizationDate) { this.organizationDate = organizationDate; }
	public String getBusinessLicence() { return businessLicence; }
	public void setBusinessLicence(String businessLicence) { this.businessLicence = businessLicence; }
	public Date getBusinessDate() { return businessDate; }
	public void setBusinessDate(Date businessDate) { this.businessDate = businessDate; }
	public String getTaxCertificate() { return taxCertificate; }
	public void setTaxCertificate(String taxCertificate) { this.taxCertificate = taxCertificate; }
	public Date getTaxDate() { return taxDate; }
	public void setTaxDate(Date taxDate) { this.taxDate = taxDate; }
	public String getTaxpayerIdentity() { return taxpayerIdentity; }
	public void setTaxpayerIdentity(String taxpayerIdentity) { this.taxpayerIdentity = taxpayerIdentity; }
	public String getTaxpayerCode() { return taxpayerCode; }
	public void setTaxpayerCode(String taxpayerCode) { this.taxpayerCode = taxpayerCode; }
	public String getCertificateLocation() { return certificateLocation; }
	public void setCertificateLocation(String certificateLocation) { this.certificateLocation = certificateLocation; }
	public String getCompanyAddress() { return companyAddress; }
	public void setCompanyAddress(String companyAddress) { this.companyAddress = companyAddress; }
	public String getCompanyLogo() { return companyLogo; }
	public void setCompanyLogo(String companyLogo) { this.companyLogo = companyLogo; }
	public Double getRegisteredCapital() { return registeredCapital; }
	public void setRegisteredCapital(Double registeredCapital) { this.registeredCapital = registeredCapital; }
	public Date getEstablishedDate() { return establishedDate; }
	public void setEstablishedDate(Date establishedDate) { this.establishedDate = establishedDate; }
	public String getExplanation() { return explanation; }
	public void setExplanation(String explanation) { this.explanation = explanation; }
}
