/*
 * Maps one pt_widget row. It holds a widget's name, description, category, kind and property
 * fields, its URL and link text, and its height. It also holds enable and system flags, two tenant
 * columns, two large text columns and several dates. The key is the pk_widget column held in
 * widgetId, while the Java property id maps to a separate id column, so the two names are easy to
 * swap by mistake. prePersist fills only the key on first save.
 */
package com.dorrolin.icop.widgetx.entity;

import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.PrePersist;
import javax.persistence.Lob;
import javax.persistence.Table;

/**
 * 小部件; 主键为 pk_widget, id 列为小部件编码
 */
@Entity
@Table(name = "pt_widget")
public class WidgetEntity implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * EntityManager.find and JPQL identity use widgetId; getId returns the id column, not this
	 * key.
	 */
	@Id
	@Column(name = "pk_widget")
	private String widgetId;
	@Column(name = "id")
	private String id;
	@Column(name = "name")
	private String name;
	@Column(name = "descr")
	private String descr;
	/**
	 * A plain string with no declared relation to WidgetCategoryEntity, so the mapping does not
	 * check that it exists.
	 */
	@Column(name = "category")
	private String category;
	@Column(name = "wtype")
	private String wtype;
	/**
	 * The Java names type and property differ from their columns widget_type and widget_property:
	 * JPQL uses the Java names, native SQL the column names.
	 */
	@Column(name = "widget_type")
	private String type;
	@Column(name = "widget_property")
	private String property;
	@Column(name = "url")
	private String url;
	@Column(name = "url_text")
	private String urlText;
	@Column(name = "height")
	private Integer height;
	@Column(name = "magnet_type")
	private String magnetType;
	/**
	 * Stored as a string, so this class does not fix which values mean enabled.
	 */
	@Column(name = "isenable")
	private String isenable;
	@Column(name = "system")
	private String system;
	/**
	 * Two tenant columns exist, tenant and tenant_id; they are mapped independently and nothing
	 * here keeps them equal.
	 */
	@Column(name = "tenant")
	private String tenant;
	@Column(name = "ctime")
	private Date ctime;
	@Lob
	@Column(name = "cnf")
	private String cnf;
	@Column(name = "modifytime")
	private Date modifytime;
	@Lob
	@Column(name = "setting")
	private String setting;
	@Column(name = "ts")
	private Date ts;
	@Column(name = "dr")
	private Integer dr;
	@Column(name = "tenant_id")
	private String tenantId;
	@Column(name = "pk_app_menu")
	private String pkAppMenu;

	/**
	 * Only a null or empty key is replaced, by a random UUID without hyphens (32 hex characters);
	 * ctime, modifytime and ts are not set here.
	 */
	@PrePersist
	protected void prePersist() {
		if (widgetId == null || widgetId.isEmpty()) {
			widgetId = java.util.UUID.randomUUID().toString().replace("-", "");
		}
	}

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

	public Date getTs() {
		return ts;
	}

	public void setTs(Date ts) {
		this.ts = ts;
	}

	public Integer getDr() {
		return dr;
	}

	public void setDr(Integer dr) {
		this.dr = dr;
	}

	public String getTenantId() {
		return tenantId;
	}

	public void setTenantId(String tenantId) {
		this.tenantId = tenantId;
	}

	public String getPkAppMenu() {
		return pkAppMenu;
	}

	public void setPkAppMenu(String pkAppMenu) {
		this.pkAppMenu = pkAppMenu;
	}
}
