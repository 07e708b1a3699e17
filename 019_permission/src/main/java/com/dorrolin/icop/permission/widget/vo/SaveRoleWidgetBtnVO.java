/*
 * Pairs a role ID with a list of RoleWidgetVO entries as one save payload; the setter keeps the
 * passed list without copying it.
 */
package com.dorrolin.icop.permission.widget.vo;

import java.util.List;

public class SaveRoleWidgetBtnVO {

	private List<RoleWidgetVO> vos;
	
	private String roleId;

	public List<RoleWidgetVO> getVos() {
		return vos;
	}

	public void setVos(List<RoleWidgetVO> vos) {
		this.vos = vos;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}
	
	
}
