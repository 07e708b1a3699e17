/*
 * Pairs a role ID with a list of RoleAppBtnVO entries as one save payload; the setter keeps the
 * passed list without copying it.
 */
package com.dorrolin.icop.permission.role.vo;

import java.util.List;

public class SaveRoleAppBtnVO {

	private List<RoleAppBtnVO> vos;
	
	private String roleId;

	public List<RoleAppBtnVO> getVos() {
		return vos;
	}

	public void setVos(List<RoleAppBtnVO> vos) {
		this.vos = vos;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}
	
	
}
