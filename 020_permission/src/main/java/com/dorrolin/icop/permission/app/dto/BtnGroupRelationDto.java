/*
 * Plain data holder for one button group and button link inside an app, widened with the group's
 * name and a single btnNames string for display. It has only getters and setters with no checks,
 * so any field may be null.
 */
package com.dorrolin.icop.permission.app.dto;

import com.dorrolin.icop.base.vo.SuperVO;

public class BtnGroupRelationDto extends SuperVO {
	private static final long serialVersionUID = 3757195681771097679L;

	private String appId;

	/**
	 * btnGroupId and btnId match the btn_group_id and btn_id columns of BtnGroupRelationEntity, so
	 * a relation row can be copied across field by field.
	 */
	private String btnGroupId;
	
	private String btnId;

	private String groupName;
	//所包含的按钮名称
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
