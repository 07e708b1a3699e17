/*
 * Serializable web-layer bean for one mobile app, with the same fields as MobileAppEntity plus id
 * and tenantId; it holds no logic, and every field starts as null.
 */
package com.dorrolin.icop.permission.mobileapp.web.bo;

import java.io.Serializable;

/**
 * 移动应用
 */
public class MobileAppBO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String code;
	private String name;
	private String pkAppMenu;
	private String mobileId;
	/**
	 * Integer like the entity's column, so a null passes through and must be checked before it is
	 * used as an int.
	 */
	private Integer mobileType;
	/**
	 * tenantId has no column in MobileAppEntity, so a bean built from an entity leaves it null
	 * unless it is set separately.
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

	public String getPkAppMenu() {
		return pkAppMenu;
	}

	public void setPkAppMenu(String pkAppMenu) {
		this.pkAppMenu = pkAppMenu;
	}

	public String getMobileId() {
		return mobileId;
	}

	public void setMobileId(String mobileId) {
		this.mobileId = mobileId;
	}

	public Integer getMobileType() {
		return mobileType;
	}

	public void setMobileType(Integer mobileType) {
		this.mobileType = mobileType;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

}
