/*
 * Maps a row of table sm_user_company_app linking the id in user_company_id to an app id and
 * recording an authorizer, through plain accessors.
 */
package com.dorrolin.icop.permission.userauth.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 用户组织应用
 */
@Entity
@Table(name = "sm_user_company_app")
public class UserCompanyAppEntity extends AbsIdEntity {
	private static final long serialVersionUID = 1L;

	/**
	 * The row points at a user-company id rather than at separate user and company ids, so finding
	 * a user's apps goes through that id.
	 */
	@Column(name = "user_company_id")
	private String userCompanyId;

	@Column(name = "app_id")
	private String appId;

	@Column(name = "authorizer")
	private String authorizer;

	public String getAuthorizer() {
		return authorizer;
	}

	public void setAuthorizer(String authorizer) {
		this.authorizer = authorizer;
	}

	public String getUserCompanyId() {
		return userCompanyId;
	}

	public void setUserCompanyId(String userCompanyId) {
		this.userCompanyId = userCompanyId;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

}
