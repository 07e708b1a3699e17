package com.dorrolin.icop.permission.role.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 角色管理权限表实体
 * 
 *
 */
@Entity
@Table(name = "sm_manager_role_power")
public class RoleMgrPowerEntity extends AbsIdEntity {
	
	private static final long serialVersionUID = 8175989078086145336L;
	
	/**
	 * Both columns hold role ids. roleId is the row's own role, and powerRoleId is the other role
	 * of the pair.
	 */
	@Column(name = "role_id")
	private String roleId;
	
	@Column(name = "power_role_id")
	private String powerRoleId;

	/**
	 * @return the roleId
	 */
	public String getRoleId() {
		return roleId;
	}

	/**
	 * @param roleId the roleId to set
	 */
	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	/**
	 * @return the powerRoleId
	 */
	public String getPowerRoleId() {
		return powerRoleId;
	}

	/**
	 * @param powerRoleId the powerRoleId to set
	 */
	public void setPowerRoleId(String powerRoleId) {
		this.powerRoleId = powerRoleId;
	}
}
