/*
 * Bean joining a user's own id, code and name with its identity in an outer system: that system's
 * id, code and name, plus the target user id and account password there. It extends SuperVO and
 * has only plain accessors, so each field holds whatever the caller last set.
 */
package com.dorrolin.icop.usercenter.vo;

import com.dorrolin.icop.base.vo.SuperVO;
import java.io.Serializable;

/**
 * 用户外部账号: a user with its account in an outer system (pub_tenant_user_ext_relation).
 */
public class UserExtNewVO extends SuperVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;
	private String userCode;
	private String userName;
	private String sysid;
	private String sysCode;
	private String sysName;
	/**
	 * targetUserid and targetAccountpsw are the user's id and password on the outer system named
	 * by sysid. This class stores them as given and hashes nothing, unlike the salted userPassword
	 * that PasswordUtils builds.
	 */
	private String targetUserid;
	private String targetAccountpsw;
	private String tenantId;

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

	public String getSysid() {
		return sysid;
	}

	public void setSysid(String sysid) {
		this.sysid = sysid;
	}

	public String getSysCode() {
		return sysCode;
	}

	public void setSysCode(String sysCode) {
		this.sysCode = sysCode;
	}

	public String getSysName() {
		return sysName;
	}

	public void setSysName(String sysName) {
		this.sysName = sysName;
	}

	public String getTargetUserid() {
		return targetUserid;
	}

	public void setTargetUserid(String targetUserid) {
		this.targetUserid = targetUserid;
	}

	public String getTargetAccountpsw() {
		return targetAccountpsw;
	}

	public void setTargetAccountpsw(String targetAccountpsw) {
		this.targetAccountpsw = targetAccountpsw;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

}
