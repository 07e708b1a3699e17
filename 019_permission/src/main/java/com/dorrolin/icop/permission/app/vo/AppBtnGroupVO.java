/*
 * Holds a named button group tied to a tenant id, with a plain getter and setter for each of its
 * two fields.
 */
package com.dorrolin.icop.permission.app.vo;

import com.dorrolin.icop.base.vo.SuperVO;
import java.io.Serializable;

/**
 * 应用按钮分组
 */
public class AppBtnGroupVO extends SuperVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String name;
	private String tenantId;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

}
