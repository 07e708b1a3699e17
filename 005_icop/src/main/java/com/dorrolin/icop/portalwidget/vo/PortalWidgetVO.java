/*
 * Holds one portal widget's code, name and URL together with its buttons and privilege entries.
 * This lets a whole widget and its child rows travel as one object.
 */
package com.dorrolin.icop.portalwidget.vo;

import java.util.List;

/**
 * 门户小部件
 */
public class PortalWidgetVO implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String code;
	private String name;
	private String url;
	/**
	 * Both child lists are null until set and are stored by reference without copying, so callers
	 * must check for null before iterating.
	 */
	private List<PortalWidgetButtonVO> buttons;
	private List<PortalWidgetPrivilegeVO> privileges;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<PortalWidgetButtonVO> getButtons() {
		return buttons;
	}

	public void setButtons(List<PortalWidgetButtonVO> buttons) {
		this.buttons = buttons;
	}

	public List<PortalWidgetPrivilegeVO> getPrivileges() {
		return privileges;
	}

	public void setPrivileges(List<PortalWidgetPrivilegeVO> privileges) {
		this.privileges = privileges;
	}
}
