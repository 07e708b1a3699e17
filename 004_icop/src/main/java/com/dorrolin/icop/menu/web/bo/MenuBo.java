/*
 * Adds a parent menu name to the inherited MenuVo properties; nothing in this class fills it.
 */
package com.dorrolin.icop.menu.web.bo;

import com.dorrolin.icop.menu.vo.MenuVo;

/**
 * 菜单及其父菜单名称
 */
public class MenuBo extends MenuVo implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private String parentName;

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}
}
