/*
 * Extends RoleVO with the roles linked to this one as "power" roles, kept as ids, as nested
 * RoleMgrVO entries and as one names string. It also stores its own companyName.
 */
package com.dorrolin.icop.permission.role.vo;

import java.util.ArrayList;
import java.util.List;

public class RoleMgrVO extends RoleVO {
	private static final long serialVersionUID = 1L;

	/**
	 * Both lists start empty rather than null, but their setters can replace them with null.
	 */
	private List<String> rolePowerIds = new ArrayList<String>();

	private List<RoleMgrVO> rolePowerList = new ArrayList<RoleMgrVO>();
	private String rolePowerNames;
	
	/**
	 * The overridden getter and setter below use this public field, so calls made through a RoleVO
	 * reference also read and write it.
	 */
	public String companyName;//所属机构名称
	
	@Override
	public String getCompanyName() {
		return companyName;
	}

	@Override
	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public List<String> getRolePowerIds() {
		return rolePowerIds;
	}

	public void setRolePowerIds(List<String> rolePowerIds) {
		this.rolePowerIds = rolePowerIds;
	}

	public String getRolePowerNames() {
		return rolePowerNames;
	}

	public void setRolePowerNames(String rolePowerNames) {
		this.rolePowerNames = rolePowerNames;
	}

	public List<RoleMgrVO> getRolePowerList() {
		return rolePowerList;
	}

	public void setRolePowerList(List<RoleMgrVO> rolePowerList) {
		this.rolePowerList = rolePowerList;
	}
}
