/*
 * Carries one enterprise's registration and audit data as a plain bean: identity and contact
 * details, legal-representative data, certificate numbers with their validity and file fields,
 * submitter and referral ids, and the audit result. Every instance field is a String with a
 * matching getter and setter, so dates, amounts and flags travel as text and nothing is converted
 * or checked here. IEnterpriseService takes and returns this type for auditing, saving and lookups
 * by id, user, name or tenant.
 */
package com.dorrolin.icop.om.enterprise.vo;

import com.dorrolin.icop.base.vo.SuperVO;

public class EnterpriseVO extends SuperVO {
    /**
     * 序列化ID
     */
    private static final long serialVersionUID = 1L;
    /**
     * 租户id
     */
    private String tenantId;
    /**
     * 平台唯一身份码
     */
    private String enterpriseCode;
    /**
     * 企业简称
     */
    private String enterpriseName;
    /**
     * 企业电话
     */
    private String enterpriseTel;
    /**
     * 企业全称
     */
    private String enterpriseFullName;
    /**
     * 企业注册地
     */
    private String enterpriseArea;
    /**
     * 行业
     */
    private String enterpriseIndustry;
    /**
     * 规模
     */
    private String enterpriseScale;
    /**
     * 法定代表名称
     */
    private String legalName;
    /**
     * 身份证号
     */
    private String legalCardNo;
    /**
     * 法定代表电话
     */
    private String legalTel;
    /**
     * 推荐码
     */
    private String referCode;
    /**
     * 推荐人
     */
    private String referUserid;
    /**
     * 企业类型
     */
    private String enterpriseType;
    /**
     * 成立日期
     */
    private String enterpriseRegistTime;
    /**
     * 纳税类型
     */
    private String taxCategory;
    /**
     * 年销售额
     */
    private String annualSales;
    /**
     * 企业图标
     */
    private String enterpriseIcon;
    /**
     * 是否是法人
     */
    private String isLegal;
    /**
     * 法人身份证照片
     */
    private String legalCardNoFile;
    /**
     * 法人授权函
     */
    private String legalAuthFile;
    /**
     * 经办人身份证
     */
    private String mandataryCardNoFile;
    /**
     * 经办人社保证明
     */
    private String mandatarySocialSecurityFile;
    /**
     * 三证合一
     */
    private String threeInOne;
    /**
     * 统一信用代码
     */
    private String socialCreditCode;
    /**
     * 统一信用代码有效期
     */
    private String socialCreditTime;
    /**
     * 统一信用代码证书
     */
    private String socialCreditFile;
    /**
     * 营业执照注册号
     */
    private String enterpriseLicense;
    /**
     * 营业执照有效期
     */
    private String licenseDate;
    /**
     * 营业证书
     */
    private String enterpriseLicenseFile;
    /**
     * 组织机构代码
     */
    private String orgCode;
    /**
     * 组织机构代码证有效期
     */
    private String orgCertficateDate;
    /**
     * 组织机构代码证
     */
    private String orgCertficateFile;
    /**
     * 税务登记证号
     */
    private String taxCode;
    /**
     * 税务登记证
     */
    private String taxRegFile;
    /**
     * 税务登记有效期
     */
    private String taxRegDate;
    /**
     * 企业授权书
     */
    private String enterpriseAuthFile;
    /**
     * 企业提交时间
     */
    private String commitTime;
    /**
     * 申请人
     */
    private String userId;
    /**
     * 企业注册地址（租户）
     */
    private String enterpriseAddress;
    /**
     * 企业官网（租户）
     */
    private String enterpriseOfficialWeb;
    /**
     * 企业邮箱（租户）
     */
    private String enterpriseEmail;
    /**
     * 联系人姓名（租户）
     */
    private String contactName;
    /**
     * 联系人联系电话（租户）
     */
    private String contactCellphone;
    /**
     * 联系人邮箱
     */
    private String contactEmail;
    /**
     * 描述
     */
    private String desc;
    /**
     * 租户状态（租户）
     */
    private String enterpriseStatus;
    /**
     * 审核人
     */
    private String auditName;
    /**
     * 审核意见
     */
    private String auditOpinion;
    /**
     * 审核时间
     */
    private String auditTime;
    /**
     * 注册资本
     */
    private String regCapital;
    /**
     * 推荐人
     */
    private String referUseridName;

    /**
     * Starts as null like every other field until a caller sets it.
     */
    private String userCode;

    /**
     * Registered capital is kept as text, so any numeric use needs parsing by the caller; it is
     * null when never set.
     */
    public String getRegCapital() {
        return regCapital;
    }

    public void setRegCapital(String regCapital) {
        this.regCapital = regCapital;
    }

    /**
     * IEnterpriseService.findByEnterpriseTenanID and findByTenantId take tenant ids as their
     * argument.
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
     * Short name and full name are independent fields; setting one does not fill in the other.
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

    public String getLegalName() {
        return legalName;
    }

    public void setLegalName(String legalName) {
        this.legalName = legalName;
    }

    /**
     * The identity card number is raw text with no format check, and it is separate from
     * legalCardNoFile, the field for the card image.
     */
    public String getLegalCardNo() {
        return legalCardNo;
    }

    public void setLegalCardNo(String legalCardNo) {
        this.legalCardNo = legalCardNo;
    }

    public String getLegalTel() {
        return legalTel;
    }

    public void setLegalTel(String legalTel) {
        this.legalTel = legalTel;
    }

    public String getReferCode() {
        return referCode;
    }

    public void setReferCode(String referCode) {
        this.referCode = referCode;
    }

    /**
     * referUserid and referUseridName are set separately, so changing the id does not update the
     * stored name.
     */
    public String getReferUserid() {
        return referUserid;
    }

    public void setReferUserid(String referUserid) {
        this.referUserid = referUserid;
    }

    public String getEnterpriseType() {
        return enterpriseType;
    }

    public void setEnterpriseType(String enterpriseType) {
        this.enterpriseType = enterpriseType;
    }

    /**
     * The founding date is text in whatever format the caller supplies, so comparing or sorting on
     * it is string-based unless it is parsed first.
     */
    public String getEnterpriseRegistTime() {
        return enterpriseRegistTime;
    }

    public void setEnterpriseRegistTime(String enterpriseRegistTime) {
        this.enterpriseRegistTime = enterpriseRegistTime;
    }

    public String getTaxCategory() {
        return taxCategory;
    }

    public void setTaxCategory(String taxCategory) {
        this.taxCategory = taxCategory;
    }

    public String getAnnualSales() {
        return annualSales;
    }

    public void setAnnualSales(String annualSales) {
        this.annualSales = annualSales;
    }

    public String getEnterpriseIcon() {
        return enterpriseIcon;
    }

    public void setEnterpriseIcon(String enterpriseIcon) {
        this.enterpriseIcon = enterpriseIcon;
    }

    /**
     * Like the other document fields below, the file value is an opaque String; this class does
     * not read or check what it refers to.
     */
    public String getLegalCardNoFile() {
        return legalCardNoFile;
    }

    public void setLegalCardNoFile(String legalCardNoFile) {
        this.legalCardNoFile = legalCardNoFile;
    }

    public String getLegalAuthFile() {
        return legalAuthFile;
    }

    public void setLegalAuthFile(String legalAuthFile) {
        this.legalAuthFile = legalAuthFile;
    }

    public String getMandataryCardNoFile() {
        return mandataryCardNoFile;
    }

    public void setMandataryCardNoFile(String mandataryCardNoFile) {
        this.mandataryCardNoFile = mandataryCardNoFile;
    }

    public String getMandatarySocialSecurityFile() {
        return mandatarySocialSecurityFile;
    }

    public void setMandatarySocialSecurityFile(String mandatarySocialSecurityFile) {
        this.mandatarySocialSecurityFile = mandatarySocialSecurityFile;
    }

    /**
     * The three-in-one flag is text rather than a boolean, so callers compare string values.
     */
    public String getThreeInOne() {
        return threeInOne;
    }

    public void setThreeInOne(String threeInOne) {
        this.threeInOne = threeInOne;
    }

    public String getSocialCreditCode() {
        return socialCreditCode;
    }

    public void setSocialCreditCode(String socialCreditCode) {
        this.socialCreditCode = socialCreditCode;
    }

    /**
     * Validity dates here and in licenseDate, orgCertficateDate and taxRegDate are plain strings
     * with no date parsing.
     */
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

    public String getEnterpriseLicense() {
        return enterpriseLicense;
    }

    public void setEnterpriseLicense(String enterpriseLicense) {
        this.enterpriseLicense = enterpriseLicense;
    }

    public String getLicenseDate() {
        return licenseDate;
    }

    public void setLicenseDate(String licenseDate) {
        this.licenseDate = licenseDate;
    }

    public String getEnterpriseLicenseFile() {
        return enterpriseLicenseFile;
    }

    public void setEnterpriseLicenseFile(String enterpriseLicenseFile) {
        this.enterpriseLicenseFile = enterpriseLicenseFile;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    /**
     * Getter and setter names keep the field's spelling Certficate, and bean-property mapping
     * matches on that spelling, so renaming one side alone breaks the pairing.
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

    public String getTaxCode() {
        return taxCode;
    }

    public void setTaxCode(String taxCode) {
        this.taxCode = taxCode;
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

    public String getEnterpriseAuthFile() {
        return enterpriseAuthFile;
    }

    public void setEnterpriseAuthFile(String enterpriseAuthFile) {
        this.enterpriseAuthFile = enterpriseAuthFile;
    }

    /**
     * The submission time is kept as text and is not filled automatically by this class.
     */
    public String getCommitTime() {
        return commitTime;
    }

    public void setCommitTime(String commitTime) {
        this.commitTime = commitTime;
    }

    /**
     * The applicant's user id is the kind of value that IEnterpriseService.findByUserId and
     * findCompanyByUserId take as their key.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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

    /**
     * The status is a free-form String; IEnterpriseService.updateEnterpriseStatus also passes
     * status as text, and this class does not restrict the values.
     */
    public String getEnterpriseStatus() {
        return enterpriseStatus;
    }

    public void setEnterpriseStatus(String enterpriseStatus) {
        this.enterpriseStatus = enterpriseStatus;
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

    /**
     * Auditor name, opinion and time are separate fields that this class never sets together, so
     * one can be filled while the others stay null.
     */
    public String getAuditName() {
        return auditName;
    }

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
     * The free-text description is stored as given.
     */
    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getReferUseridName() {
        return referUseridName;
    }

    public void setReferUseridName(String referUseridName) {
        this.referUseridName = referUseridName;
    }

    /**
     * Whether the applicant is the legal representative is held as a String, not a boolean, so an
     * unset value is null rather than false.
     */
    public String getIsLegal() {
        return isLegal;
    }

    public void setIsLegal(String isLegal) {
        this.isLegal = isLegal;
    }

    /**
     * userCode has no declared meaning beyond its accessors, and it is stored and returned
     * unchanged.
     */
    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }
}
