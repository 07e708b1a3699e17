/*
 * Bean naming a system by name and code, with a numeric type and its tenant. It extends SuperVO
 * and has plain accessors only.
 */
package com.dorrolin.icop.usercenter.vo;

import com.dorrolin.icop.base.vo.SuperVO;
import java.io.Serializable;

/**
 * 认证系统: one row of pub_tenant_sys.
 */
public class UserSysVO extends SuperVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String code;
	/**
	 * A boxed Integer, so an unset type is null and must be checked before unboxing.
	 */
	private Integer type;
	private String tenantId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

}
