/*
 * Service contract for layout templates: the slideshow and grid template lists, the template type
 * code-to-name table, a lookup by id, and a search that returns carousels as widgets.
 */
package com.dorrolin.icop.layouttpl.service;

import com.dorrolin.icop.layouttpl.web.bo.LayoutTplBO;
import com.dorrolin.icop.widgetx.vo.WidgetVO;

import iuap.portal.entity.LayoutTemplateVO;

import java.util.List;
import java.util.Map;

public interface ILayoutTplService {
	/**
	 * 此模板是幻灯片布局
	 * @return List<LayoutTemplateVO> 返回类型
	 */
	List<LayoutTemplateVO> loadAllTpl();
	
	LayoutTplBO findByID(String id);
	
	
	/**
	 * 此模板是宫格布局
	 */
	List<LayoutTemplateVO> findAllTpl();
	
	/**
	 * 模板类型编码与名称的对应关系
	 */
	Map<String, String> getTplType();
	
	WidgetVO[] findByParamAndType(String param,String type,String companyId,Integer orgType,String layoutId);
}
