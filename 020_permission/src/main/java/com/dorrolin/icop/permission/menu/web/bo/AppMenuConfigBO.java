/*
 * Serializable carrier that pairs one app menu id with its list of config VOs.
 */
package com.dorrolin.icop.permission.menu.web.bo;

import com.dorrolin.icop.permission.menu.vo.AppMenuConfigVO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppMenuConfigBO implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private String appMenuId;
    /**
     * Starts as an empty list, so getVos returns null only after setVos(null).
     */
    private List<AppMenuConfigVO> vos = new ArrayList<AppMenuConfigVO>();
	public String getAppMenuId() {
		return appMenuId;
	}
	public void setAppMenuId(String appMenuId) {
		this.appMenuId = appMenuId;
	}
	public List<AppMenuConfigVO> getVos() {
		return vos;
	}
	public void setVos(List<AppMenuConfigVO> vos) {
		this.vos = vos;
	}
}
