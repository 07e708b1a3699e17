/*
 * Maps one row of pub_tenant_user_mgr_role to a JPA entity that pairs a user id with a role id.
 * Both are kept as text, and the setters make no checks, so a manager with several roles takes one
 * row per role.
 */
package com.dorrolin.icop.usercenter.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import java.io.Serializable;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * One role of a system manager (pub_tenant_user_mgr_role).
 */
@Entity
@Table(name = "pub_tenant_user_mgr_role")
public class UserMgrRoleEntity extends AbsIdEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	@Column(name = "user_id")
	private String userId;

	@Column(name = "role_id")
	private String roleId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

}
