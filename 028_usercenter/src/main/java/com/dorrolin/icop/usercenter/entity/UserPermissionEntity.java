/*
 * Maps one row of pub_tenant_user_permission to a JPA entity that holds the user (by id and by
 * code), the resource (by code and by id), the authorizer's id and the grant time. The setters
 * store values as given, so callers must keep userId and userCode naming the same user.
 */
package com.dorrolin.icop.usercenter.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * A resource right of a user (pub_tenant_user_permission), with who granted it and when.
 */
@Entity
@Table(name = "pub_tenant_user_permission")
public class UserPermissionEntity extends AbsIdEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "user_id")
	private String userId;

	@Column(name = "user_code")
	private String userCode;

	@Column(name = "authorizer_id")
	private String authorizerId;

	@Column(name = "res_code")
	private String resCode;

	@Column(name = "res_id")
	private String resId;

	/**
	 * The grant time is a text column, not a date type, so its format is whatever the writer
	 * supplies, and ordering by it compares text rather than time.
	 */
	@Column(name = "auth_time")
	private String authTime;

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

	public String getAuthorizerId() {
		return authorizerId;
	}

	public void setAuthorizerId(String authorizerId) {
		this.authorizerId = authorizerId;
	}

	public String getResCode() {
		return resCode;
	}

	public void setResCode(String resCode) {
		this.resCode = resCode;
	}

	public String getResId() {
		return resId;
	}

	public void setResId(String resId) {
		this.resId = resId;
	}

	public String getAuthTime() {
		return authTime;
	}

	public void setAuthTime(String authTime) {
		this.authTime = authTime;
	}

}
