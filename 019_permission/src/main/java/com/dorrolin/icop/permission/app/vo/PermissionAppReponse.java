/*
 * Carries app permission tree nodes and app button groups back to a caller together in one
 * serializable object.
 */
package com.dorrolin.icop.permission.app.vo;

import java.io.Serializable;
import java.util.List;

public class PermissionAppReponse implements Serializable {

	/**
	 * Fixed version id for Java serialization; change it only when the serialized form must stop
	 * matching earlier copies.
	 */
	private static final long serialVersionUID = 1L;
	private List<PermissionAppTreeVO> listPermissionApp;
	private List<AppBtnGroupVO> listAppBtnGroup;

	public List<PermissionAppTreeVO> getListPermissionApp() {
		return listPermissionApp;
	}

	public void setListPermissionApp(List<PermissionAppTreeVO> listPermissionApp) {
		this.listPermissionApp = listPermissionApp;
	}

	public List<AppBtnGroupVO> getListAppBtnGroup() {
		return listAppBtnGroup;
	}

	public void setListAppBtnGroup(List<AppBtnGroupVO> listAppBtnGroup) {
		this.listAppBtnGroup = listAppBtnGroup;
	}

}
