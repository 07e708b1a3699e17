/*
 * Maps rows of pt_user_role_order, each keyed by user and company and holding that user's role id
 * list and one selected role, all as plain strings.
 */
package com.dorrolin.icop.context.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;

/**
 * 用户角色排序, roleIds 以英文逗号分隔
 */
@Entity
@Table(name = "pt_user_role_order")
public class UserRoleOrderEntity extends AbsIdEntity {
	private static final long serialVersionUID = 1L;
	@Column(name = "user_id")
	private String userId;
	@Column(name = "company_id")
	private String companyId;
	@Lob
	@Column(name = "role_ids")
	private String roleIds;
	@Column(name = "selected_role")
	private String selectedRole;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCompanyId() {
		return companyId;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}

	public String getRoleIds() {
		return roleIds;
	}

	public void setRoleIds(String roleIds) {
		this.roleIds = roleIds;
	}

	public String getSelectedRole() {
		return selectedRole;
	}

	public void setSelectedRole(String selectedRole) {
		this.selectedRole = selectedRole;
	}
}
