/*
 * Serializable carrier for one preferred menu entry: an app id and its position.
 */
package com.dorrolin.icop.preferencemenu.bo;

/**
 * 偏好菜单
 */
public class PreferenceMenuBO implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String appId;
	/**
	 * A primitive int, so an unset position reads as 0.
	 */
	private int orderNum;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public int getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}
}
