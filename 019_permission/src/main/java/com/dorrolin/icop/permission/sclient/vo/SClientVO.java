/*
 * Carries one secure client's id, key, display name and two time values between layers as a plain
 * serializable bean, with no logic beyond getters and setters.
 */
package com.dorrolin.icop.permission.sclient.vo;

import java.io.Serializable;

/**
 * 安全客户端
 */
public class SClientVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String clientId;
	private String clientKey;
	private String clientName;
	/**
	 * createTime and expiredTs are both plain strings; nothing here parses, checks or compares
	 * them, so their format is whatever the producer wrote.
	 */
	private String createTime;
	private String expiredTs;

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public String getClientKey() {
		return clientKey;
	}

	public void setClientKey(String clientKey) {
		this.clientKey = clientKey;
	}

	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getExpiredTs() {
		return expiredTs;
	}

	public void setExpiredTs(String expiredTs) {
		this.expiredTs = expiredTs;
	}

}
