/*
 * Maps one row of bd_company_bill, holding invoicing, tax and bank details against a companyId
 * string. Identifiers and numbers such as the taxpayer id, phone and bank account are strings,
 * while tax type, tax rate and tax control are Integer. The accessors only assign and return.
 */
package com.dorrolin.icop.orgcenter.company.entity.bill;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 公司开票信息实体
 */
@Entity
@Table(name = "bd_company_bill")
public class CompBillEntity extends AbsIdEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * No unique constraint or relation is declared, so several rows may share one companyId, and
	 * the id is not checked against any other table.
	 */
	@Column(name = "company_id")
	private String companyId;
	@Column(name = "corporate_name")
	private String corporateName;
	/**
	 * Kept as text, which preserves the leading zeros and letters that a numeric column would
	 * drop.
	 */
	@Column(name = "taxpayer_id_num")
	private String taxpayerIdNum;
	@Column(name = "tax_rgt_address")
	private String taxRgtAddress;
	@Column(name = "tax_phone")
	private String taxPhone;
	@Column(name = "tax_authorities")
	private String taxAuthorities;
	/**
	 * oppoOrgTax, parentOrgFinance and parentOrgTax are plain strings with no mapped relation, so
	 * their values are not checked against other rows.
	 */
	@Column(name = "oppo_org_tax")
	private String oppoOrgTax;
	@Column(name = "parent_org_finance")
	private String parentOrgFinance;
	@Column(name = "parent_org_tax")
	private String parentOrgTax;
	/**
	 * taxType and taxControl are boxed Integer codes whose values are not defined in this class;
	 * unboxing a null one throws NullPointerException.
	 */
	@Column(name = "tax_type")
	private Integer taxType;
	/**
	 * Integer, so only whole numbers are stored, and null stays distinct from 0.
	 */
	@Column(name = "tax_rate")
	private Integer taxRate;
	@Column(name = "bank")
	private String bank;
	/**
	 * Stored as text, so long account numbers keep every digit, including leading zeros.
	 */
	@Column(name = "bank_account")
	private String bankAccount;
	@Column(name = "tax_control")
	private Integer taxControl;

	public String getCompanyId() { return companyId; }
	public void setCompanyId(String companyId) { this.companyId = companyId; }
	public String getCorporateName() { return corporateName; }
	public void setCorporateName(String corporateName) { this.corporateName = corporateName; }
	public String getTaxpayerIdNum() { return taxpayerIdNum; }
	public void setTaxpayerIdNum(String taxpayerIdNum) { this.taxpayerIdNum = taxpayerIdNum; }
	public String getTaxRgtAddress() { return taxRgtAddress; }
	public void setTaxRgtAddress(String taxRgtAddress) { this.taxRgtAddress = taxRgtAddress; }
	public String getTaxPhone() { return taxPhone; }
	public void setTaxPhone(String taxPhone) { this.taxPhone = taxPhone; }
	public String getTaxAuthorities() { return taxAuthorities; }
	public void setTaxAuthorities(String taxAuthorities) { this.taxAuthorities = taxAuthorities; }
	public String getOppoOrgTax() { return oppoOrgTax; }
	public void setOppoOrgTax(String oppoOrgTax) { this.oppoOrgTax = oppoOrgTax; }
	public String getParentOrgFinance() { return parentOrgFinance; }
	public void setParentOrgFinance(String parentOrgFinance) { this.parentOrgFinance = parentOrgFinance; }
	public String getParentOrgTax() { return parentOrgTax; }
	public void setParentOrgTax(String parentOrgTax) { this.parentOrgTax = parentOrgTax; }
	public Integer getTaxType() { return taxType; }
	public void setTaxType(Integer taxType) { this.taxType = taxType; }
	public Integer getTaxRate() { return taxRate; }
	public void setTaxRate(Integer taxRate) { this.taxRate = taxRate; }
	public String getBank() { return bank; }
	public void setBank(String bank) { this.bank = bank; }
	public String getBankAccount() { return bankAccount; }
	public void setBankAccount(String bankAccount) { this.bankAccount = bankAccount; }
	public Integer getTaxControl() { return taxControl; }
	public void setTaxControl(Integer taxControl) { this.taxControl = taxControl; }
}
