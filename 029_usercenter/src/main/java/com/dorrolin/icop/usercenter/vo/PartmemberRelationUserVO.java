/*
 * Serializable bean listing one user of a party organisation by id, code and name, together with
 * the organisation's id. It has plain accessors only.
 */
package com.dorrolin.icop.usercenter.vo;

import java.io.Serializable;

/**
 * A user of a party organisation, as the role reference lists it.
 */
public class PartmemberRelationUserVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;
	private String userCode;
	private String userName;
	/**
	 * Repeated on each row, so users of several organisations can share one list and still be told
	 * apart.
	 */
	private String partorgId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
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

	public String getPartorgId() {
		return partorgId;
	}

	public void setPartorgId(String partorgId) {
		this.partorgId = partorgId;
	}

}
