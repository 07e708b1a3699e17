/*
 * Declares a lookup of app button groups by name, returning the matches as a list of value
 * objects.
 */
package com.dorrolin.icop.permission.app.service;

import com.dorrolin.icop.permission.app.vo.AppBtnGroupVO;

import java.util.List;

public interface IAppBtnGroupService {
	
	/*
	 * 描述 :按名称查找按钮组实例
	 */
	List<AppBtnGroupVO> getAppBtnGroupByName(String name);
}
