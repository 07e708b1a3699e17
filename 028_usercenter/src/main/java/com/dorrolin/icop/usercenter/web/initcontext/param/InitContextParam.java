package com.dorrolin.icop.usercenter.web.initcontext.param;

import java.io.Serializable;

/**
 * The tenant whose super user the user context is initialised for.
 */
public class InitContextParam implements Serializable {

	private static final long serialVersionUID = 1L;

	private String tenantId;

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

}
