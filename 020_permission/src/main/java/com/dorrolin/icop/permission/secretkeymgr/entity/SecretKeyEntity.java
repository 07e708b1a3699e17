/*
 * Maps a row of table pub_security_client holding a client id, key and name, a creation time, an
 * expiry stamp, an include URL string and a user id, through plain accessors.
 */
package com.dorrolin.icop.permission.secretkeymgr.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 密钥
 */
@Entity
@Table(name = "pub_security_client")
public class SecretKeyEntity extends AbsIdEntity {
	private static final long serialVersionUID = 1L;

	@Column(name = "client_id")
	private String clientId;

	@Column(name = "client_key")
	private String clientKey;

	@Column(name = "client_name")
	private String clientName;

	/**
	 * Both createTime and expiredTs are Strings, so this class does no date parsing, and any
	 * ordering on them in queries is textual.
	 */
	@Column(name = "create_time")
	private String createTime;

	@Column(name = "expired_ts")
	private String expiredTs;

	@Column(name = "include_url")
	private String includeUrl;

	/**
	 * userId is the column SecretKeySpecification filters on to return one user's keys.
	 */
	@Column(name = "user_id")
	private String userId;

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

	public String getIncludeUrl() {
		return includeUrl;
	}

	public void setIncludeUrl(String includeUrl) {
		this.includeUrl = includeUrl;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
