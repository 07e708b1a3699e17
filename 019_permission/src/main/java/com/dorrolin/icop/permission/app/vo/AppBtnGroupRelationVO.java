/*
 * Holds one relation between an app, a button group and a button, with the group name and button
 * names for display. It extends SuperVO and is Serializable, and has only getters and setters,
 * with no checks or derived values.
 */
package com.dorrolin.icop.permission.app.vo;

import com.dorrolin.icop.base.vo.SuperVO;

import java.io.Serializable;

/**
 * 应用与按钮分组的关系
 *
 */
public class AppBtnGroupRelationVO extends SuperVO implements Serializable {
	/**
	 * Fixed serialization version; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = -2693060610068219738L;
	private String appId;
	private String btnGroupId;
	private String btnId;
	private String groupName;
	/**
	 * Kept as one String despite the plural name; this class never splits or joins it.
	 */
	private String btnNames;

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getBtnGroupId() {
		return btnGroupId;
	}

	public void setBtnGroupId(String btnGroupId) {
		this.btnGroupId = btnGroupId;
	}

	public String getBtnId() {
		return btnId;
	}

	public void setBtnId(String btnId) {
		this.btnId = btnId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getBtnNames() {
		return btnNames;
	}

	public void setBtnNames(String btnNames) {
		this.btnNames = btnNames;
	}
}
