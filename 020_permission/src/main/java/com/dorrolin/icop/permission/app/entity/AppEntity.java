/*
 * JPA entity for table sm_app: one application with its display data, grouping, type fields and
 * links to front-end and menu records. Each field maps to the column in its @Column annotation.
 * Every reference to another record, such as the group or the menu, is a plain id string, so this
 * class neither loads nor checks the related row. The numeric columns use Integer, so a NULL value
 * survives a load.
 */
package com.dorrolin.icop.permission.app.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 应用
 */
@Entity
@Table(name = "sm_app")
public class AppEntity extends AbsIdEntity {
	private static final long serialVersionUID = 1L;

	@Column(name = "code")
	private String code;

	@Column(name = "name")
	private String name;

	@Column(name = "description")
	private String description;

	@Column(name = "project_url")
	private String projectUrl;

	@Column(name = "portrait_url")
	private String portraitUrl;

	/**
	 * The group id is a plain string with no foreign-key mapping, so a stale id is kept as it is.
	 */
	@Column(name = "group_id")
	private String groupId;

	/**
	 * sortProp is an Integer, so a sort on it is numeric, unlike the string orderTag on buttons.
	 */
	@Column(name = "sort_prop")
	private Integer sortProp;

	@Column(name = "color_prop")
	private String colorProp;

	/**
	 * belongStatus, linkType and appType are strings here, while AppMenuEntity keeps belongStatus
	 * and appType as Integer; moving a value between the two needs an explicit conversion.
	 */
	@Column(name = "belong_status")
	private String belongStatus;

	@Column(name = "link_type")
	private String linkType;

	@Column(name = "app_type")
	private String appType;

	@Column(name = "app_icon")
	private String appIcon;

	@Column(name = "widget_code")
	private String widgetCode;

	@Column(name = "front_appcode")
	private String frontAppCode;

	/**
	 * The column front_pagecode has no underscore before code, the same spelling AppBtnEntity
	 * uses.
	 */
	@Column(name = "front_pagecode")
	private String frontPageCode;

	/**
	 * A NULL enable_status loads as null, so callers must check for null before unboxing it to
	 * int.
	 */
	@Column(name = "enable_status")
	private Integer enableStatus;

	/**
	 * An id string of a menu row; MobileAppEntity maps a column with this same name.
	 */
	@Column(name = "pk_app_menu")
	private String pkAppMenu;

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

	public String getProjectUrl() {
		return projectUrl;
	}

	public void setProjectUrl(String projectUrl) {
		this.projectUrl = projectUrl;
	}

	public String getPortraitUrl() {
		return portraitUrl;
	}

	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public Integer getSortProp() {
		return sortProp;
	}

	public void setSortProp(Integer sortProp) {
		this.sortProp = sortProp;
	}

	public String getColorProp() {
		return colorProp;
	}

	public void setColorProp(String colorProp) {
		this.colorProp = colorProp;
	}

	public String getBelongStatus() {
		return belongStatus;
	}

	public void setBelongStatus(String belongStatus) {
		this.belongStatus = belongStatus;
	}

	public String getLinkType() {
		return linkType;
	}

	public void setLinkType(String linkType) {
		this.linkType = linkType;
	}

	public String getAppType() {
		return appType;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public String getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(String appIcon) {
		this.appIcon = appIcon;
	}

	public String getWidgetCode() {
		return widgetCode;
	}

	public void setWidgetCode(String widgetCode) {
		this.widgetCode = widgetCode;
	}

	public String getFrontAppCode() {
		return frontAppCode;
	}

	public void setFrontAppCode(String frontAppCode) {
		this.frontAppCode = frontAppCode;
	}

	public String getFrontPageCode() {
		return frontPageCode;
	}

	public void setFrontPageCode(String frontPageCode) {
		this.frontPageCode = frontPageCode;
	}

	public Integer getEnableStatus() {
		return enableStatus;
	}

	public void setEnableStatus(Integer enableStatus) {
		this.enableStatus = enableStatus;
	}

	public String getPkAppMenu() {
		return pkAppMenu;
	}

	public void setPkAppMenu(String pkAppMenu) {
		this.pkAppMenu = pkAppMenu;
	}

}
