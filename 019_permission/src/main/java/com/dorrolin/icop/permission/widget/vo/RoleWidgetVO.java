/*
 * Value object for one link between a role and a widget. Its equality and hash use only the pair
 * of roleId and widgetId. As a result, hash sets and maps treat two links with the same pair as
 * duplicates even when show or tenantId differ.
 */
package com.dorrolin.icop.permission.widget.vo;

import com.dorrolin.icop.base.vo.SuperVO;

import java.io.Serializable;

public class RoleWidgetVO extends SuperVO implements Serializable {

	private static final long serialVersionUID = 3818596645366434462L;


	/**
	 * @Fields roleId 角色id
	 */
	private String roleId;

	/**
	 * @Fields widgetId 功能挂件id
	 */
	private String widgetId;

	/**
	 * 展示对应的挂件
	 */
	private int show;

	private String tenantId;

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getWidgetId() {
		return widgetId;
	}

	public void setWidgetId(String widgetId) {
		this.widgetId = widgetId;
	}

	@Override
	public int hashCode() {
		// Adds the two field hashes and counts a null field as 0. Equal objects therefore get
		// equal hashes, but swapped ids collide: role "a" with widget "b" hashes the same as role
		// "b" with widget "a".
		int hash = 0;
		if (this.roleId != null) {
			hash += this.roleId.hashCode();
		}
		if (this.widgetId != null) {
			hash += this.widgetId.hashCode();
		}
		return hash;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof RoleWidgetVO)) {
			return false;
		}
		RoleWidgetVO curObj = (RoleWidgetVO) obj;
		// Each field must be null on both sides or non-null on both sides; a null roleId matches
		// only another null roleId.
		if ((roleId == null && curObj.roleId != null) || (roleId != null && curObj.roleId == null)) {
			return false;
		}
		if ((widgetId == null && curObj.widgetId != null) || (widgetId != null && curObj.widgetId == null)) {
			return false;
		}
		// This line is reached only when both sides have matching null fields, so a null field
		// here counts as equal and a non-null field is compared with equals.
		return (this.roleId == null || this.roleId.equals(curObj.roleId))
				&& (this.widgetId == null || this.widgetId.equals(curObj.widgetId));
	}

	/**
	 * @return the show
	 */
	public int getShow() {
		return show;
	}

	/**
	 * @param show the show to set
	 */
	public void setShow(int show) {
		this.show = show;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}
}
