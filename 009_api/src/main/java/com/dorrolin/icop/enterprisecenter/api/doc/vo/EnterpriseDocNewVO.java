/*
 * Carries one enterprise record as a mutable bean: identity and codes, licence, tax and
 * organisation-code certificates and dates, the legal person, the address and coordinates, and the
 * claim, change and authentication states, plus lists of change, certificate and bank child VOs.
 * Every method is a plain accessor with no validation, conversion or derived value, so the object
 * holds exactly what callers or a deserializer put in. Jackson writes and reads the date fields as
 * yyyy-MM-dd strings in GMT+8. Some get/set pairs carry refer or cascader annotations, and the
 * last block of fields also carries @Display labels and JPA @Column names. No call order is
 * needed, and any field never set stays null.
 */
package com.dorrolin.icop.enterprisecenter.api.doc.vo;

import com.fasterxml.jackson.annotation.JsonFormat;
import com.dorrolin.icop.metadata.core.annotations.Display;
import com.dorrolin.icop.refer.annotation.CascaderDeserialTransfer;
import com.dorrolin.icop.refer.annotation.CascaderSerialTransfer;
import com.dorrolin.icop.refer.annotation.ReferDeserialTransfer;
import com.dorrolin.icop.refer.annotation.ReferSerialTransfer;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;

/**
 * Only the implicit no-argument constructor exists, so a new instance has every field null.
 * Without equals or hashCode, two instances with the same data are still unequal, which matters if
 * they are put in sets or used as map keys.
 */
public class EnterpriseDocNewVO {

    /**
     * 序列化标志号
     */
    private static final long serialVersionUID = 1L;
    // 档案id
    private String docId;
    // 档案编号
    private String docBillCode;
    // 营业期限止
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private Date businessTermEndDate;

    // 营业执照
    private String businessLicenseCert;

    // 申请id
    private String changeApplyId;

    // 主营业务
    private String majorBusiness;

    // 企业信息变更vo
    private List<EnterpriseDocChangeVO> changeList;

    // 营业执照发证日期
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private Date businessLicenseDate;

    // 是否激活过
    private Boolean isActive;

    // 企业法人
    private String legalName;

    // 申请单id
    private String applyId;

    // 法人身份证号
    private String legalCertNo;

    // 区域名称
    private String areaName;

    // 公司登记地址
    private String registerAddr;

    // 营业期限起
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private Date businessTermStartDate;

    // 企业证件信息
    private List<EnterpriseDocCertVO> certList;

    // 档案id
    private String id;

    // 统一社会信用代码证
    private String creditNoCert;

    /**
     * shortCode and code have no label and are plain strings. Nothing here links them to
     * docBillCode, creditNo or shortName; each is set only through its own setter.
     */
    private String shortCode;

    private String code;

    // 企业简称
    private String shortName;

    // 区域
    private String area;

    // 是否法人
    private Boolean isOne;

    // 纳税人状态
    private String taxpayerStatus;

    // 营业执照编号
    private String businessLicenseNo;

    // 成立日期
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private Date establishDate;

    // 行政区域编码
    private String addrZoom;

    // 从事单位(组织机构)
    private String conductUnit;

    // 企业名称
    private String name;

    // 统一社会信用代码
    private String creditNo;

    // vip标记
    private String vipFlag;

    // 客商名称
    private String propName;

    // 登记管理机关
    private String registerManageAuthority;

    // 组织机构代码
    private String orgRegCode;

    // 注册资金
    private String initialFund;

    // 银行list
    private List<EnterpriseDocBankVO> bankList;

    // 客商性质
    private String prop;

    // 经营状态
    private String businessRegisterStatus;

    // 法人身份证明
    private String legalIdCert;

    // 详细地址
    private String addr;

    // 税务登记证发证机关
    private String taxRegisterAuthority;

    // 营业执照发证机关
    private String businessRegisterAuthority;

    // 经度
    private String addrLng;

    // 认证日期
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private Date authenticationDate;

    // 资金来源
    private String fundsSource;

    // 税务登记证
    private String taxRegisterCert;

    // 税务登记证号码
    private String taxRegisterNo;

    // 企业名称LOGO证明
    private String nameLogoCert;

    // 认领日期
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private Date claimDate;

    // 档案认领状态
    private String claimState;

    // 变更状态
    private String changeState;

    // 纬度
    private String addrLat;

    // 注册金额
    private BigDecimal registerMoney;

    // 认证状态
    private String authenticationState;

    // 用户Id
    private String userId;

    // 组织机构代码证
    private String orgRegCodeCert;

    // 组织机构代码证发证日期
    @Display("\u7ec4\u7ec7\u673a\u6784\u4ee3\u7801\u8bc1\u53d1\u8bc1\u65e5\u671f")
    @Column(name = "org_reg_code_date")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private Date orgRegCodeDate;

    @Display("\u4f01\u4e1a\u7535\u8bdd")
    @Column(name = "enterprise_phone")
    private String enterprisePhone;

    @Display("\u6240\u5c5e\u884c\u4e1a")
    @Column(name = "industry")
    private String industry;

    @Display("\u4f01\u4e1a\u89c4\u6a21")
    @Column(name = "enterprise_scale")
    private String enterpriseScale;

    @Display("\u5e74\u8425\u4e1a\u989d")
    @Column(name = "annual_turnover")
    private String annualTurnover;

    /**
     * sourceId maps to column source_id and sourceType to source_type, matching the field names.
     * Both are free text with no check that they form a consistent pair.
     */
    @Display("\u6765\u6e90\u5355\u636e")
    @Column(name = "source_id")
    private String sourceId;

    @Display("\u6765\u6e90id")
    @Column(name = "source_type")
    private String sourceType;

    /**
     * legalCertNum (column legal_cert_num) is a separate field from legalCertNo declared above. No
     * accessor copies one into the other, so code that reads one will not see a value written only
     * to the other.
     */
    @Display("\u6cd5\u4eba\u8eab\u4efd\u8bc1\u53f7")
    @Column(name = "legal_cert_num")
    private String legalCertNum;

    @Display("\u6cd5\u4eba\u7535\u8bdd")
    @Column(name = "legal_phone")
    private String legalPhone;

    @Display("\u6cd5\u4eba\u8eab\u4efd\u8bc1\u590d\u5370\u4ef6")
    @Column(name = "legal_cert")
    private String legalCert;

    @Display("\u7edf\u4e00\u793e\u4f1a\u4fe1\u7528\u4ee3\u7801\u53d1\u8bc1\u65e5\u671f")
    @Column(name = "credit_no_date")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private Date creditNoDate;

    @Display("\u7a0e\u52a1\u767b\u8bb0\u8bc1\u53d1\u8bc1\u65e5\u671f")
    @Column(name = "tax_register_date")
    @JsonFormat(pattern = "yyyy-MM-dd", timezone = "GMT+8")
    private Date taxRegisterDate;

    /**
     * docId and id hold the same label in their comments but are independent fields. Each keeps
     * whatever its own setter was given, and neither falls back to the other when null.
     */
    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getDocBillCode() {
        return docBillCode;
    }

    public void setDocBillCode(String docBillCode) {
        this.docBillCode = docBillCode;
    }

    /**
     * The end of the business term is stored as given, with no check against
     * businessTermStartDate. An end before the start, or a null end, passes through unchanged.
     */
    public void setBusinessTermEndDate(Date businessTermEndDate) {
        this.businessTermEndDate = businessTermEndDate;
    }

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

    /**
     * The list reference is stored as it is passed in, so later changes the caller makes to that
     * list show up in this VO. A null argument leaves the field null rather than empty.
     */
    public void setChangeList(List<EnterpriseDocChangeVO> changeList) {
        this.changeList = changeList;
    }

    /**
     * The stored list itself is returned, or null if it was never set, so callers should guard
     * against null before iterating.
     */
    public List<EnterpriseDocChangeVO> getChangeList() {
        return changeList;
    }

    public void setBusinessLicenseDate(Date businessLicenseDate) {
        this.businessLicenseDate = businessLicenseDate;
    }

    public Date getBusinessLicenseDate() {
        return businessLicenseDate;
    }

    /**
     * With a Boolean wrapper, the accessor names getIsActive and setIsActive make the bean
     * property isActive. Null is possible and is distinct from false, so unboxing an unset value
     * into a boolean throws NullPointerException.
     */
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

    public void setRegisterAddr(String registerAddr) {
        this.registerAddr = registerAddr;
    }

    public String getRegisterAddr() {
        return registerAddr;
    }

    /**
     * certList is handled like changeList: the reference is kept as passed and may be null.
     */
    public void setCertList(List<EnterpriseDocCertVO> certList) {
        this.certList = certList;
    }

    public List<EnterpriseDocCertVO> getCertList() {
        return certList;
    }

    /**
     * id is the second identifier field next to docId. Setting it does not touch docId.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setCreditNoCert(String creditNoCert) {
        this.creditNoCert = creditNoCert;
    }

    public String getCreditNoCert() {
        return creditNoCert;
    }

    public void setShortCode(String shortCode) {
        this.shortCode = shortCode;
    }

    public String getShortCode() {
        return shortCode;
    }

    /**
     * area uses a cascader pair in which the setter carries the deserialization annotation and the
     * getter the serialization one. Both sit on the accessors rather than on the field, so
     * removing or renaming either method drops its annotation.
     */
    @CascaderDeserialTransfer
    public void setArea(String area) {
        this.area = area;
    }

    @CascaderSerialTransfer
    public String getArea() {
        return area;
    }

    /**
     * isOne is another Boolean wrapper, so null, true and false are three distinct states.
     */
    public void setIsOne(Boolean isOne) {
        this.isOne = isOne;
    }

    public Boolean getIsOne() {
        return isOne;
    }

    /**
     * taxpayerStatus uses the refer pair, with referCode "defdoc" on the getter and the deserial
     * marker on the setter. businessRegisterStatus, industry and enterpriseScale are set up the
     * same way.
     */
    @ReferDeserialTransfer
    public void setTaxpayerStatus(String taxpayerStatus) {
        this.taxpayerStatus = taxpayerStatus;
    }

    @ReferSerialTransfer(referCode = "defdoc")
    public String getTaxpayerStatus() {
        return taxpayerStatus;
    }

    public void setBusinessLicenseNo(String businessLicenseNo) {
        this.businessLicenseNo = businessLicenseNo;
    }

    public String getBusinessLicenseNo() {
        return businessLicenseNo;
    }

    /**
     * establishDate is held as a java.util.Date reference. Changing the returned Date object
     * changes this VO too, because no copy is made.
     */
    public void setEstablishDate(Date establishDate) {
        this.establishDate = establishDate;
    }

    public Date getEstablishDate() {
        return establishDate;
    }

    public void setAddrZoom(String addrZoom) {
        this.addrZoom = addrZoom;
    }

    public String getAddrZoom() {
        return addrZoom;
    }

    public void setConductUnit(String conductUnit) {
        this.conductUnit = conductUnit;
    }

    public String getConductUnit() {
        return conductUnit;
    }

    /**
     * name and shortName are independent strings, and neither is derived from the other.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getShortName() {
        return shortName;
    }

    public void setCreditNo(String creditNo) {
        this.creditNo = creditNo;
    }

    public String getCreditNo() {
        return creditNo;
    }

    public void setVipFlag(String vipFlag) {
        this.vipFlag = vipFlag;
    }

    public String getVipFlag() {
        return vipFlag;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }

    public String getPropName() {
        return propName;
    }

    public void setRegisterManageAuthority(String registerManageAuthority) {
        this.registerManageAuthority = registerManageAuthority;
    }

    public String getRegisterManageAuthority() {
        return registerManageAuthority;
    }

    public void setOrgRegCode(String orgRegCode) {
        this.orgRegCode = orgRegCode;
    }

    public String getOrgRegCode() {
        return orgRegCode;
    }

    public void setInitialFund(String initialFund) {
        this.initialFund = initialFund;
    }

    public String getInitialFund() {
        return initialFund;
    }

    /**
     * bankList follows the same reference and null rules as the other child lists.
     */
    public void setBankList(List<EnterpriseDocBankVO> bankList) {
        this.bankList = bankList;
    }

    public List<EnterpriseDocBankVO> getBankList() {
        return bankList;
    }

    /**
     * prop uses the same cascader annotation pair as area, while propName is a separate plain
     * string with no annotation. Changing prop therefore does not update propName.
     */
    @CascaderDeserialTransfer
    public void setProp(String prop) {
        this.prop = prop;
    }

    @CascaderSerialTransfer
    public String getProp() {
        return prop;
    }

    /**
     * The deserial annotation on this setter pairs with the referCode "defdoc" serial annotation
     * on the getter below. Both must stay on the accessors for the pairing to apply.
     */
    @ReferDeserialTransfer
    public void setBusinessRegisterStatus(String businessRegisterStatus) {
        this.businessRegisterStatus = businessRegisterStatus;
    }

    @ReferSerialTransfer(referCode = "defdoc")
    public String getBusinessRegisterStatus() {
        return businessRegisterStatus;
    }

    public void setLegalIdCert(String legalIdCert) {
        this.legalIdCert = legalIdCert;
    }

    public String getLegalIdCert() {
        return legalIdCert;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getAddr() {
        return addr;
    }

    public void setTaxRegisterAuthority(String taxRegisterAuthority) {
        this.taxRegisterAuthority = taxRegisterAuthority;
    }

    public String getTaxRegisterAuthority() {
        return taxRegisterAuthority;
    }

    public void setBusinessRegisterAuthority(String businessRegisterAuthority) {
        this.businessRegisterAuthority = businessRegisterAuthority;
    }

    public String getBusinessRegisterAuthority() {
        return businessRegisterAuthority;
    }

    /**
     * Longitude, and addrLat below, are kept as text. No numeric parsing or range check is done,
     * so any string, empty or null, is accepted.
     */
    public void setAddrLng(String addrLng) {
        this.addrLng = addrLng;
    }

    public String getAddrLng() {
        return addrLng;
    }

    public void setAuthenticationDate(Date authenticationDate) {
        this.authenticationDate = authenticationDate;
    }

    public Date getAuthenticationDate() {
        return authenticationDate;
    }

    public void setFundsSource(String fundsSource) {
        this.fundsSource = fundsSource;
    }

    public String getFundsSource() {
        return fundsSource;
    }

    public void setTaxRegisterCert(String taxRegisterCert) {
        this.taxRegisterCert = taxRegisterCert;
    }

    public String getTaxRegisterCert() {
        return taxRegisterCert;
    }

    public void setTaxRegisterNo(String taxRegisterNo) {
        this.taxRegisterNo = taxRegisterNo;
    }

    public String getTaxRegisterNo() {
        return taxRegisterNo;
    }

    public void setNameLogoCert(String nameLogoCert) {
        this.nameLogoCert = nameLogoCert;
    }

    public String getNameLogoCert() {
        return nameLogoCert;
    }

    public void setClaimDate(Date claimDate) {
        this.claimDate = claimDate;
    }

    public Date getClaimDate() {
        return claimDate;
    }

    public void setClaimState(String claimState) {
        this.claimState = claimState;
    }

    public String getClaimState() {
        return claimState;
    }

    public void setChangeState(String changeState) {
        this.changeState = changeState;
    }

    public String getChangeState() {
        return changeState;
    }

    public void setAddrLat(String addrLat) {
        this.addrLat = addrLat;
    }

    public String getAddrLat() {
        return addrLat;
    }

    /**
     * registerMoney is a BigDecimal and keeps exact decimal digits. initialFund is a separate
     * String, and neither value is derived from the other.
     */
    public void setRegisterMoney(BigDecimal registerMoney) {
        this.registerMoney = registerMoney;
    }

    public BigDecimal getRegisterMoney() {
        return registerMoney;
    }

    public void setAuthenticationState(String authenticationState) {
        this.authenticationState = authenticationState;
    }

    public String getAuthenticationState() {
        return authenticationState;
    }

    /**
     * From here the getter comes before the setter. Declaration order has no effect on behaviour
     * or on JSON property names.
     */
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
     * industry carries the referCode "defdoc" serial annotation on its getter and the deserial
     * marker on its setter, the same as taxpayerStatus.
     */
    @ReferSerialTransfer(referCode = "defdoc")
    public String getIndustry() {
        return industry;
    }

    @ReferDeserialTransfer
    public void setIndustry(String industry) {
        this.industry = industry;
    }

    /**
     * enterpriseScale uses the same refer pair and the same referCode as industry.
     */
    @ReferSerialTransfer(referCode = "defdoc")
    public String getEnterpriseScale() {
        return enterpriseScale;
    }

    @ReferDeserialTransfer
    public void setEnterpriseScale(String enterpriseScale) {
        this.enterpriseScale = enterpriseScale;
    }

    /**
     * annualTurnover is a String, not a number. Any text is kept as is, and no arithmetic can be
     * done on it without parsing it first.
     */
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

    /**
     * This getter reads only legalCertNum. It never falls back to legalCertNo when the value is
     * null.
     */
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
     * Returns the stored Date reference for creditNoDate, so a caller that mutates it changes this
     * VO.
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

    /**
     * taxRegisterDate is stored as given, with no check against other dates such as establishDate.
     */
    public void setTaxRegisterDate(Date taxRegisterDate) {
        this.taxRegisterDate = taxRegisterDate;
    }
}
