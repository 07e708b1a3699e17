/*
 * Carries one supplier archive record as a serializable JavaBean: identity and active flag,
 * registration and legal-person details, tax and invoicing data, and an address with map
 * coordinates, plus three child lists for bank accounts, certificates and contacts. Every instance
 * field is private and reached only through a plain getter and setter that do no checks and no
 * copying. A value that is set therefore comes back unchanged, and anything never set comes back
 * as null.
 */
package com.dorrolin.icop.enterprisecenter.api.olddoc.vo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Implementing Serializable lets instances be written with Java serialization; serializing a VO
 * whose child lists are non-null also needs the element VO types and the list implementations to
 * be serializable.
 */
public class EnterpriseDocAPIVO implements Serializable {
    /**
     * Fixed at 1L, so Java serialization treats differing class shapes as compatible; fields added
     * on one side are left at their defaults on read instead of making deserialization fail.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 主键
     */
    private String id;

    /**
     * Wrapper Boolean, so it has three states: true, false, or null when never set; unboxing a
     * null value into a boolean throws NullPointerException.
     */
    private Boolean isActive;

    /**
     * 统一社会信用代码
     */
    private String creditNo;
    /**
     * 供应商编码
     */
    private String supCode;
    /**
     * 供应商名称
     */
    private String supName;
    /**
     * 供应商简称
     */
    private String shortName;
    /**
     * 供应商简码
     */
    private String shortCode;
    /**
     * 供应商属性
     */
    private String supProp;
    /**
     * Held alongside supProp with no link between them in this class; setting one never updates
     * the other, so whoever fills the VO has to set both.
     */
    private String supPropName;
    /**
     * 所属地区
     */
    private String supArea;
    /**
     * Likewise independent of supArea; the two are filled separately.
     */
    private String supAreaName;
    /**
     * 法人代表
     */
    private String legalName;
    /**
     * 公司法人身份证
     */
    private String legalCardNo;
    /**
     * 法人地址
     */
    private String legalAddr;
    /**
     * 法人电话
     */
    private String legalTel;
    /**
     * 注册资金
     */
    private BigDecimal registerMoney;
    /**
     * 注册地址
     */
    private String registerAddr;
    /**
     * 成立日期
     */
    private Date establishDate;
    /**
     * 注册机关
     */
    private String registerAuthority;
    /**
     * 注册状态
     */
    private String registerStatus;
    /**
     * 营业期限（开始日期）
     */
    private Date businessTermStartDate;
    /**
     * 营业期限（结束日期）
     */
    private Date businessTermEndDate;
    /**
     * 生产地址
     */
    private String supAddr;
    /**
     * 地图经度
     */
    private String supAddrLng;
    /**
     * 地图纬度
     */
    private String supAddrLat;
    /**
     * 地图精度
     */
    private String supAddrZoom;
    /**
     * 主营业务
     */
    private String majorBusiness;
    /**
     * 供应商组织设计ID
     */
    private String supOrgId;
    /**
     * 备注
     */
    private String memo;
    /**
     * 企业性质
     */
    private String supLx;
    
    /**
     * 注册号
     */
    private String registerNo;
    /**
     * 上级单位
     */
    private String parentId;
    /**
     * 纳税人名称
     */
    private String taxName;
    /**
     * 组织机构代码
     */
    private String orgRegCode;
    /**
         * 纳税人识别号
     */
    private  String taxerNumber;

    /**
     * 纳税主体资格
     */
    private String taxerSubject;

    /**
     * 注册地址
     */
    private String taxRegisterAddr;

    /**
     * 主管税务机关
     */
    private String taxBureau;

    /**
     * 发票类型
     */
    private String invoiceType;

    /**
     * 增值税税率(%)
     */
    private String taxRate;

    /**
     * 4A公司代码
     */
    private String revenue;

    /**
     * 办公电话
     */
    private String officeTel;

    /**
     * 营业执照
     */
    private String businessLicense;

    /**
     * 银行列表
     */
    private List<EnterpriseDocAPIBankVO> supBankList;
    /**
     * 证书信息列表
     */
    private List<EnterpriseDocAPICertVO> supCertList;
    /**
     * 联系人列表
     */
    private List<EnterpriseDocAPIContactVO> supContactList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The accessors are named getActive/setActive rather than after the field, so JavaBeans
     * introspection and name-based property mappers see a property called active, not isActive.
     */
    public Boolean getActive() {
        return isActive;
    }

    public void setActive(Boolean active) {
        isActive = active;
    }

    public String getCreditNo() {
        return creditNo;
    }

    public void setCreditNo(String creditNo) {
        this.creditNo = creditNo;
    }

    public String getSupCode() {
        return supCode;
    }

    public void setSupCode(String supCode) {
        this.supCode = supCode;
    }

    public String getSupName() {
        return supName;
    }

    public void setSupName(String supName) {
        this.supName = supName;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getShortCode() {
        return shortCode;
    }

    public void setShortCode(String shortCode) {
        this.shortCode = shortCode;
    }

    public String getSupProp() {
        return supProp;
    }

    public void setSupProp(String supProp) {
        this.supProp = supProp;
    }

    public String getSupPropName() {
        return supPropName;
    }

    public void setSupPropName(String supPropName) {
        this.supPropName = supPropName;
    }

    public String getSupArea() {
        return supArea;
    }

    public void setSupArea(String supArea) {
        this.supArea = supArea;
    }

    public String getSupAreaName() {
        return supAreaName;
    }

    public void setSupAreaName(String supAreaName) {
        this.supAreaName = supAreaName;
    }

    public String getLegalName() {
        return legalName;
    }

    public void setLegalName(String legalName) {
        this.legalName = legalName;
    }

    public String getLegalCardNo() {
        return legalCardNo;
    }

    public void setLegalCardNo(String legalCardNo) {
        this.legalCardNo = legalCardNo;
    }

    public String getLegalAddr() {
        return legalAddr;
    }

    public void setLegalAddr(String legalAddr) {
        this.legalAddr = legalAddr;
    }

    public String getLegalTel() {
        return legalTel;
    }

    public void setLegalTel(String legalTel) {
        this.legalTel = legalTel;
    }

    /**
     * Returns the stored BigDecimal; because BigDecimal is immutable, sharing this reference gives
     * no caller a way to change the VO's value.
     */
    public BigDecimal getRegisterMoney() {
        return registerMoney;
    }

    public void setRegisterMoney(BigDecimal registerMoney) {
        this.registerMoney = registerMoney;
    }

    public String getRegisterAddr() {
        return registerAddr;
    }

    public void setRegisterAddr(String registerAddr) {
        this.registerAddr = registerAddr;
    }

    /**
     * Date is mutable and is returned without copying, so a caller who calls setTime on the result
     * changes this VO's date as well; the two business-term dates behave the same way.
     */
    public Date getEstablishDate() {
        return establishDate;
    }

    public void setEstablishDate(Date establishDate) {
        this.establishDate = establishDate;
    }

    public String getRegisterAuthority() {
        return registerAuthority;
    }

    public void setRegisterAuthority(String registerAuthority) {
        this.registerAuthority = registerAuthority;
    }

    public String getRegisterStatus() {
        return registerStatus;
    }

    public void setRegisterStatus(String registerStatus) {
        this.registerStatus = registerStatus;
    }

    /**
     * Nothing here checks that the start date comes before the end date, and either one may be
     * null on its own.
     */
    public Date getBusinessTermStartDate() {
        return businessTermStartDate;
    }

    public void setBusinessTermStartDate(Date businessTermStartDate) {
        this.businessTermStartDate = businessTermStartDate;
    }

    public Date getBusinessTermEndDate() {
        return businessTermEndDate;
    }

    public void setBusinessTermEndDate(Date businessTermEndDate) {
        this.businessTermEndDate = businessTermEndDate;
    }

    public String getSupAddr() {
        return supAddr;
    }

    public void setSupAddr(String supAddr) {
        this.supAddr = supAddr;
    }

    /**
     * Longitude, latitude and zoom are all kept as text, so a caller that needs numbers must parse
     * them and handle null or malformed values itself.
     */
    public String getSupAddrLng() {
        return supAddrLng;
    }

    public void setSupAddrLng(String supAddrLng) {
        this.supAddrLng = supAddrLng;
    }

    public String getSupAddrLat() {
        return supAddrLat;
    }

    public void setSupAddrLat(String supAddrLat) {
        this.supAddrLat = supAddrLat;
    }

    public String getSupAddrZoom() {
        return supAddrZoom;
    }

    public void setSupAddrZoom(String supAddrZoom) {
        this.supAddrZoom = supAddrZoom;
    }

    public String getMajorBusiness() {
        return majorBusiness;
    }

    public void setMajorBusiness(String majorBusiness) {
        this.majorBusiness = majorBusiness;
    }

    public String getSupOrgId() {
        return supOrgId;
    }

    public void setSupOrgId(String supOrgId) {
        this.supOrgId = supOrgId;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getSupLx() {
        return supLx;
    }

    public void setSupLx(String supLx) {
        this.supLx = supLx;
    }

    public String getRegisterNo() {
        return registerNo;
    }

    public void setRegisterNo(String registerNo) {
        this.registerNo = registerNo;
    }

    /**
     * Holds the key of another record as a plain string; the VO neither loads nor checks that
     * parent.
     */
    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getTaxName() {
        return taxName;
    }

    public void setTaxName(String taxName) {
        this.taxName = taxName;
    }

    public String getOrgRegCode() {
        return orgRegCode;
    }

    public void setOrgRegCode(String orgRegCode) {
        this.orgRegCode = orgRegCode;
    }

    public String getTaxerNumber() {
        return taxerNumber;
    }

    public void setTaxerNumber(String taxerNumber) {
        this.taxerNumber = taxerNumber;
    }

    /**
     * Together with supProp, supName and legalName, this is one of the four fields whose names
     * match the change-type codes in RefCode.
     */
    public String getTaxerSubject() {
        return taxerSubject;
    }

    public void setTaxerSubject(String taxerSubject) {
        this.taxerSubject = taxerSubject;
    }

    public String getTaxRegisterAddr() {
        return taxRegisterAddr;
    }

    public void setTaxRegisterAddr(String taxRegisterAddr) {
        this.taxRegisterAddr = taxRegisterAddr;
    }

    public String getTaxBureau() {
        return taxBureau;
    }

    public void setTaxBureau(String taxBureau) {
        this.taxBureau = taxBureau;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    /**
     * Stored as a String rather than a number; the field's comment marks it as a percentage, so a
     * value such as "13" means 13 percent and must be parsed before any arithmetic.
     */
    public String getTaxRate() {
        return taxRate;
    }

    public void setTaxRate(String taxRate) {
        this.taxRate = taxRate;
    }

    public String getRevenue() {
        return revenue;
    }

    public void setRevenue(String revenue) {
        this.revenue = revenue;
    }

    public String getOfficeTel() {
        return officeTel;
    }

    public void setOfficeTel(String officeTel) {
        this.officeTel = officeTel;
    }

    public String getBusinessLicense() {
        return businessLicense;
    }

    public void setBusinessLicense(String businessLicense) {
        this.businessLicense = businessLicense;
    }

    /**
     * Returns the stored list reference itself, not a copy, so adding or removing items through it
     * changes this VO; null means the list was never set, which callers must tell apart from an
     * empty list.
     */
    public List<EnterpriseDocAPIBankVO> getSupBankList() {
        return supBankList;
    }

    public void setSupBankList(List<EnterpriseDocAPIBankVO> supBankList) {
        this.supBankList = supBankList;
    }

    public List<EnterpriseDocAPICertVO> getSupCertList() {
        return supCertList;
    }

    public void setSupCertList(List<EnterpriseDocAPICertVO> supCertList) {
        this.supCertList = supCertList;
    }

    public List<EnterpriseDocAPIContactVO> getSupContactList() {
        return supContactList;
    }

    /**
     * Stores the caller's list by reference, so later changes the caller makes to that list show
     * through getSupContactList; the bank and certificate setters work the same way.
     */
    public void setSupContactList(List<EnterpriseDocAPIContactVO> supContactList) {
        this.supContactList = supContactList;
    }
}
