/*
 * Extends RoleLevelAuthTplAppVO with three display-only text fields, the app category name, app
 * name and button name, held in plain getter/setter pairs with no checks, so a null or empty value
 * is stored and returned unchanged.
 */
package com.dorrolin.icop.permission.roleleveltpl.web.bo;

import com.dorrolin.icop.permission.roleleveltpl.vo.RoleLevelAuthTplAppVO;

public class RoleLevelAuthTplAppBO extends RoleLevelAuthTplAppVO{

	private static final long serialVersionUID = -3979578912117905784L;

	/**
	 * 应用分类名称
	 */
	private String appCatName;

	/**
	 * 应用名称
	 */
	private String appName;

    /**
     * 按钮名称
     */
    private String btnName;

	public String getAppCatName() {
		return appCatName;
	}

	public void setAppCatName(String appCatName) {
		this.appCatName = appCatName;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

    public String getBtnName() {
        return btnName;
    }

    public void setBtnName(String btnName) {
        this.btnName = btnName;
    }
}
