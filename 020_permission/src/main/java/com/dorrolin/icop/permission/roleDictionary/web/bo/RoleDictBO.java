/*
 * Carries one role dictionary entry between layers as a plain bean. Each field is set and read
 * through a matching accessor pair with no checks, conversion or defaults, so any field may be
 * null until a caller sets it. It extends SuperVO and adds only the fields below.
 */
package com.dorrolin.icop.permission.roleDictionary.web.bo;

import com.dorrolin.icop.base.vo.SuperVO;

import java.io.Serializable;

public class RoleDictBO extends SuperVO implements Serializable{
	
	/**
	 * Fixed so that instances serialized earlier still deserialize after recompiling; changing it
	 * makes those streams fail with InvalidClassException.
	 */
	private static final long serialVersionUID = -4318543384770555455L;

	/**
	 * 角色词典编码
	 */
	private String roleDictCode;
	/**
	 * 角色词典名称
	 */
	private String roleDictName;
	/**
	 * 角色词典分类id
	 */
	private String roleDictCategoryId;
	/**
	 * 角色词典分类名称
	* @Fields roleDictCategoryName : 角色词典分类名称
	 */
	private String roleDictCategoryName;
	
	/**
	 * 角色说明
	 */
	private String roleDictInstruction;
	/**
	 * 角色属性
	 */
	private String roleDictProperty;
	
	/**
	 * 所属厂商
	 */
	private String supplierId;
	
	/**
	* @Fields tenantId : 所属租户ID
	 */
	private String tenantId;
	
	/**
	* @Fields orderNum : 排序字段
	 */
	private Integer orderNum;
	
	/**
	 * 所属利益公司id
	 */
	private String belongCompanyId;
	
	/**
	 * 所属利益公司名称
	 */
	private String belongCompanyNamePath;
	
	/**
	 * 角色id
	 */
	private String roleId;
	
	/**
	 * [是否启用,与后端建档排版应用交互所是否使用]
	 */
	private String isUsedForLayout;
	
	
	/**
	 * Returns the stored text as given; this class builds no path from belongCompanyId, so only
	 * callers keep the two in step.
	 */
	public String getBelongCompanyNamePath() {
		return belongCompanyNamePath;
	}

	public void setBelongCompanyNamePath(String belongCompanyNamePath) {
		this.belongCompanyNamePath = belongCompanyNamePath;
	}

	public String getBelongCompanyId() {
		return belongCompanyId;
	}

	public void setBelongCompanyId(String belongCompanyId) {
		this.belongCompanyId = belongCompanyId;
	}

	public String getRoleDictCode() {
		return roleDictCode;
	}
	
	public void setRoleDictCode(String roleDictCode) {
		this.roleDictCode = roleDictCode;
	}
	
	public String getRoleDictName() {
		return roleDictName;
	}
	
	public void setRoleDictName(String roleDictName) {
		this.roleDictName = roleDictName;
	}
	
	public String getRoleDictCategoryId() {
		return roleDictCategoryId;
	}
	
	public void setRoleDictCategoryId(String roleDictCategoryId) {
		this.roleDictCategoryId = roleDictCategoryId;
	}
	
	public String getRoleDictCategoryName() {
		return roleDictCategoryName;
	}
	
	public void setRoleDictCategoryName(String roleDictCategoryName) {
		this.roleDictCategoryName = roleDictCategoryName;
	}
	
	public String getRoleDictInstruction() {
		return roleDictInstruction;
	}
	
	public void setRoleDictInstruction(String roleDictInstruction) {
		this.roleDictInstruction = roleDictInstruction;
	}
	
	public String getRoleDictProperty() {
		return roleDictProperty;
	}
	
	public void setRoleDictProperty(String roleDictProperty) {
		this.roleDictProperty = roleDictProperty;
	}
	
	public String getSupplierId() {
		return supplierId;
	}
	
	public void setSupplierId(String supplierId) {
		this.supplierId = supplierId;
	}
	
	public String getTenantId() {
		return tenantId;
	}
	
	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}
	
	/**
	 * Integer rather than int, so an unset order stays null; code that unboxes it to int without a
	 * null check throws NullPointerException.
	 */
	public Integer getOrderNum() {
		return orderNum;
	}
	
	public void setOrderNum(Integer orderNum) {
		this.orderNum = orderNum;
	}
	
	/**
	 * roleId is separate from roleDictCode; setting one does not touch the other.
	 */
	public String getRoleId() {
		return roleId;
	}
	
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}
	
	/**
	 * The flag is held as a String, not a boolean, so callers decide which text values mean
	 * enabled; nothing here parses or validates it.
	 */
	public String getIsUsedForLayout() {
		return isUsedForLayout;
	}
	
	public void setIsUsedForLayout(String isUsedForLayout) {
		this.isUsedForLayout = isUsedForLayout;
	}
	
	
}
