/*
 * Bean recording where a user came from: its source id and system id in an outer system, an id
 * number, a user type, a flag and the tenant. It extends SuperVO and has plain accessors only.
 */
package com.dorrolin.icop.usercenter.vo;

import com.dorrolin.icop.base.vo.SuperVO;
import java.io.Serializable;

/**
 * 用户扩展信息: one row of pub_tenant_user_ext, the outer source (srcId, sysid) of a user.
 */
public class UserExtVO extends SuperVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;
	private String srcId;
	/**
	 * userType and flag are boxed Integers, so an unset value reads as null rather than 0. Callers
	 * that unbox them into an int must check for null first, or the unboxing throws
	 * NullPointerException.
	 */
	private Integer userType;
	private String idNumber;
	private String sysid;
	private Integer flag;
	private String tenantId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSrcId() {
		return srcId;
	}

	public void setSrcId(String srcId) {
		this.srcId = srcId;
	}

	public Integer getUserType() {
		return userType;
	}

	public void setUserType(Integer userType) {
		this.userType = userType;
	}

	public String getIdNumber() {
		return idNumber;
	}

	public void setIdNumber(String idNumber) {
		this.idNumber = idNumber;
	}

	public String getSysid() {
		return sysid;
	}

	public void setSysid(String sysid) {
		this.sysid = sysid;
	}

	public Integer getFlag() {
		return flag;
	}

	public void setFlag(Integer flag) {
		this.flag = flag;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

}
