/*
 * Serializable description of one application menu entry, extending SuperVO with its code, name,
 * category and the category's display name, type and authorization codes, linked bill and function
 * type ids, ordering, open mode, file path and tenant. Every accessor just stores or returns its
 * field, so any rule about valid values lives in the code that fills and reads it.
 */
package com.dorrolin.icop.permission.menu.vo;

import com.dorrolin.icop.base.vo.SuperVO;
import java.io.Serializable;

/**
 * 应用菜单
 */
public class AppMenuVO extends SuperVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String code;
	private String name;
	private String category;
	private String categoryName;
	/**
	 * The numeric status and flag fields from here on are boxed Integers, so an unset value reads
	 * as null rather than 0 and must be null-checked before unboxing.
	 */
	private Integer appType;
	private Integer auth;
	private Integer belongStatus;
	private String billTypeId;
	private String funcTypeId;
	private Integer isAuthAble;
	/**
	 * The underscore carries into the bean property name, order_num, so mapping by property name
	 * matches order_num and not orderNum.
	 */
	private Integer order_num;
	private String openMode;
	private String filePath;
	private String tenantId;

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

	public Integer getAppType() {
		return appType;
	}

	public void setAppType(Integer appType) {
		this.appType = appType;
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

	public String getBillTypeId() {
		return billTypeId;
	}

	public void setBillTypeId(String billTypeId) {
		this.billTypeId = billTypeId;
	}

	public String getFuncTypeId() {
		return funcTypeId;
	}

	public void setFuncTypeId(String funcTypeId) {
		this.funcTypeId = funcTypeId;
	}

	public Integer getIsAuthAble() {
		return isAuthAble;
	}

	public void setIsAuthAble(Integer isAuthAble) {
		this.isAuthAble = isAuthAble;
	}

	public Integer getOrder_num() {
		return order_num;
	}

	public void setOrder_num(Integer order_num) {
		this.order_num = order_num;
	}

	public String getOpenMode() {
		return openMode;
	}

	public void setOpenMode(String openMode) {
		this.openMode = openMode;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

}
