/*
 * JPA entity for table sm_user_company_app_btn, tying a user-company relation id to an app, a
 * button, an app group and the authorizing user; the id and any shared columns come from
 * AbsIdEntity. Every mapped column is a String, and the accessors only read and write fields with
 * no checks.
 */
package com.dorrolin.icop.permission.userauth.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 用户权属机构应用权限实体
 */
@Entity
@Table(name = "sm_user_company_app_btn")
public class UserCompanyAppBtnEntity extends AbsIdEntity implements Serializable {

	private static final long serialVersionUID = 6356016538218315864L;
	//用户权属机构id
	@Column(name = "user_company_id")
	private String userCpmpanyId;
	//应用Id
	@Column(name = "app_id")
	private String appId;
	//按钮id
	@Column(name = "btn_id")
	private String btnId;
	//所属组id
	@Column(name = "app_group_id")
	private String appGroupId;
	//授权人id
	@Column(name = "authorizer")
	private String authorizer;
	
	public String getAuthorizer() {
		return authorizer;
	}

	public void setAuthorizer(String authorizer) {
		this.authorizer = authorizer;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getBtnId() {
		return btnId;
	}

	public void setBtnId(String btnId) {
		this.btnId = btnId;
	}

	public String getAppGroupId() {
		return appGroupId;
	}

	public void setAppGroupId(String appGroupId) {
		this.appGroupId = appGroupId;
	}

	/**
	 * Accessors follow the field spelling userCpmpanyId, so property-name based code must use that
	 * exact name; the column is user_company_id.
	 */
	public String getUserCpmpanyId() {
		return userCpmpanyId;
	}

	public void setUserCpmpanyId(String userCpmpanyId) {
		this.userCpmpanyId = userCpmpanyId;
	}
	
	
}
