/*
 * Holds one user row bound from JSON and maps its code, name, mobile and email to a UserBaseVO.
 * Unlike the other param classes, it sets no enabled state from dataState.
 */
package com.dorrolin.icop.dataexchange.syncNc.web.param;

import com.dorrolin.icop.usercenter.vo.UserBaseVO;

/**
 * 用户参数对象
 *
 */
public class UserParam extends BaseParam {

	private static final long serialVersionUID = 1L;
	/** 用户编码 */
	private String userCode;
	/** 用户名称 */
	private String userName;
	/** 手机 */
	private String userMobile;
	/** 邮箱 */
	private String userEmail;

	public String getUserCode() {
		return userCode;
	}

	public void setUserCode(String userCode) {
		this.userCode = userCode;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserMobile() {
		return userMobile;
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	/**
	 * 自定义参数转为 用户VO
	 */
	public UserBaseVO transUserBaseVo() {
		UserBaseVO userBaseVo = new UserBaseVO();
		userBaseVo.setUserCode(this.userCode);
		userBaseVo.setUserName(this.userName);
		userBaseVo.setUserMobile(this.userMobile);
		userBaseVo.setUserEmail(this.userEmail);
		// The only field taken from BaseParam here; it ties the user to its source record.
		userBaseVo.setSourceId(this.sourceId);
		return userBaseVo;
	}
}
