/*
 * JPA entity mapping rows of table sm_app_btn, each one button of an app, with every field bound
 * to the column named in its @Column annotation. appId ties the button to its app as a plain id
 * string, not a JPA relationship, so loading a button never loads or checks the app. The class
 * holds no logic; reading and writing happen in the code that uses it.
 */
package com.dorrolin.icop.permission.app.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 应用按钮
 */
@Entity
@Table(name = "sm_app_btn")
public class AppBtnEntity extends AbsIdEntity {
	private static final long serialVersionUID = 1L;

	@Column(name = "app_id")
	private String appId;

	@Column(name = "code")
	private String code;

	@Column(name = "name")
	private String name;

	@Column(name = "description")
	private String description;

	@Column(name = "url")
	private String url;

	@Column(name = "route")
	private String route;

	@Column(name = "btn_source_id")
	private String btnSourceId;

	/**
	 * The Java name is frontPageCode, but the column is front_pagecode with no underscore before
	 * code; native SQL must use the column spelling.
	 */
	@Column(name = "front_pagecode")
	private String frontPageCode;

	@Column(name = "front_page_name")
	private String frontPageName;

	/**
	 * orderTag is a string column, so a sort on it compares text: "10" comes before "9".
	 */
	@Column(name = "order_tag")
	private String orderTag;

	/**
	 * Integer rather than int, so a NULL log_flag loads as null instead of becoming 0 or failing
	 * to load.
	 */
	@Column(name = "log_flag")
	private Integer logFlag;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getRoute() {
		return route;
	}

	public void setRoute(String route) {
		this.route = route;
	}

	public String getBtnSourceId() {
		return btnSourceId;
	}

	public void setBtnSourceId(String btnSourceId) {
		this.btnSourceId = btnSourceId;
	}

	public String getFrontPageCode() {
		return frontPageCode;
	}

	public void setFrontPageCode(String frontPageCode) {
		this.frontPageCode = frontPageCode;
	}

	public String getFrontPageName() {
		return frontPageName;
	}

	public void setFrontPageName(String frontPageName) {
		this.frontPageName = frontPageName;
	}

	public String getOrderTag() {
		return orderTag;
	}

	public void setOrderTag(String orderTag) {
		this.orderTag = orderTag;
	}

	public Integer getLogFlag() {
		return logFlag;
	}

	public void setLogFlag(Integer logFlag) {
		this.logFlag = logFlag;
	}

}
