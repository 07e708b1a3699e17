/*
 * Holds the tax and billing details of one organization, keyed by companyId, as a plain bean over
 * SuperVO. TaxOrgVO wraps an instance and reads and writes its parentOrgTax, parentOrgTaxName,
 * oppoOrgTax and oppoOrgTaxName through its own parent and owner accessors, so those four fields
 * are shared with that wrapper. Each field has a getter and setter that pass the value through
 * unchanged, except the getters for taxType and taxRate, which replace null with 0.
 */
package com.dorrolin.icop.orgcenter.company.vo.bill;

import com.dorrolin.icop.base.vo.SuperVO;

/**
 * 用于保存组织属税务信息的VO类
 */
public class CompBillVO extends SuperVO{
    private static final long serialVersionUID = 2137667150714509078L;
    /**
     * 属组织id
     */
    protected String companyId;
    /**
     *  企业名称
     */
    protected String corporateName;
    /**
     *  纳税人识别号
     */
    protected String taxpayerIdNum;
    /**
     *  纳税人登记地址
     */
    protected String taxRgtAddress;
    /**
     *  税务联系人电话
     */
    protected String taxPhone;
    /**
     *  主管税务机关
     */
    protected String taxAuthorities;
    /**
     *  对口纳税组织
     */
    protected String oppoOrgTax;
    /**
     *  对口税务组织名称
     */
    protected String oppoOrgTaxName;
    /**
     * 上级财务组织
     */
    protected String parentOrgFinance;

    /**
     *  上级纳税组织
     */
    protected String parentOrgTax;
    /**
     *  上级纳税组织名称
     */
    protected String parentOrgTaxName;
    /**
     *  纳税人类型
     */
    protected Integer taxType;

    /**
     *  增值税税率
     */
    protected Integer taxRate;

    /**
     *  开户行
     */
    protected String bank;

    /**
     *  银行账号
     */
    protected String bankAccount;

    /**
     *  是否税控
     */
    protected Integer taxControl;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCorporateName() {
        return corporateName;
    }

    public void setCorporateName(String corporateName) {
        this.corporateName = corporateName;
    }

    public String getTaxpayerIdNum() {
        return taxpayerIdNum;
    }

    public void setTaxpayerIdNum(String taxpayerIdNum) {
        this.taxpayerIdNum = taxpayerIdNum;
    }

    public String getTaxRgtAddress() {
        return taxRgtAddress;
    }

    public void setTaxRgtAddress(String taxRgtAddress) {
        this.taxRgtAddress = taxRgtAddress;
    }

    public String getTaxAuthorities() {
        return taxAuthorities;
    }

    public void setTaxAuthorities(String taxAuthorities) {
        this.taxAuthorities = taxAuthorities;
    }

    /**
     * TaxOrgVO.getOwerOrgId and setOwerOrgId go straight to this field, so a TaxOrgVO reports this
     * value as its owner organization id.
     */
    public String getOppoOrgTax() {
        return oppoOrgTax;
    }

    public void setOppoOrgTax(String oppoOrgTax) {
        this.oppoOrgTax = oppoOrgTax;
    }

    public String getParentOrgFinance() {
        return parentOrgFinance;
    }

    public void setParentOrgFinance(String parentOrgFinance) {
        this.parentOrgFinance = parentOrgFinance;
    }

    /**
     * TaxOrgVO.getParentId and setParentId read and write this field directly, so changing the
     * parent of a TaxOrgVO changes it here.
     */
    public String getParentOrgTax() {
        return parentOrgTax;
    }

    public void setParentOrgTax(String parentOrgTax) {
        this.parentOrgTax = parentOrgTax;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    /**
     * This getter also writes: a null taxType is replaced by 0 and stored. After one call the
     * field is no longer null, so anything that later copies or serializes this bean sees 0, not
     * an unset value. For example, a new bean returns 0 here, and setTaxType(null) is undone by
     * the next call to this getter.
     */
    public Integer getTaxType() {
        if(null == taxType){
            taxType = 0;
        }
        return taxType;
    }

    public void setTaxType(Integer taxType) {
        this.taxType = taxType;
    }

    /**
     * Same null-to-0 write-back as getTaxType: a null taxRate becomes 0 on the first read and
     * stays 0 until a setter stores another value.
     */
    public Integer getTaxRate() {
        if(null == taxRate){
            taxRate = 0;
        }
        return taxRate;
    }

    public void setTaxRate(Integer taxRate) {
        this.taxRate = taxRate;
    }

    /**
     * TaxOrgVO exposes this as the owner organization name beside oppoOrgTax; nothing here checks
     * that the id and the name agree.
     */
    public String getOppoOrgTaxName() {
        return oppoOrgTaxName;
    }

    public void setOppoOrgTaxName(String oppoOrgTaxName) {
        this.oppoOrgTaxName = oppoOrgTaxName;
    }

    /**
     * TaxOrgVO exposes this as its parent name; it is set independently of parentOrgTax.
     */
    public String getParentOrgTaxName() {
        return parentOrgTaxName;
    }

    public void setParentOrgTaxName(String parentOrgTaxName) {
        this.parentOrgTaxName = parentOrgTaxName;
    }

    public String getTaxPhone() {
        return taxPhone;
    }

    public void setTaxPhone(String taxPhone) {
        this.taxPhone = taxPhone;
    }

    /**
     * Unlike taxType and taxRate, no default is filled in, so this returns null until
     * setTaxControl stores a value.
     */
    public Integer getTaxControl() {
        return taxControl;
    }

    public void setTaxControl(Integer taxControl) {
        this.taxControl = taxControl;
    }
}
