/*
 * Serializable input bean pairing a supplier id with the code, name and mobile number of a user.
 * It has accessors only and no checks.
 */
package com.dorrolin.icop.usercenter.vo;

import java.io.Serializable;

/**
 * A supplier to create with its contact user.
 */
public class SupplierExtVO implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The only supplier field here; the other three describe the contact user.
	 */
	private String supplierId;
	private String userCode;
	private String userName;
	private String userMobile;

	public String getSupplierId() {
		return supplierId;
	}

	public void setSupplierId(String supplierId) {
		this.supplierId = supplierId;
	}

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

}
