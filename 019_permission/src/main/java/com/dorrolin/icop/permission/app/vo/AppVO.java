/*
 * Describes one application entry. Its fields cover code, name and description, a menu key, the
 * owning group id and name, widget code, project URL, link and app types, open mode, status and
 * ordering numbers, display properties, front-end codes, tenant, and its list of buttons. All
 * methods are direct getters and setters, so the object holds values exactly as set. appBtns nests
 * AppBtnVO objects, and AppGroupTreeVO in turn holds AppVO objects in appVOS, which gives a group,
 * app and button hierarchy.
 */
package com.dorrolin.icop.permission.app.vo;

import com.dorrolin.icop.base.vo.SuperVO;
import java.io.Serializable;
import java.util.List;

/**
 * 应用
 */
public class AppVO extends SuperVO implements Serializable {
	/**
	 * Fixed serial version, so serialized instances stay compatible when fields are added.
	 */
	private static final long serialVersionUID = 1L;

	private String code;
	private String name;
	private String description;
	private String pkAppMenu;
	/**
	 * groupId and groupName copy the group's data by value, so changing an AppGroupVO does not
	 * update them.
	 */
	private String groupId;
	private String groupName;
	private String widgetCode;
	private String projectUrl;
	private String linkType;
	private String belongStatus;
	/**
	 * Text, while type below is an Integer. The two are separate fields, and neither is derived
	 * from the other.
	 */
	private String appType;
	private String openMode;
	/**
	 * enableStatus, orderNum, type and sortProp are boxed Integers, so each may be null. A
	 * comparator that calls compareTo on a null orderNum or sortProp throws NullPointerException.
	 */
	private Integer enableStatus;
	private Integer orderNum;
	private String auth;
	private Integer type;
	private String portraitUrl;
	private Integer sortProp;
	/**
	 * Kept as an opaque string. No colour format is checked here.
	 */
	private String colorProp;
	private String appIcon;
	private String frontAppCode;
	private String frontPageCode;
	private String tenantId;
	/**
	 * getAppBtns hands back the stored list itself, so adding to the returned list changes this
	 * AppVO. It is null until setAppBtns is called.
	 */
	private List<AppBtnVO> appBtns;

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

	public String getPkAppMenu() {
		return pkAppMenu;
	}

	public void setPkAppMenu(String pkAppMenu) {
		this.pkAppMenu = pkAppMenu;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getWidgetCode() {
		return widgetCode;
	}

	public void setWidgetCode(String widgetCode) {
		this.widgetCode = widgetCode;
	}

	public String getProjectUrl() {
		return projectUrl;
	}

	public void setProjectUrl(String projectUrl) {
		this.projectUrl = projectUrl;
	}

	public String getLinkType() {
		return linkType;
	}

	public void setLinkType(String linkType) {
		this.linkType = linkType;
	}

	public String getBelongStatus() {
		return belongStatus;
	}

	public void setBelongStatus(String belongStatus) {
		this.belongStatus = belongStatus;
	}

	public String getAppType() {
		return appType;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public String getOpenMode() {
		return openMode;
	}

	public void setOpenMode(String openMode) {
		this.openMode = openMode;
	}

	public Integer getEnableStatus() {
		return enableStatus;
	}

	public void setEnableStatus(Integer enableStatus) {
		this.enableStatus = enableStatus;
	}

	public Integer getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(Integer orderNum) {
		this.orderNum = orderNum;
	}

	public String getAuth() {
		return auth;
	}

	public void setAuth(String auth) {
		this.auth = auth;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getPortraitUrl() {
		return portraitUrl;
	}

	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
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

	public String getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(String appIcon) {
		this.appIcon = appIcon;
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

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public List<AppBtnVO> getAppBtns() {
		return appBtns;
	}

	public void setAppBtns(List<AppBtnVO> appBtns) {
		this.appBtns = appBtns;
	}

}
