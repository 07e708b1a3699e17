package com.dorrolin.icop.layout.service;

import com.dorrolin.icop.layout.vo.LayoutRoleVO;

import java.util.List;

/**
 * saveCarouselWidges switches on roleCategory: 1 edits the role's carousel widgets, and any other
 * value rewrites the role's layout setting.
 */
public interface ILayoutRoleCarouselService {

	/**
	 * 更新引导授权栏目展开收起状态
	 * @param layoutRole 工作台角色关系对象
	 */
	boolean save(LayoutRoleVO layoutRole) throws Exception;
	
	/**
	 * 保存引导授权栏目展示的构件ids
	 * @param roleId
	 * @param roleCategory
	 * @param widgetIds 保存构件信息
	 */
	boolean saveCarouselWidges(String roleId, Integer roleCategory, List<String> widgetIds) throws Exception;
	
	
}
