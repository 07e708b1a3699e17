package com.dorrolin.icop.share.api.bo;

import java.io.Serializable;

/**
 * Tax information of a supplier, linked through supId. Every field, including taxRate and
 * taxerNumber, is a String, so nothing here parses or validates values, and setters store whatever
 * they receive, including null. Keep serialVersionUID unchanged when fields change, because a
 * different value makes existing serialized forms unreadable.
 */
public class SupplierTaxVO implements Serializable {

	/**
	 * 纳税信息
	 */
	private static final long serialVersionUID = -4259018671333515496L;
	// 主键id
	private String supTaxId;
	// 供应商id
	private String supId;
	// 纳税人名称
	private String taxName;
	// 纳税人识别号
	private String revenue;
	// 隶属于税种
	private String taxRate;
	// 组织机构代码
	private String orgRegCode;
	// 营业执照
	private String businessLicense;
	// 发票类型
	private String invoiceType;
	// 纳税人科目
	private String taxerSubject;
	// 增值税额度
	private String taxerNumber;
	// 办公电话
	private String officeTel;
	// 税务登记地址
	private String taxRegisterAddr;
	// 统一信用代码号
	private String creditNo;
	// 所属税务局
	private String taxBureau;
	// 备注
	private String memo;
	// 组织id
	private String orgId;

	/**
	 * @return the supTaxId
	 */
	public String getSupTaxId() {
		return supTaxId;
	}

	/**
	 * @param supTaxId the supTaxId to set
	 */
	public void setSupTaxId(String supTaxId) {
		this.supTaxId = supTaxId;
	}

	/**
	 * @return the supId
	 */
	public String getSupId() {
		return supId;
	}

	/**
	 * @param supId the supId to set
	 */
	public void setSupId(String supId) {
		this.supId = supId;
	}

	/**
	 * @return the taxName
	 */
	public String getTaxName() {
		return taxName;
	}

	/**
	 * @param taxName the taxName to set
	 */
	public void setTaxName(String taxName) {
		this.taxName = taxName;
	}

	/**
	 * @return the revenue
	 */
	public String getRevenue() {
		// revenue holds the taxpayer identification number, not an amount, as its field comment
		// states.
		return revenue;
	}

	/**
	 * @param revenue the revenue to set
	 */
	public void setRevenue(String revenue) {
		this.revenue = revenue;
	}

	/**
	 * @return the taxRate
	 */
	public String getTaxRate() {
		// taxRate is text too, and its field comment ties it to a tax category rather than a
		// numeric rate.
		return taxRate;
	}

	/**
	 * @param taxRate the taxRate to set
	 */
	public void setTaxRate(String taxRate) {
		this.taxRate = taxRate;
	}

	/**
	 * @return the orgRegCode
	 */
	public String getOrgRegCode() {
		return orgRegCode;
	}

	/**
	 * @param orgRegCode the orgRegCode to set
	 */
	public void setOrgRegCode(String orgRegCode) {
		this.orgRegCode = orgRegCode;
	}

	/**
	 * @return the invoiceType
	 */
	public String getInvoiceType() {
		return invoiceType;
	}

	/**
	 * @param invoiceType the invoiceType to set
	 */
	public void setInvoiceType(String invoiceType) {
		this.invoiceType = invoiceType;
	}

	/**
	 * @return the taxerSubject
	 */
	public String getTaxerSubject() {
		return taxerSubject;
	}

	/**
	 * @param taxerSubject the taxerSubject to set
	 */
	public void setTaxerSubject(String taxerSubject) {
		this.taxerSubject = taxerSubject;
	}

	/**
	 * @return the taxerNumber
	 */
	public String getTaxerNumber() {
		// taxerNumber holds the VAT quota as text, so convert it before any arithmetic.
		return taxerNumber;
	}

	/**
	 * @param taxerNumber the taxerNumber to set
	 */
	public void setTaxerNumber(String taxerNumber) {
		this.taxerNumber = taxerNumber;
	}

	/**
	 * @return the officeTel
	 */
	public String getOfficeTel() {
		return officeTel;
	}

	/**
	 * @param officeTel the officeTel to set
	 */
	public void setOfficeTel(String officeTel) {
		this.officeTel = officeTel;
	}

	/**
	 * @return the taxRegisterAddr
	 */
	public String getTaxRegisterAddr() {
		return taxRegisterAddr;
	}

	/**
	 * @param taxRegisterAddr the taxRegisterAddr to set
	 */
	public void setTaxRegisterAddr(String taxRegisterAddr) {
		this.taxRegisterAddr = taxRegisterAddr;
	}

	/**
	 * @return the creditNo
	 */
	public String getCreditNo() {
		return creditNo;
	}

	/**
	 * @param creditNo the creditNo to set
	 */
	public void setCreditNo(String creditNo) {
		this.creditNo = creditNo;
	}

	/**
	 * @return the taxBureau
	 */
	public String getTaxBureau() {
		return taxBureau;
	}

	/**
	 * @param taxBureau the taxBureau to set
	 */
	public void setTaxBureau(String taxBureau) {
		this.taxBureau = taxBureau;
	}

	/**
	 * @return the memo
	 */
	public String getMemo() {
		return memo;
	}

	/**
	 * @param memo the memo to set
	 */
	public void setMemo(String memo) {
		this.memo = memo;
	}

	/**
	 * @return the orgId
	 */
	public String getOrgId() {
		return orgId;
	}

	/**
	 * @param orgId the orgId to set
	 */
	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	/**
	 * The businessLicense accessors lack the javadoc the others have, but they are the same plain
	 * get and set.
	 */
	public String getBusinessLicense() {
		return businessLicense;
	}

	public void setBusinessLicense(String businessLicense) {
		this.businessLicense = businessLicense;
	}

}
