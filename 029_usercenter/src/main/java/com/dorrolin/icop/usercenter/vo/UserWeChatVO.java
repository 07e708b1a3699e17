package com.dorrolin.icop.usercenter.vo;

import java.io.Serializable;

/**
 * The WeChat binding of a user: its code, the app and the open id.
 */
public class UserWeChatVO implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userCode;
	private String appId;
	private String openId;

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

}
