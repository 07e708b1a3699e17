/*
 * Holds a company's finance settings: tax registration, taxpayer location, tax rate, taxpayer
 * attribute, settlement-centre flag, and the capital org, parent and settlement centre. Three ids
 * are each kept in two fields whose names differ only in letter case. Every setter of either
 * spelling writes both fields, and every getter of either spelling reads capitalOrgId,
 * capitalOrgPid or ownSettlementId.
 */
package com.dorrolin.icop.orgcenter.company.vo.finance;

import com.dorrolin.icop.base.vo.SuperVO;

public class FinanceVO extends SuperVO {

    private static final long serialVersionUID = -6656818713198363035L;
    
    //税务登记号
    private String taxRegistration;
    
    //纳税地点代码
    private String taxpayerCode;

    //纳税地点名称
    private String taxpayerName;

    //通用税率
    private String universalTaxRate;

    //纳税地点ID
    private String taxpayerId;

    //公司ID
    private String companyId;

    /**
     * This is the lower-case alias of getCapitalOrgId and reads capitalOrgId, not capitalOrgid, so
     * both getters return the same value.
     */
    public String getCapitalOrgid() {
        return capitalOrgId;
    }

    /**
     * Writes both spellings, so a value set here, say "A", is what getCapitalOrgId() later
     * returns.
     */
    public void setCapitalOrgid(String capitalOrgid) {
        this.capitalOrgid = capitalOrgid;
        this.capitalOrgId = capitalOrgid;
    }


    /**
     * Alias of getCapitalOrgPid; it reads capitalOrgPid, the field FinanceOrgVO exposes as the
     * parent id.
     */
    public String getParentCapitalOrgid() {
        return capitalOrgPid;
    }

    public void setParentCapitalOrgid(String parentCapitalOrgid) {
        this.capitalOrgPid = parentCapitalOrgid;
        this.parentCapitalOrgid = parentCapitalOrgid;
    }

    public String getOwnSettlementid() {
        return ownSettlementId;
    }

    public void setOwnSettlementid(String ownSettlementid) {
        this.ownSettlementid = ownSettlementid;
        this.ownSettlementId = ownSettlementid;
    }

    //单位ID
    private String capitalOrgid;
    
    /**
     * Read by both capital org id getters, and changed only by the two capital org id setters.
     */
    private String capitalOrgId;
    //上级单位id
    private String parentCapitalOrgid;
    
    /**
     * Read by both parent id getters, and by FinanceOrgVO as the org unit's parent id.
     */
    private String capitalOrgPid;
    //结算中心id
    private String ownSettlementid;
    
    /**
     * Read by both settlement id getters; the two settlement id setters keep it equal to
     * ownSettlementid.
     */
    private String ownSettlementId;


    /**
     * Display names with no second spelling; FinanceOrgVO uses capitalOrg and parentCapitalOrg as
     * the owner and parent names.
     */
    private String capitalOrg;
    private String parentCapitalOrg;
    private String ownSettlement;

    //纳税人属性
    private int capitalEffected;

    /**
     * This is a primitive int, so an unset taxpayer attribute reads as 0 rather than null.
     */
    public int getCapitalEffected() {
        return capitalEffected;
    }

    public void setCapitalEffected(int capitalEffected) {
        this.capitalEffected = capitalEffected;
    }

    public String getCapitalOrg() {
        return capitalOrg;
    }

    public void setCapitalOrg(String capitalOrg) {
        this.capitalOrg = capitalOrg;
    }

    public String getParentCapitalOrg() {
        return parentCapitalOrg;
    }

    public void setParentCapitalOrg(String parentCapitalOrg) {
        this.parentCapitalOrg = parentCapitalOrg;
    }

    public String getOwnSettlement() {
        return ownSettlement;
    }

    public void setOwnSettlement(String ownSettlement) {
        this.ownSettlement = ownSettlement;
    }

    public String getCapitalOrgId() {
        return capitalOrgId;
    }

    public void setCapitalOrgId(String capitalOrgId) {
        this.capitalOrgid = capitalOrgId;
        this.capitalOrgId = capitalOrgId;

    }
    public String getCapitalOrgPid() {
        return capitalOrgPid;
    }

    public void setCapitalOrgPid(String parentCapitalOrgid) {
        this.capitalOrgPid = parentCapitalOrgid;
        this.parentCapitalOrgid = parentCapitalOrgid;
    }

    public String getOwnSettlementId() {
        return ownSettlementId;
    }

    public void setOwnSettlementId(String ownSettlementid) {
        this.ownSettlementid = ownSettlementid;
        this.ownSettlementId = ownSettlementid;
    }

    /**
     * Boxed Integer, unlike capitalEffected, so it stays null until set and callers that unbox it
     * must check for null.
     */
    private Integer isSettlementCenter;

    public Integer getIsSettlementCenter() {
        return isSettlementCenter;
    }
    public void setIsSettlementCenter(Integer isSettlementCenter) {
        this.isSettlementCenter = isSettlementCenter;
    }


    public String getTaxRegistration() {
        return taxRegistration;
    }

    public void setTaxRegistration(String taxRegistration) {
        this.taxRegistration = taxRegistration;
    }

    public String getTaxpayerCode() {
        return taxpayerCode;
    }

    public void setTaxpayerCode(String taxpayerCode) {
        this.taxpayerCode = taxpayerCode;
    }

    public String getTaxpayerName() {
        return taxpayerName;
    }

    public void setTaxpayerName(String taxpayerName) {
        this.taxpayerName = taxpayerName;
    }

    public String getUniversalTaxRate() {
        return universalTaxRate;
    }

    public void setUniversalTaxRate(String universalTaxRate) {
        this.universalTaxRate = universalTaxRate;
    }

    public String getTaxpayerId() {
        return taxpayerId;
    }

    public void setTaxpayerId(String taxpayerId) {
        this.taxpayerId = taxpayerId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }


}
