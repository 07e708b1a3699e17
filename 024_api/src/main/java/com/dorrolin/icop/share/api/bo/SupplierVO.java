/*
 * Carries one supplier record as a serializable bean: identity and codes, category ids, area and
 * type values, registration, tax and legal-representative details, an address with map
 * coordinates, organization links, business scope, an active flag and source markers. There is no
 * logic; every getter returns the field as stored and every field starts null. Several fields hold
 * keys of other records as Strings, per their comments, and nothing here checks that those keys
 * exist.
 */
package com.dorrolin.icop.share.api.bo;

import java.io.Serializable;

public class SupplierVO implements Serializable {

	/**
	 * Fixed serialization id; keeping it unchanged lets instances serialized by another build of
	 * this class still deserialize, as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = -4900225003486060473L;
	
	private String supId;//供应商pk
	
	private String supCode;//供应商编码
	
	private String supName;//供应商名称
	
	private String shortName;//供应商简称
	
	private String shortCode;
	
	/**
	 * Held as a String, so the setter accepts any value, including ones outside the listed
	 * category codes.
	 */
	private String catId;//供应商分类（1:企业，2:个体经商，3:事业机构，4：机关，5：政府...）
	
	private String targetGbCatId;//供应商工商分类(f_supplier_cat 的 pk)
	
	private String targetApplyCatId;
	
	private String supArea;//供应商区域(d_area的pk)
	
	private String supType;//供应商类型（数据字典）
	
	private String supLx;//供应商类型(d_supplier_lx)
	
	private String supProp;//供应商属性（数据字典）
	
	private String registerNo;//营业执照号
	
	/**
	 * Points at another supplier's id so suppliers can form a hierarchy; nothing here stops a
	 * supplier from naming itself or forming a cycle.
	 */
	private String parentId;//父级供应商
	
	/**
	 * Stored as a String, so amounts are neither parsed nor validated here and callers must
	 * convert before doing arithmetic.
	 */
	private String registerMoney;//注册资金
	
	private String registerAddr;//注册地址
	
	private String taxSubject;//税务号
	
	private String legalName; // 法人姓名
	
	private String legalCardNo;//法人身份证号
	
	private String supAddr;//单位地址
	
	/**
	 * Longitude, latitude and zoom are Strings; any numeric parsing, range check or format rule is
	 * left to the code that reads them.
	 */
	private String supAddrLng;//单位地址经度
	
	private String supAddrLat;//单位地址纬度
	
	private String supAddrZoom;//单位地址比例
	
	private String legalTel;//法人电话
	
	/**
	 * Two organization links are kept apart, supOrgId and orgId, and setting one never changes the
	 * other.
	 */
	private String supOrgId;//供应商所属组织（d_org的pk）
	
	private String orgId;//所属组织
	
	private String majorBusiness;//主营业务
	
	private String memo;
	
	/**
	 * Unlike the other fields this one is protected, so subclasses and classes in the same package
	 * can read and write it directly, bypassing setIsActive.
	 */
	protected Boolean isActive;// 是否有效
	
	/**
	 * sourceId and systemId are set independently of supId; neither setter touches the primary
	 * key.
	 */
	private String sourceId;//来源id
	
	private String systemId;//来源系统名称
	
	public String getSourceId() {
		return sourceId;
	}

	public void setSourceId(String sourceId) {
		this.sourceId = sourceId;
	}
	
	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String getSupId() {
		return supId;
	}

	public void setSupId(String supId) {
		this.supId = supId;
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

	public String getCatId() {
		return catId;
	}

	public void setCatId(String catId) {
		this.catId = catId;
	}

	public String getTargetGbCatId() {
		return targetGbCatId;
	}

	public void setTargetGbCatId(String targetGbCatId) {
		this.targetGbCatId = targetGbCatId;
	}

	public String getTargetApplyCatId() {
		return targetApplyCatId;
	}

	public void setTargetApplyCatId(String targetApplyCatId) {
		this.targetApplyCatId = targetApplyCatId;
	}

	public String getSupType() {
		return supType;
	}

	public void setSupType(String supType) {
		this.supType = supType;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getRegisterMoney() {
		return registerMoney;
	}

	public void setRegisterMoney(String registerMoney) {
		this.registerMoney = registerMoney;
	}

	public String getRegisterAddr() {
		return registerAddr;
	}

	public void setRegisterAddr(String registerAddr) {
		this.registerAddr = registerAddr;
	}

	public String getTaxSubject() {
		return taxSubject;
	}

	public void setTaxSubject(String taxSubject) {
		this.taxSubject = taxSubject;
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

	public String getSupAddr() {
		return supAddr;
	}

	public void setSupAddr(String supAddr) {
		this.supAddr = supAddr;
	}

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

	public String getLegalTel() {
		return legalTel;
	}

	public void setLegalTel(String legalTel) {
		this.legalTel = legalTel;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getSupArea() {
		return supArea;
	}

	public void setSupArea(String supArea) {
		this.supArea = supArea;
	}

	public String getSupLx() {
		return supLx;
	}

	public void setSupLx(String supLx) {
		this.supLx = supLx;
	}

	public String getSupProp() {
		return supProp;
	}

	public void setSupProp(String supProp) {
		this.supProp = supProp;
	}

	public String getRegisterNo() {
		return registerNo;
	}

	public void setRegisterNo(String registerNo) {
		this.registerNo = registerNo;
	}

	public String getMajorBusiness() {
		return majorBusiness;
	}

	public void setMajorBusiness(String majorBusiness) {
		this.majorBusiness = majorBusiness;
	}

	/**
	 * Returns null when the flag was never set; unboxing that into a boolean throws
	 * NullPointerException.
	 */
	public Boolean getIsActive() {
		return isActive;
	}

	public void setIsActive(Boolean isActive) {
		this.isActive = isActive;
	}

	public String getSupOrgId() {
		return supOrgId;
	}

	public void setSupOrgId(String supOrgId) {
		this.supOrgId = supOrgId;
	}
	
}
