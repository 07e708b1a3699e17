/*
 * Maps one row of sm_rolelevel_orgfuns_relation, linking a role id to an orgfun id together with
 * who granted it and when; the identifier comes from AbsIdEntity.
 */
package com.dorrolin.icop.permission.roleLevelApp.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import com.dorrolin.icop.metadata.core.annotations.Display;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "sm_rolelevel_orgfuns_relation")
@Display("角色授权职能分类表")
public class RoleLevelRelationOrgFunsEntity extends AbsIdEntity implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	@Column(name = "orgfun_id")
	private String orgFunId;
	
	@Column(name = "role_id")
	private String roleId;
	
	/**
	 * The Java field is authorizer but the column is auth_user_id, so JPQL uses authorizer while
	 * native SQL uses auth_user_id.
	 */
	@Column(name = "auth_user_id")
	private String authorizer;
	
	/**
	 * Stored as String, so JPA applies no date conversion.
	 */
	@Column(name = "auth_time")
	private String authTime;

	public String getOrgFunId() {
		return orgFunId;
	}

	public void setOrgFunId(String orgFunId) {
		this.orgFunId = orgFunId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getAuthorizer() {
		return authorizer;
	}

	public void setAuthorizer(String authorizer) {
		this.authorizer = authorizer;
	}

	public String getAuthTime() {
		return authTime;
	}

	public void setAuthTime(String authTime) {
		this.authTime = authTime;
	}

}
