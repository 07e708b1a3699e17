/*
 * Holds one app grant of an authorization template: the template ID, the app group, app and button
 * IDs, and a free-text note, on top of whatever AbsIdEntity supplies. The accessors only read and
 * write these fields, so nothing here checks that the group, app and button IDs belong together or
 * are non-null.
 */
package com.dorrolin.icop.permission.roleleveltpl.vo;

import com.dorrolin.icop.base.entity.AbsIdEntity;

public class RoleLevelAuthTplAppVO extends AbsIdEntity {

	/**
	 * A fixed value keeps serialized forms stable while the fields stay unchanged.
	 */
	private static final long serialVersionUID = -6319220228465117077L;

	/** 授权模板ID */
	private String tplId;

	/** 应用分组ID */
    private String appGroupId;

    /** 应用ID */
    private String appId;

    /** 按钮ID */
    private String btnId;

    /** 备注 */
	private String description;

	public String getTplId() {
		return tplId;
	}

	public void setTplId(String tplId) {
		this.tplId = tplId;
	}
	
    public String getAppGroupId() {
        return appGroupId;
    }

    public void setAppGroupId(String appGroupId) {
        this.appGroupId = appGroupId;
    }

    public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

    public String getBtnId() {
        return btnId;
    }

    public void setBtnId(String btnId) {
        this.btnId = btnId;
    }

    public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
