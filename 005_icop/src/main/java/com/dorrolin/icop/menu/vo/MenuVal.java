/*
 * Pairs a parent menu with its child menus, and getChildmenu never hands back a null list.
 */
package com.dorrolin.icop.menu.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单及其子菜单
 */
public class MenuVal {

	private MenuVo premenu;
	
	private List<MenuVo> childmenu;
	
	public MenuVal(MenuVo premenu , List<MenuVo> childmenu) {
		this.premenu = premenu;
		this.childmenu = childmenu;
	}

	public MenuVo getPremenu() {
		return premenu;
	}

	public void setPremenu(MenuVo premenu) {
		this.premenu = premenu;
	}

	public List<MenuVo> getChildmenu() {
		// A null list is replaced by a new empty list stored in the field, so items added to the
		// returned list stay in this object.
		if(childmenu == null){
			childmenu = new ArrayList<MenuVo>();
		}
		return childmenu;
	}

	public void setChildmenu(List<MenuVo> childmenu) {
		this.childmenu = childmenu;
	}

}
