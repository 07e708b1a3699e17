/*
 * Carries one application widget design, with its template, colours, icon, badge and add-button
 * settings, type, property and height. It also holds the application's name, description, code,
 * link and open mode, which fill the template. Every field except height is a String, and none are
 * validated or defaulted here, so the template code must cope with any field left null.
 */
package com.dorrolin.icop.widgetx.vo;

/**
 * 应用小部件设计; 后半为生成模板时填入的应用信息
 */
public class WidgetDesignVO implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String pkApp;
	/**
	 * Plain text with no parsing here; whatever fills it is stored and returned as given.
	 */
	private String template;
	private String backgroundColor;
	private String icon;
	private String iconColor;
	/**
	 * Flags such as showBadge and showAddBtn are Strings, not booleans. Tests must compare text,
	 * and null is a third possible state.
	 */
	private String showBadge;
	private String badgeTitle;
	private String badgeColor;
	private String showAddBtn;
	/**
	 * Used on its own, apart from the add-button flag, and nothing here clears it when the button
	 * is hidden.
	 */
	private String addBtnLink;
	private String type;
	private String property;
	private String appName;
	private String appDescription;
	private String appCode;
	private String appLink;
	private String openMode;
	/**
	 * Integer, so an unset height is null, and unboxing it in arithmetic throws
	 * NullPointerException.
	 */
	private Integer height;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPkApp() {
		return pkApp;
	}

	public void setPkApp(String pkApp) {
		this.pkApp = pkApp;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}

	public String getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIconColor() {
		return iconColor;
	}

	public void setIconColor(String iconColor) {
		this.iconColor = iconColor;
	}

	public String getShowBadge() {
		return showBadge;
	}

	public void setShowBadge(String showBadge) {
		this.showBadge = showBadge;
	}

	public String getBadgeTitle() {
		return badgeTitle;
	}

	public void setBadgeTitle(String badgeTitle) {
		this.badgeTitle = badgeTitle;
	}

	public String getBadgeColor() {
		return badgeColor;
	}

	public void setBadgeColor(String badgeColor) {
		this.badgeColor = badgeColor;
	}

	public String getShowAddBtn() {
		return showAddBtn;
	}

	public void setShowAddBtn(String showAddBtn) {
		this.showAddBtn = showAddBtn;
	}

	public String getAddBtnLink() {
		return addBtnLink;
	}

	public void setAddBtnLink(String addBtnLink) {
		this.addBtnLink = addBtnLink;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppDescription() {
		return appDescription;
	}

	public void setAppDescription(String appDescription) {
		this.appDescription = appDescription;
	}

	public String getAppCode() {
		return appCode;
	}

	public void setAppCode(String appCode) {
		this.appCode = appCode;
	}

	public String getAppLink() {
		return appLink;
	}

	public void setAppLink(String appLink) {
		this.appLink = appLink;
	}

	public String getOpenMode() {
		return openMode;
	}

	public void setOpenMode(String openMode) {
		this.openMode = openMode;
	}

	public Integer getHeight() {
		return height;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}
}
