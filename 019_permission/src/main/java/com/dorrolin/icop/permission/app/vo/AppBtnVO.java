/*
 * Describes one button of an application. Its fields cover the owning app id, code, name and
 * description, url and route, an ordering tag, view mode, module and UI identifiers, a source
 * button id, front-end page code and name, tenant, and a log flag. It is a plain bean whose
 * methods each read or write a single field. AppVO gathers instances in its appBtns list.
 */
package com.dorrolin.icop.permission.app.vo;

import com.dorrolin.icop.base.vo.SuperVO;
import java.io.Serializable;

/**
 * 应用按钮
 */
public class AppBtnVO extends SuperVO implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The id of the owning app, held as a string. Nothing here points to an AppVO object, so the
	 * link to the app exists by value only.
	 */
	private String appId;
	private String code;
	private String name;
	private String description;
	private String url;
	private String route;
	/**
	 * Held as text, so sorting on it compares characters: "10" comes before "9", because '1' sorts
	 * before '9'.
	 */
	private String orderTag;
	private String viewMode;
	private String moduleCode;
	private String moduleName;
	private String uikey;
	private String uititle;
	/**
	 * A plain string id. This class keeps no reference to the object it names.
	 */
	private String btnSourceId;
	private String frontPageCode;
	private String frontPageName;
	private String tenantId;
	/**
	 * An Integer, so it can be null. This class defines no meaning for its values.
	 */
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

	public String getOrderTag() {
		return orderTag;
	}

	public void setOrderTag(String orderTag) {
		this.orderTag = orderTag;
	}

	public String getViewMode() {
		return viewMode;
	}

	public void setViewMode(String viewMode) {
		this.viewMode = viewMode;
	}

	public String getModuleCode() {
		return moduleCode;
	}

	public void setModuleCode(String moduleCode) {
		this.moduleCode = moduleCode;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getUikey() {
		return uikey;
	}

	public void setUikey(String uikey) {
		this.uikey = uikey;
	}

	public String getUititle() {
		return uititle;
	}

	public void setUititle(String uititle) {
		this.uititle = uititle;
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

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public Integer getLogFlag() {
		return logFlag;
	}

	public void setLogFlag(Integer logFlag) {
		this.logFlag = logFlag;
	}

}
