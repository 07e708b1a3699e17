/*
 * Serializable user id and code with a timestamp kept as text in ts, so values of ts compare as
 * strings unless a caller parses them.
 */
package com.dorrolin.icop.permission.role.vo;

import java.io.Serializable;

/**
 * 同步用户
 */
public class SyncUserVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String userId;
	private String userCode;
	private String ts;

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

	public String getTs() {
		return ts;
	}

	public void setTs(String ts) {
		this.ts = ts;
	}

}
