/*
 * Holds one widget's full record. It covers its key and code, name, description and category, the
 * type fields, URL details, height, enable flag, system and tenant data, times, setting, dr,
 * application menu link, auth value and project URL. Every property is a plain field with a direct
 * getter and setter, and nothing is checked or defaulted. The two Date fields are mutable objects
 * shared by reference.
 */
package com.dorrolin.icop.widgetx.vo;

import java.util.Date;

/**
 * 小部件; widgetId 为主键(pk_widget), id 为小部件编码
 */
public class WidgetVO implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * widgetId and id are two separate Strings, and code that looks a widget up must read the one
	 * its query matches.
	 */
	private String widgetId;
	private String id;
	private String name;
	private String descr;
	private String category;
	private String categoryName;
	/**
	 * wtype and type are independent Strings, and nothing here relates one to the other.
	 */
	private String wtype;
	private String type;
	private String property;
	private String url;
	private String urlText;
	/**
	 * Integer, so an unset height is null rather than 0.
	 */
	private Integer height;
	private String magnetType;
	/**
	 * A String flag, so tests compare text, and a null value matches no flag value.
	 */
	private String isenable;
	private String system;
	private String tenant;
	private String tenantId;
	/**
	 * Date is mutable and returned by reference, so changing the returned object also changes this
	 * widget's ctime.
	 */
	private Date ctime;
	private String cnf;
	private Date modifytime;
	private String setting;
	/**
	 * Integer, so a null dr must be handled before unboxing.
	 */
	private Integer dr;
	private String pkAppMenu;
	/**
	 * Integer, so a null auth must be handled before unboxing.
	 */
	private Integer auth;
	private String projectUrl;

	public String getWidgetId() {
		return widgetId;
	}

	public void setWidgetId(String widgetId) {
		this.widgetId = widgetId;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescr() {
		return descr;
	}

	public void setDescr(String descr) {
		this.descr = descr;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getWtype() {
		return wtype;
	}

	public void setWtype(String wtype) {
		this.wtype = wtype;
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrlText() {
		return urlText;
	}

	public void setUrlText(String urlText) {
		this.urlText = urlText;
	}

	public Integer getHeight() {
		return height;
	}

	public void setHeight(Integer height) {
		this.height = height;
	}

	public String getMagnetType() {
		return magnetType;
	}

	public void setMagnetType(String magnetType) {
		this.magnetType = magnetType;
	}

	public String getIsenable() {
		return isenable;
	}

	public void setIsenable(String isenable) {
		this.isenable = isenable;
	}

	public String getSystem() {
		return system;
	}

	public void setSystem(String system) {
		this.system = system;
	}

	public String getTenant() {
		return tenant;
	}

	public void setTenant(String tenant) {
		this.tenant = tenant;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public Date getCtime() {
		return ctime;
	}

	public void setCtime(Date ctime) {
		this.ctime = ctime;
	}

	public String getCnf() {
		return cnf;
	}

	public void setCnf(String cnf) {
		this.cnf = cnf;
	}

	public Date getModifytime() {
		return modifytime;
	}

	public void setModifytime(Date modifytime) {
		this.modifytime = modifytime;
	}

	public String getSetting() {
		return setting;
	}

	public void setSetting(String setting) {
		this.setting = setting;
	}

	public Integer getDr() {
		return dr;
	}

	public void setDr(Integer dr) {
		this.dr = dr;
	}

	public String getPkAppMenu() {
		return pkAppMenu;
	}

	public void setPkAppMenu(String pkAppMenu) {
		this.pkAppMenu = pkAppMenu;
	}

	public Integer getAuth() {
		return auth;
	}

	public void setAuth(Integer auth) {
		this.auth = auth;
	}

	public String getProjectUrl() {
		return projectUrl;
	}

	public void setProjectUrl(String projectUrl) {
		this.projectUrl = projectUrl;
	}
}
