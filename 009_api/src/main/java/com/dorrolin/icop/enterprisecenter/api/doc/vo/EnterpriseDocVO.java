/*
 * Holds one enterprise record as a mutable bean: registration and tax numbers, certificate fields,
 * legal representative and applicant details, authentication and claim states, and child lists of
 * certificate and bank entries. Callers fill it through setters and read it through getters. Every
 * setter stores its argument as given, with no check or conversion. Jackson formats each Date
 * field as a yyyy-MM-dd string in GMT+8. Two read-only names, for the authentication state and the
 * claim state, are worked out on each read from the stored state codes by enum lookups, so they
 * always follow the current codes.
 */
package com.dorrolin.icop.enterprisecenter.api.doc.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.dorrolin.icop.enterprisecenter.api.doc.enums.AuthenticationStateEnum;
import com.dorrolin.icop.enterprisecenter.api.doc.enums.ClaimStateEnum;
import com.dorrolin.icop.metadata.core.annotations.Display;
import com.dorrolin.icop.pubapp.platform.vo.SuperMainVO;
import com.dorrolin.icop.refer.annotation.CascaderDeserialTransfer;
import com.dorrolin.icop.refer.annotation.CascaderSerialTransfer;
import com.dorrolin.icop.refer.annotation.ReferDeserialTransfer;
import com.dorrolin.icop.refer.annotation.ReferSerialTransfer;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;

import org.apache.commons.lang3.StringUtils;

public class EnterpriseDocVO extends SuperMainVO {

	/**
	 * With the serial id fixed, Java serialization keeps reading streams written before a
	 * compatible change such as an added field, instead of rejecting them for a changed computed
	 * id; changing an existing field's type still breaks reading.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The pattern holds only the calendar day, so the time of day is dropped when written, and a
	 * parsed value is midnight of that day in GMT+8. For example, an instant at 20:00 UTC is 04:00
	 * the next day in GMT+8, so it is written as the following day. Every other Date field here
	 * uses the same annotation and behaves the same way.
	 */
	@JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
	private Date businessTermEndDate;
	private String businessLicenseCert;
	private String  changeApplyId;
	private String  majorBusiness;
	@JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
	private  Date businessLicenseDate;
	/**
	 * This is a Boolean wrapper, so null stands for unset alongside true and false. Because the
	 * getter is getIsActive and not isActive, the bean property is named isActive.
	 */
	private Boolean isActive;
	private String legalName;
	private String applyId;
	private String legalCertNo;
	private String areaName;
	@JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
	private Date businessTermStartDate;

	public void setBusinessTermEndDate(Date businessTermEndDate) {
		this.businessTermEndDate = businessTermEndDate;
	}

	/**
	 * This returns the stored Date reference itself. Date is mutable, so calling setTime on the
	 * result changes this object. Every Date getter here does the same, and every Date setter
	 * keeps the caller's instance.
	 */
	public Date getBusinessTermEndDate() {
		return businessTermEndDate;
	}

	public void setBusinessLicenseCert(String businessLicenseCert) {
		this.businessLicenseCert = businessLicenseCert;
	}

	public String getBusinessLicenseCert() {
		return businessLicenseCert;
	}

	public void setChangeApplyId(String changeApplyId) {
		this.changeApplyId = changeApplyId;
	}

	public String getChangeApplyId() {
		return changeApplyId;
	}

	public void setMajorBusiness(String majorBusiness) {
		this.majorBusiness = majorBusiness;
	}

	public String getMajorBusiness() {
		return majorBusiness;
	}

	public void setBusinessLicenseDate(Date businessLicenseDate) {
		this.businessLicenseDate = businessLicenseDate;
	}

	public Date getBusinessLicenseDate() {
		return businessLicenseDate;
	}

	public void setIsActive(Boolean isActive) {
		this.isActive = isActive;
	}

	public Boolean getIsActive() {
		return isActive;
	}

	public void setLegalName(String legalName) {
		this.legalName = legalName;
	}

	public String getLegalName() {
		return legalName;
	}

	public void setApplyId(String applyId) {
		this.applyId = applyId;
	}

	public String getApplyId() {
		return applyId;
	}

	public void setLegalCertNo(String legalCertNo) {
		this.legalCertNo = legalCertNo;
	}

	public String getLegalCertNo() {
		return legalCertNo;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setBusinessTermStartDate(Date businessTermStartDate) {
		this.businessTermStartDate = businessTermStartDate;
	}

	public Date getBusinessTermStartDate() {
		return businessTermStartDate;
	}

	/**
	 * The list starts empty, so getCertList on a new object returns a usable list rather than
	 * null. setCertList keeps the reference it is given: passing null makes later reads return
	 * null, and the caller and this object then share one list.
	 */
	private List<EnterpriseDocCertVO> certList = new ArrayList<EnterpriseDocCertVO>();
	public void setCertList(List<EnterpriseDocCertVO> certList){
		this.certList = certList;
	}
	public List<EnterpriseDocCertVO> getCertList(){
		return certList;
	}

	private String id;
	private String creditNoCert;
	private String area;
	/**
	 * This is a Boolean wrapper like isActive, so null is a third state and unboxing it into a
	 * boolean throws NullPointerException.
	 */
	private Boolean isOne;
	private String taxpayerStatus;
	private String businessLicenseNo;
	@JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
	private Date establishDate;
	private String conductUnit;
	private String name;
	private String creditNo;
	private String vipFlag;
	private String code;
	private String propName;
	private String registerManageAuthority;
	private String orgRegCode;
	private String initialFund;

	public void setId(String id){
		this.id = id;
	}
	public String getId(){
		return id;
	}

	public void setCreditNoCert(String creditNoCert){
		this.creditNoCert = creditNoCert;
	}
	public String getCreditNoCert(){
		return creditNoCert;
	}

	/**
	 * The cascader annotations sit on the setter and getter, not on the field. A rename or a
	 * switch to direct field access must therefore carry them to the new accessors. The field
	 * itself holds exactly the string the setter receives.
	 */
	@CascaderDeserialTransfer
	public void setArea(String area){
		this.area = area;
	}
	@CascaderSerialTransfer
	public String getArea(){
		return area;
	}

	public void setIsOne(Boolean isOne){
		this.isOne = isOne;
	}
	public Boolean getIsOne(){
		return isOne;
	}

	/**
	 * The setter carries ReferDeserialTransfer and the getter carries ReferSerialTransfer with
	 * referCode defdoc. businessRegisterStatus, industry and enterpriseScale use the same pairing.
	 * Any translation between the stored code and its JSON form comes from handling tied to these
	 * annotations, not from this class.
	 */
	@ReferDeserialTransfer
	public void setTaxpayerStatus(String taxpayerStatus){
		this.taxpayerStatus = taxpayerStatus;
	}
	@ReferSerialTransfer(referCode = "defdoc")
	public String getTaxpayerStatus(){
		return taxpayerStatus;
	}

	public void setBusinessLicenseNo(String businessLicenseNo){
		this.businessLicenseNo = businessLicenseNo;
	}
	public String getBusinessLicenseNo(){
		return businessLicenseNo;
	}

	public void setEstablishDate(Date establishDate){
		this.establishDate = establishDate;
	}

	public Date getEstablishDate(){
		return establishDate;
	}

	public void setConductUnit(String conductUnit){
		this.conductUnit = conductUnit;
	}
	public String getConductUnit(){
		return conductUnit;
	}

	public void setName(String name){
		this.name = name;
	}
	public String getName(){
		return name;
	}

	public void setCreditNo(String creditNo){
		this.creditNo = creditNo;
	}
	public String getCreditNo(){
		return creditNo;
	}

	public void setVipFlag(String vipFlag){
		this.vipFlag = vipFlag;
	}
	public String getVipFlag(){
		return vipFlag;
	}

	public void setCode(String code){
		this.code = code;
	}
	public String getCode(){
		return code;
	}

	public void setPropName(String propName){
		this.propName = propName;
	}
	public String getPropName(){
		return propName;
	}

	public void setRegisterManageAuthority(String registerManageAuthority){
		this.registerManageAuthority = registerManageAuthority;
	}
	public String getRegisterManageAuthority(){
		return registerManageAuthority;
	}

	public void setOrgRegCode(String orgRegCode){
		this.orgRegCode = orgRegCode;
	}
	public String getOrgRegCode(){
		return orgRegCode;
	}

	public void setInitialFund(String initialFund){
		this.initialFund = initialFund;
	}
	public String getInitialFund(){
		return initialFund;
	}

	/**
	 * Like certList, bankList starts as an empty list and its setter keeps whatever reference it
	 * is given, null included.
	 */
	private List<EnterpriseDocBankVO> bankList = new ArrayList<EnterpriseDocBankVO>();

	public void setBankList(List<EnterpriseDocBankVO> bankList){
		this.bankList = bankList;
	}
	public List<EnterpriseDocBankVO> getBankList(){
		return bankList;
	}

	private String prop;
	private String businessRegisterStatus;
	private String legalIdCert;
	private String addr;
	private String taxRegisterAuthority;
	private String businessRegisterAuthority;
	@JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
	private Date authenticationDate;
	private String fundsSource;
	private String taxRegisterCert;
	private String taxRegisterNo;
	private String nameLogoCert;
	@JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
	private Date claimDate;
	private String claimState;
	private String changeState;
	/**
	 * registerMoney is a BigDecimal, so amounts keep exact decimal digits. initialFund and
	 * annualTurnover are held as plain strings and must be parsed before any arithmetic.
	 */
	private BigDecimal registerMoney;
	private String authenticationState;
	private String userId;
	private String orgRegCodeCert;

	/**
	 * 认证状态
	 */
	private String authenticationStateName;
	/**
	 * No setter exists for this field, and getClaimStateName does not read it. The value a caller
	 * sees always comes from claimState.
	 */
	private String claimStateName;
	private String applicantName;
	private String applicantIdNo;
	private String applicantIdCert;
	private String applicantCard;
	private String applicantCardCert;

	/**
	 * From here to authFailReason, each field names its column explicitly in a JPA Column
	 * annotation. Renaming the Java field therefore leaves the mapped column unchanged, and
	 * changing the column name needs no field rename. Each Display annotation supplies a label.
	 */
	@Display("组织机构代码证发证日期")
	@Column(name = "org_reg_code_date")
	@JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
	private Date orgRegCodeDate;

	@Display("企业电话")
	@Column(name = "enterprise_phone")
	private String enterprisePhone;

	@Display("所属行业")
	@Column(name = "industry")
	private String industry;

	@Display("企业规模")
	@Column(name = "enterprise_scale")
	private String enterpriseScale;

	@Display("年营业额")
	@Column(name = "annual_turnover")
	private String annualTurnover;

    @Display("来源单据")
    @Column(name = "source_id")
    private String sourceId;

    @Display("来源id")
    @Column(name = "source_type")
    private String sourceType;

    /**
     * legalCertNum is separate from legalCertNo declared earlier, and each has its own accessors,
     * so setting one leaves the other unchanged.
     */
    @Display("法人身份证号")
    @Column(name = "legal_cert_num")
    private String legalCertNum;

	@Display("法人电话")
	@Column(name = "legal_phone")
	private String legalPhone;

	@Display("法人身份证复印件")
	@Column(name = "legal_cert")
	private String legalCert;

	@Display("统一社会信用代码发证日期")
	@Column(name = "credit_no_date")
	@JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
	private Date creditNoDate;

	@Display("税务登记证发证日期")
	@Column(name = "tax_register_date")
	@JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
	private Date taxRegisterDate;

	/**
	 * This free text is stored as given. Nothing in this class ties it to authenticationState or
	 * clears it when that state changes.
	 */
	@Display("认证不通过原因说明")
	@Column(name = "auth_fail_reason")
	private String authFailReason;

	@CascaderDeserialTransfer
	public void setProp(String prop){
		this.prop = prop;
	}
	@CascaderSerialTransfer
	public String getProp(){
		return prop;
	}

	@ReferDeserialTransfer
	public void setBusinessRegisterStatus(String businessRegisterStatus){
		this.businessRegisterStatus = businessRegisterStatus;
	}
	@ReferSerialTransfer(referCode = "defdoc")
	public String getBusinessRegisterStatus(){
		return businessRegisterStatus;
	}

	public void setLegalIdCert(String legalIdCert){
		this.legalIdCert = legalIdCert;
	}
	public String getLegalIdCert(){
		return legalIdCert;
	}

	public void setAddr(String addr){
		this.addr = addr;
	}
	public String getAddr(){
		return addr;
	}

	public void setTaxRegisterAuthority(String taxRegisterAuthority){
		this.taxRegisterAuthority = taxRegisterAuthority;
	}
	public String getTaxRegisterAuthority(){
		return taxRegisterAuthority;
	}

	public void setBusinessRegisterAuthority(String businessRegisterAuthority){
		this.businessRegisterAuthority = businessRegisterAuthority;
	}
	public String getBusinessRegisterAuthority(){
		return businessRegisterAuthority;
	}

	public void setAuthenticationDate(Date authenticationDate){
		this.authenticationDate = authenticationDate;
	}

	public Date getAuthenticationDate(){
		return authenticationDate;
	}

	public void setFundsSource(String fundsSource){
		this.fundsSource = fundsSource;
	}
	public String getFundsSource(){
		return fundsSource;
	}

	public void setTaxRegisterCert(String taxRegisterCert){
		this.taxRegisterCert = taxRegisterCert;
	}
	public String getTaxRegisterCert(){
		return taxRegisterCert;
	}

	public void setTaxRegisterNo(String taxRegisterNo){
		this.taxRegisterNo = taxRegisterNo;
	}
	public String getTaxRegisterNo(){
		return taxRegisterNo;
	}


	public void setNameLogoCert(String nameLogoCert){
		this.nameLogoCert = nameLogoCert;
	}
	public String getNameLogoCert(){
		return nameLogoCert;
	}

	public void setClaimDate(Date claimDate){
		this.claimDate = claimDate;
	}
	public Date getClaimDate(){
		return claimDate;
	}

	/**
	 * No state name is cached, so a new claimState changes what getClaimStateName returns on its
	 * very next call.
	 */
	public void setClaimState(String claimState){
		this.claimState = claimState;
	}
	public String getClaimState(){
		return claimState;
	}

	public void setChangeState(String changeState){
		this.changeState = changeState;
	}
	public String getChangeState(){
		return changeState;
	}

	public void setRegisterMoney(BigDecimal registerMoney){
		this.registerMoney = registerMoney;
	}
	public BigDecimal getRegisterMoney(){
		return registerMoney;
	}

	/**
	 * As with claimState, a new code here changes the next result of getAuthenticationStateName.
	 */
	public void setAuthenticationState(String authenticationState){
		this.authenticationState = authenticationState;
	}
	public String getAuthenticationState(){
		return authenticationState;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getOrgRegCodeCert() {
		return orgRegCodeCert;
	}

	public void setOrgRegCodeCert(String orgRegCodeCert) {
		this.orgRegCodeCert = orgRegCodeCert;
	}

	/**
	 * This reads authenticationState, not the authenticationStateName field, which has no setter.
	 * StringUtils.isNotBlank is false for null, empty and whitespace-only strings. Any of those
	 * returns null without calling the enum, so a code of three spaces gives null. Any other code
	 * goes to AuthenticationStateEnum's lookup, and its result is returned unchanged.
	 */
	public String getAuthenticationStateName() {
		if(StringUtils.isNotBlank(authenticationState)){
			return AuthenticationStateEnum.getAuthenticationStateName(authenticationState);
		}else{
			return null;
		}
	}

	/**
	 * 企业认领状态名称
	 */
	public String getClaimStateName() {
		// This follows the same blank rule as getAuthenticationStateName. A null, empty or
		// whitespace-only claimState gives null. Otherwise ClaimStateEnum's lookup supplies the
		// name.
		if(StringUtils.isNotBlank(claimState)){
			return ClaimStateEnum.getClaimStateName(claimState);
		}else{
			return null;
		}
	}

	public String getApplicantName() {
		return applicantName;
	}

	public void setApplicantName(String applicantName) {
		this.applicantName = applicantName;
	}

	public String getApplicantIdNo() {
		return applicantIdNo;
	}

	public void setApplicantIdNo(String applicantIdNo) {
		this.applicantIdNo = applicantIdNo;
	}

	public String getApplicantIdCert() {
		return applicantIdCert;
	}

	public void setApplicantIdCert(String applicantIdCert) {
		this.applicantIdCert = applicantIdCert;
	}

	public String getApplicantCard() {
		return applicantCard;
	}

	public void setApplicantCard(String applicantCard) {
		this.applicantCard = applicantCard;
	}

	public String getApplicantCardCert() {
		return applicantCardCert;
	}

	public void setApplicantCardCert(String applicantCardCert) {
		this.applicantCardCert = applicantCardCert;
	}

	public Date getOrgRegCodeDate() {
		return orgRegCodeDate;
	}

	public void setOrgRegCodeDate(Date orgRegCodeDate) {
		this.orgRegCodeDate = orgRegCodeDate;
	}

	public String getEnterprisePhone() {
		return enterprisePhone;
	}

	public void setEnterprisePhone(String enterprisePhone) {
		this.enterprisePhone = enterprisePhone;
	}

	/**
	 * industry and enterpriseScale use the same defdoc refer pairing as taxpayerStatus. Here the
	 * annotated getter is simply declared before its setter.
	 */
	@ReferSerialTransfer(referCode = "defdoc")
	public String getIndustry() {
		return industry;
	}

	@ReferDeserialTransfer
	public void setIndustry(String industry) {
		this.industry = industry;
	}

	@ReferSerialTransfer(referCode = "defdoc")
	public String getEnterpriseScale() {
		return enterpriseScale;
	}

	@ReferDeserialTransfer
	public void setEnterpriseScale(String enterpriseScale) {
		this.enterpriseScale = enterpriseScale;
	}

	public String getAnnualTurnover() {
		return annualTurnover;
	}

	public void setAnnualTurnover(String annualTurnover) {
		this.annualTurnover = annualTurnover;
	}

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getLegalCertNum() {
        return legalCertNum;
    }

    public void setLegalCertNum(String legalCertNum) {
        this.legalCertNum = legalCertNum;
    }

	public String getLegalPhone() {
		return legalPhone;
	}

	public void setLegalPhone(String legalPhone) {
		this.legalPhone = legalPhone;
	}

	public String getLegalCert() {
		return legalCert;
	}

	public void setLegalCert(String legalCert) {
		this.legalCert = legalCert;
	}

	/**
	 * Like the other Date getters, this returns the live instance. A caller that needs to change
	 * the date should copy it first or call setCreditNoDate.
	 */
	public Date getCreditNoDate() {
		return creditNoDate;
	}

	public void setCreditNoDate(Date creditNoDate) {
		this.creditNoDate = creditNoDate;
	}

	public Date getTaxRegisterDate() {
		return taxRegisterDate;
	}

	public void setTaxRegisterDate(Date taxRegisterDate) {
		this.taxRegisterDate = taxRegisterDate;
	}

	public String getAuthFailReason() {
		return authFailReason;
	}

	/**
	 * Like every setter here, this one overwrites the field directly, and null clears the value.
	 */
	public void setAuthFailReason(String authFailReason) {
		this.authFailReason = authFailReason;
	}
}
