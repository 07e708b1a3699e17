/*
 * Holds the master data of one customer as a serializable bean: organisation, identity codes,
 * names, contact details, status flags, and the author and time of the last edit. Values are
 * stored and returned as given, with no checks. CustomAggVO pairs one of these with tax and
 * certificate details.
 */
package com.dorrolin.icop.share.api.bo;

import java.io.Serializable;

public class CustomVO implements Serializable {

    /**
     * An explicit id of 1 keeps serialized forms readable across added fields, as long as no
     * existing field changes type.
     */
    private static final long serialVersionUID = 1L;
    /** 所属组织 */
    private String orgId;
    /** 客商ID */
    private String customId;
    /** 客商编码 */
    private String theCode;
    /** 客商名称 */
    private String theName;
    /** 客商简称 */
    private String shortName;
    /** 助记码 */
    private String helpCode;
    /** 层级 */
    private String level;
    /** 客商类型 */
    private String customType;
    /** 国家地区 */
    private String country;
    /** 企业法人 */
    private String corporation;
    /** 集团母公司 */
    private String parentCompany;
    /** 传真 */
    private String fax;
    /** 主要生产 */
    private String majorProvince;
    /** 是否上市公司 */
    private Boolean isMarket;
    private String scope;
    /** 公司简介 */
    private String companyProfile;
    /** 变更事项 */
    private String changeInfo;
    /** 企业电话 */
    private String tel;
    /** 是否启用 */
    private Boolean isActive;
    /** 变更类别 */
    private String changeCatId;
    /** 地址 */
    private String address;
    /** 注册资本 */
    private String capital;
    /** 账套变更备注 */
    private String memo;

    private String editorName;

    private String editDate;

    /** 客商编码 */
    public String getTheCode() {
        // Code and name have no uniqueness check here, so two objects may carry the same values.
        return theCode;
    }

    /** 客商编码 */
    public void setTheCode(String theCode) {
        this.theCode = theCode;
    }

    /** 客商名称 */
    public String getTheName() {
        return theName;
    }

    /** 客商名称 */
    public void setTheName(String theName) {
        this.theName = theName;
    }

    /** 客商简称 */
    public String getShortName() {
        return shortName;
    }

    /** 客商简称 */
    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    /** 客商ID */
    public String getCustomId() {
        return customId;
    }

    /** 客商ID */
    public void setCustomId(String customId) {
        this.customId = customId;
    }

    /** 助记码 */
    public String getHelpCode() {
        return helpCode;
    }

    /** 助记码 */
    public void setHelpCode(String helpCode) {
        this.helpCode = helpCode;
    }

    /** 层级 */
    public String getLevel() {
        // Level is text, so if it is compared with String.compareTo, "10" sorts before "2".
        return level;
    }

    /** 层级 */
    public void setLevel(String level) {
        this.level = level;
    }

    /** 客商类型 */
    public String getCustomType() {
        return customType;
    }

    /** 客商类型 */
    public void setCustomType(String customType) {
        this.customType = customType;
    }

    /** 国家地区 */
    public String getCountry() {
        return country;
    }

    /** 国家地区 */
    public void setCountry(String country) {
        this.country = country;
    }

    /** 企业法人 */
    public String getCorporation() {
        return corporation;
    }

    /** 企业法人 */
    public void setCorporation(String corporation) {
        this.corporation = corporation;
    }

    /** 集团母公司 */
    public String getParentCompany() {
        return parentCompany;
    }

    /** 集团母公司 */
    public void setParentCompany(String parentCompany) {
        this.parentCompany = parentCompany;
    }

    /** 传真 */
    public String getFax() {
        return fax;
    }

    /** 传真 */
    public void setFax(String fax) {
        this.fax = fax;
    }

    /** 主要生产 */
    public String getMajorProvince() {
        return majorProvince;
    }

    /** 主要生产 */
    public void setMajorProvince(String majorProvince) {
        this.majorProvince = majorProvince;
    }

    /** 是否上市公司 */
    public Boolean getMarket() {
        // Because the accessors are named getMarket and setMarket, bean introspection exposes this
        // flag as market, not isMarket.
        return isMarket;
    }

    /** 是否上市公司 */
    public void setMarket(Boolean market) {
        // Assigns the field directly; a null argument leaves the flag unset rather than false.
        isMarket = market;
    }

    /**
     * Shares its name with the scope field in CustomTaxVO, but each object holds its own copy, so
     * setting one does not change the other.
     */
    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    /** 所属组织 */
    public String getOrgId() {
        return orgId;
    }

    /** 所属组织 */
    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    /** 公司简介 */
    public String getCompanyProfile() {
        return companyProfile;
    }

    /** 公司简介 */
    public void setCompanyProfile(String companyProfile) {
        this.companyProfile = companyProfile;
    }

    /** 变更事项 */
    public String getChangeInfo() {
        return changeInfo;
    }

    /** 变更事项 */
    public void setChangeInfo(String changeInfo) {
        // Change info and change category are separate fields, and nothing here links them.
        this.changeInfo = changeInfo;
    }

    /** 企业电话 */
    public String getTel() {
        return tel;
    }

    /** 企业电话 */
    public void setTel(String tel) {
        this.tel = tel;
    }

    /** 是否启用 */
    public Boolean getIsActive() {
        // Unlike getOne and getMarket, the getIsActive and setIsActive pair keeps the prefix, so
        // the bean property is isActive.
        return isActive;
    }

    /** 是否启用 */
    public void setIsActive(Boolean active) {
        // Null is accepted and stored, so a caller that unboxes this Boolean to a boolean gets a
        // NullPointerException when it is unset.
        isActive = active;
    }

    /** 变更类别 */
    public String getChangeCatId() {
        return changeCatId;
    }

    /** 变更类别 */
    public void setChangeCatId(String changeCatId) {
        this.changeCatId = changeCatId;
    }

    /** 地址 */
    public String getAddress() {
        return address;
    }

    /** 地址 */
    public void setAddress(String address) {
        this.address = address;
    }

    /** 注册资本 */
    public String getCapital() {
        // Held as text, like capital in CustomTaxVO; this class holds no currency for it.
        return capital;
    }

    /** 注册资本 */
    public void setCapital(String capital) {
        this.capital = capital;
    }

    /** 账套变更备注 */
    public String getMemo() {
        return memo;
    }

    /** 账套变更备注 */
    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * Nothing ties editorName to editDate, so each must be set separately to keep them in step.
     */
    public String getEditorName() {
        return editorName;
    }

    public void setEditorName(String editorName) {
        this.editorName = editorName;
    }

    /**
     * The edit date is a plain String, so it keeps whatever format the caller wrote.
     */
    public String getEditDate() {
        return editDate;
    }

    public void setEditDate(String editDate) {
        this.editDate = editDate;
    }
}
