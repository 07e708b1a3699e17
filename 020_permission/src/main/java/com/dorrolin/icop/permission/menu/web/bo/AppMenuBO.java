/*
 * Serializable web-layer bean for one app menu. It mirrors the columns of AppMenuEntity and adds
 * id, key, categoryName and tenantId, for which the entity declares no column field. It has no
 * logic and no conversion methods, and every field starts as null.
 */
package com.dorrolin.icop.permission.menu.web.bo;

import java.io.Serializable;

/**
 * 应用菜单
 */
public class AppMenuBO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String code;
	private String name;
	private String key;
	/**
	 * category mirrors the entity's column; categoryName has no column in the entity and stays
	 * null unless it is set separately.
	 */
	private String category;
	private String categoryName;
	/**
	 * Named orderNum here but order_num in AppMenuEntity, so matching by property name does not
	 * pair them.
	 */
	private Integer orderNum;
	/**
	 * These Integer fields match the entity's flags, so a null from a NULL column passes through
	 * unchanged.
	 */
	private Integer auth;
	private Integer belongStatus;
	private Integer appType;
	private Integer isAuthAble;
	private String openMode;
	private String logo;
	private String filePath;
	private String billTypeId;
	private String billTypeName;
	private String funcTypeId;
	/**
	 * tenantId has no counterpart in AppMenuEntity, unlike PublishEntity, which maps a tenant_id
	 * column.
	 */
	private String tenantId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public Integer getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(Integer orderNum) {
		this.orderNum = orderNum;
	}

	public Integer getAuth() {
		return auth;
	}

	public void setAuth(Integer auth) {
		this.auth = auth;
	}

	public Integer getBelongStatus() {
		return belongStatus;
	}

	public void setBelongStatus(Integer belongStatus) {
		this.belongStatus = belongStatus;
	}

	public Integer getAppType() {
		return appType;
	}

	public void setAppType(Integer appType) {
		this.appType = appType;
	}

	public Integer getIsAuthAble() {
		return isAuthAble;
	}

	public void setIsAuthAble(Integer isAuthAble) {
		this.isAuthAble = isAuthAble;
	}

	public String getOpenMode() {
		return openMode;
	}

	public void setOpenMode(String openMode) {
		this.openMode = openMode;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getBillTypeId() {
		return billTypeId;
	}

	public void setBillTypeId(String billTypeId) {
		this.billTypeId = billTypeId;
	}

	public String getBillTypeName() {
		return billTypeName;
	}

	public void setBillTypeName(String billTypeName) {
		this.billTypeName = billTypeName;
	}

	public String getFuncTypeId() {
		return funcTypeId;
	}

	public void setFuncTypeId(String funcTypeId) {
		this.funcTypeId = funcTypeId;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

}
