package com.dorrolin.icop.layout.service;

import com.dorrolin.icop.layout.vo.LayoutRoleVO;

import java.util.List;

/**
 * saveCarouselWidges switches on state: 0 adds, 1 updates and 2 deletes. No other values are
 * documented.
 */
public interface ILayoutRoleCarouselService {

	/**
	 * 更新引导授权栏目展开收起状态
	 * @param layoutRole 工作台角色关系对象
	 */
	boolean save(LayoutRoleVO layoutRole) throws Exception;
	
	/**
	 * 保存引导授权栏目展示的构件ids
	 * @param carouselId 栏目id
	 * @param state 状态 0：新增 1：修改 2：删除
	 * @param widgetIds 保存构件信息
	 */
	boolean saveCarouselWidges(String carouselId, Integer state, List<String> widgetIds) throws Exception;
	
	
}
