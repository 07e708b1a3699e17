/*
 * Carries the tax, registration, address, map and bank details of one customer as a serializable
 * bean, with customId naming the owning customer. Every field is stored and returned unchanged,
 * with no validation. Numbers such as the tax rate, capital and coordinates stay as text, so any
 * parsing falls to the reader.
 */
package com.dorrolin.icop.share.api.bo;

import java.io.Serializable;
import java.util.Date;

public class CustomTaxVO implements Serializable {

    /**
     * Fixed at 1, so Java serialization treats older streams as compatible after fields are added;
     * fields absent from an older stream come back as null.
     */
    private static final long serialVersionUID = 1L;
    /** 主键 */
    private String taxId;
    /** 所属客商 */
    private String customId;
    /** 统一社会信用代码 */
    private String socialRecordCode;
    /** 纳税人识别码 */
    private String taxAuthority;
    /** 纳税人类别 */
    private String taxpayerType;
    /** 税率 */
    private String taxRate;
    /** 税码 */
    private String taxCode;
    /** 发票类型 */
    private String invoiceType;
    /** 经营范围 */
    private String scope;
    /** 所属地区 */
    private String customArea;
    /** 地址 */
    private String address;
    /** 地址经度 */
    private String addrLgt;
    /** 地址纬度 */
    private String addrLat;
    /** 地图缩放尺寸 */
    private String addrZoom;
    /** 是否一般纳税人 */
    private Boolean isOne;
    /** 登记证件号 */
    private String taxRegCert;
    private String businessLicense;
    /** 成立日期 */
    private Date establishmentDate;
    private String regAuthority;
    /** 营业状态 */
    private String regStatus;
    /** 注册资本 */
    private String capital;
    /** 注册资本币种 */
    private String currency;
    /** 组织机构代码 */
    private String orgRegCode;
    /** 营业期限始 */
    private Date businessTermStartDate;
    /** 营业期限末 */
    private Date businessTermEndDate;
    /** 银行 */
    private String bank;
    /** 银行账号 */
    private String bankAccount;
    /** 手机号码 */
    private String cell;

    /** 主键 */
    public String getTaxId() {
        return taxId;
    }

    /** 主键 */
    public void setTaxId(String taxId) {
        this.taxId = taxId;
    }

    /** 所属客商 */
    public String getCustomId() {
        return customId;
    }

    /** 所属客商 */
    public void setCustomId(String customId) {
        this.customId = customId;
    }

    /** 统一社会信用代码 */
    public String getSocialRecordCode() {
        return socialRecordCode;
    }

    /** 统一社会信用代码 */
    public void setSocialRecordCode(String socialRecordCode) {
        this.socialRecordCode = socialRecordCode;
    }

    /** 纳税人识别码 */
    public String getTaxAuthority() {
        return taxAuthority;
    }

    /** 纳税人识别码 */
    public void setTaxAuthority(String taxAuthority) {
        this.taxAuthority = taxAuthority;
    }

    /** 纳税人类别 */
    public String getTaxpayerType() {
        return taxpayerType;
    }

    /** 纳税人类别 */
    public void setTaxpayerType(String taxpayerType) {
        this.taxpayerType = taxpayerType;
    }

    /** 税率 */
    public String getTaxRate() {
        // Kept as a String, so a rate set as 0.13 or as 13% comes back exactly as set; no format
        // is enforced.
        return taxRate;
    }

    /** 税率 */
    public void setTaxRate(String taxRate) {
        this.taxRate = taxRate;
    }

    /** 税码 */
    public String getTaxCode() {
        return taxCode;
    }

    /** 税码 */
    public void setTaxCode(String taxCode) {
        this.taxCode = taxCode;
    }

    /** 发票类型 */
    public String getInvoiceType() {
        return invoiceType;
    }

    /** 发票类型 */
    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    /** 经营范围 */
    public String getScope() {
        return scope;
    }

    /** 经营范围 */
    public void setScope(String scope) {
        this.scope = scope;
    }

    /** 所属地区 */
    public String getCustomArea() {
        return customArea;
    }

    /** 所属地区 */
    public void setCustomArea(String customArea) {
        this.customArea = customArea;
    }

    /** 地址 */
    public String getAddress() {
        return address;
    }

    /** 地址 */
    public void setAddress(String address) {
        this.address = address;
    }

    /** 地址经度 */
    public String getAddrLgt() {
        // Longitude, latitude and zoom are all Strings, so map code must parse them; an empty or
        // non-numeric value passes through unchecked.
        return addrLgt;
    }

    /** 地址经度 */
    public void setAddrLgt(String addrLgt) {
        this.addrLgt = addrLgt;
    }

    /** 地址纬度 */
    public String getAddrLat() {
        return addrLat;
    }

    /** 地址纬度 */
    public void setAddrLat(String addrLat) {
        this.addrLat = addrLat;
    }

    /** 地图缩放尺寸 */
    public String getAddrZoom() {
        return addrZoom;
    }

    /** 地图缩放尺寸 */
    public void setAddrZoom(String addrZoom) {
        this.addrZoom = addrZoom;
    }

    /** 是否一般纳税人 */
    public Boolean getOne() {
        // Because the accessors are getOne and setOne, bean introspection names this property one
        // rather than isOne, and JSON mappers that follow bean rules will use that key.
        return isOne;
    }

    /** 是否一般纳税人 */
    public void setOne(Boolean one) {
        // A null argument is stored as is, leaving the flag unknown rather than false.
        isOne = one;
    }

    /** 登记证件号 */
    public String getTaxRegCert() {
        return taxRegCert;
    }

    /** 登记证件号 */
    public void setTaxRegCert(String taxRegCert) {
        this.taxRegCert = taxRegCert;
    }

    /**
     * Like the other identifiers here, the license number is plain text with no uniqueness or
     * format check.
     */
    public String getBusinessLicense() {
        return businessLicense;
    }

    public void setBusinessLicense(String businessLicense) {
        this.businessLicense = businessLicense;
    }

    /** 成立日期 */
    public Date getEstablishmentDate() {
        // Returns the same mutable Date held in the field, so a caller that changes it also
        // changes this object.
        return establishmentDate;
    }

    /** 成立日期 */
    public void setEstablishmentDate(Date establishmentDate) {
        // Stores the caller's Date reference, not a copy, so later changes to that Date show up
        // here.
        this.establishmentDate = establishmentDate;
    }

    public String getRegAuthority() {
        return regAuthority;
    }

    public void setRegAuthority(String regAuthority) {
        this.regAuthority = regAuthority;
    }

    /** 营业状态 */
    public String getRegStatus() {
        return regStatus;
    }

    /** 营业状态 */
    public void setRegStatus(String regStatus) {
        this.regStatus = regStatus;
    }

    /** 注册资本 */
    public String getCapital() {
        // Capital is text and its currency is held separately in currency, so a value such as
        // 1000000 means nothing unless both are read.
        return capital;
    }

    /** 注册资本 */
    public void setCapital(String capital) {
        this.capital = capital;
    }

    /** 注册资本币种 */
    public String getCurrency() {
        return currency;
    }

    /** 注册资本币种 */
    public void setCurrency(String currency) {
        this.currency = currency;
    }

    /** 组织机构代码 */
    public String getOrgRegCode() {
        return orgRegCode;
    }

    /** 组织机构代码 */
    public void setOrgRegCode(String orgRegCode) {
        this.orgRegCode = orgRegCode;
    }

    /** 营业期限始 */
    public Date getBusinessTermStartDate() {
        // Start and end of the business term are independent Dates; nothing checks that the start
        // comes before the end or that either is set.
        return businessTermStartDate;
    }

    /** 营业期限始 */
    public void setBusinessTermStartDate(Date businessTermStartDate) {
        this.businessTermStartDate = businessTermStartDate;
    }

    /** 营业期限末 */
    public Date getBusinessTermEndDate() {
        return businessTermEndDate;
    }

    /** 营业期限末 */
    public void setBusinessTermEndDate(Date businessTermEndDate) {
        this.businessTermEndDate = businessTermEndDate;
    }

    /** 银行 */
    public String getBank() {
        return bank;
    }

    /** 银行 */
    public void setBank(String bank) {
        this.bank = bank;
    }

    /** 银行账号 */
    public String getBankAccount() {
        // Returned exactly as stored, including any spaces or separators the caller kept.
        return bankAccount;
    }

    /** 银行账号 */
    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    /** 手机号码 */
    public String getCell() {
        // Held as a String, so leading zeros and a plus sign survive; a numeric type would drop
        // them.
        return cell;
    }

    /** 手机号码 */
    public void setCell(String cell) {
        this.cell = cell;
    }

}
