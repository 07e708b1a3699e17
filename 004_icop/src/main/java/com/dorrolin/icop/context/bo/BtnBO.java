/*
 * Serializable holder for a page button's code, name, enabled flag and view mode.
 */
package com.dorrolin.icop.context.bo;

/**
 * 页面按钮及其是否可用
 */
public class BtnBO implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private String btnCode;
	private String btnName;
	/**
	 * Defaults to false, so a button is disabled until this is set.
	 */
	private boolean enable;
	private String viewMode;

	public String getBtnCode() {
		return btnCode;
	}

	public void setBtnCode(String btnCode) {
		this.btnCode = btnCode;
	}

	public String getBtnName() {
		return btnName;
	}

	public void setBtnName(String btnName) {
		this.btnName = btnName;
	}

	/**
	 * Named get rather than is, and JavaBeans tools still read it as the boolean property enable.
	 */
	public boolean getEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	public String getViewMode() {
		return viewMode;
	}

	public void setViewMode(String viewMode) {
		this.viewMode = viewMode;
	}
}
