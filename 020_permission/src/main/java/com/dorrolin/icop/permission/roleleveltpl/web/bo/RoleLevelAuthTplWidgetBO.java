/*
 * Describes one widget of a role level authorization template for display: the row id, tpld, the
 * widget id with its code, name and category name, and a description.
 */
package com.dorrolin.icop.permission.roleleveltpl.web.bo;

import java.io.Serializable;

/**
 * 角色级别授权模板小部件
 */
public class RoleLevelAuthTplWidgetBO implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String tpld;
	private String widgetId;
	/**
	 * widgetCode, widgetName and widgetCategoryName have no column in
	 * RoleLevelAuthTplWidgetEntity, which stores only widgetId, so copying that entity alone
	 * leaves them null.
	 */
	private String widgetCode;
	private String widgetName;
	private String widgetCategoryName;
	private String description;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTpld() {
		return tpld;
	}

	public void setTpld(String tpld) {
		this.tpld = tpld;
	}

	public String getWidgetId() {
		return widgetId;
	}

	public void setWidgetId(String widgetId) {
		this.widgetId = widgetId;
	}

	public String getWidgetCode() {
		return widgetCode;
	}

	public void setWidgetCode(String widgetCode) {
		this.widgetCode = widgetCode;
	}

	public String getWidgetName() {
		return widgetName;
	}

	public void setWidgetName(String widgetName) {
		this.widgetName = widgetName;
	}

	public String getWidgetCategoryName() {
		return widgetCategoryName;
	}

	public void setWidgetCategoryName(String widgetCategoryName) {
		this.widgetCategoryName = widgetCategoryName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
