/*
 * Adds a selected flag, false by default, to the role fields of RoleVO.
 */
package com.dorrolin.icop.context.bo;

import com.dorrolin.icop.permission.role.vo.RoleVO;

/**
 * 当前用户的角色(排序后), selected 为当前选中的角色
 */
public class RoleBO extends RoleVO implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private boolean selected;

	public boolean getSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
