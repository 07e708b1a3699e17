/*
 * Serializable mobile application record holding its own id, code and name plus two string ids,
 * mobileId and pkAppMenu, that tie it to other records. The accessors store and return each value
 * unchanged, and unset fields read as null.
 */
package com.dorrolin.icop.permission.mobileapp.vo;

import java.io.Serializable;

/**
 * 移动应用
 */
public class MobileAppVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String code;
	private String name;
	private String mobileId;
	private String pkAppMenu;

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

	public String getMobileId() {
		return mobileId;
	}

	public void setMobileId(String mobileId) {
		this.mobileId = mobileId;
	}

	public String getPkAppMenu() {
		return pkAppMenu;
	}

	public void setPkAppMenu(String pkAppMenu) {
		this.pkAppMenu = pkAppMenu;
	}

}
