/*
 * Stores one app group as a flat record of code, name, display order, innercode, parent group id
 * and tenant, each exposed through a getter and setter with no logic.
 */
package com.dorrolin.icop.permission.app.vo;

import com.dorrolin.icop.base.vo.SuperVO;
import java.io.Serializable;

/**
 * 应用分组
 */
public class AppGroupVO extends SuperVO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String groupCode;
	private String groupName;
	private Integer groupOrder;
	private String innercode;
	/**
	 * Uses the same lower-case p accessors as AppGroupTreeVO, so the bean property is pGroupId in
	 * both classes and values copy across by name.
	 */
	private String pGroupId;
	private String tenantId;

	public String getGroupCode() {
		return groupCode;
	}

	public void setGroupCode(String groupCode) {
		this.groupCode = groupCode;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public Integer getGroupOrder() {
		return groupOrder;
	}

	public void setGroupOrder(Integer groupOrder) {
		this.groupOrder = groupOrder;
	}

	public String getInnercode() {
		return innercode;
	}

	public void setInnercode(String innercode) {
		this.innercode = innercode;
	}

	public String getpGroupId() {
		return pGroupId;
	}

	public void setpGroupId(String pGroupId) {
		this.pGroupId = pGroupId;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

}
