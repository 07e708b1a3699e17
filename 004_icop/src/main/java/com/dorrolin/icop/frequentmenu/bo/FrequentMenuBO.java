/*
 * Serializable carrier for one frequent-menu record: an app id and URL per user with a usage
 * count, and no logic of its own.
 */
package com.dorrolin.icop.frequentmenu.bo;

/**
 * 常用菜单
 */
public class FrequentMenuBO implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String appId;
	private String appUrl;
	private String userId;
	/**
	 * A primitive int, so a record built without setCount reads 0, never null.
	 */
	private int count;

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

	public String getAppUrl() {
		return appUrl;
	}

	public void setAppUrl(String appUrl) {
		this.appUrl = appUrl;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
