/*
 * Reads layout templates and carousels from the database for the layout template endpoints.
 * loadAllTpl and findAllTpl run the same pt_layout_template query and differ only in the tpl_type
 * they bind ("1" or "2"). Each row is copied into a LayoutTemplateVO by matching column aliases to
 * bean properties. findByParamAndType first resolves the ancestor ids of the caller's company,
 * then builds a filtered pt_carousel query limited to those ids and turns each row into a widget
 * with a load URL. The type code table is a static map filled once at class load and shared by
 * every call.
 */
package com.dorrolin.icop.layouttpl.service.impl;

import com.dorrolin.icop.layouttpl.service.ILayoutTplService;
import com.dorrolin.icop.layouttpl.web.bo.LayoutTplBO;
import com.dorrolin.icop.orgcenter.company.service.ICompanyService;
import com.dorrolin.icop.permission.partyorg.service.IPartyOrgService;
import com.dorrolin.icop.widgetx.vo.WidgetVO;

import iuap.portal.entity.LayoutTemplateVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.stereotype.Service;

import uap.web.utils.PropertyUtil;

@Service("layoutTplService")
public class LayoutTplServiceImpl implements ILayoutTplService {

	@Autowired
	private NamedParameterJdbcTemplate namedJdbcTemplate;
	@Autowired
	private ICompanyService companyService;
	@Autowired
	private IPartyOrgService partyOrgService;
	/**
	 * Maps template type codes "1" to "6" to display names: the carousel and the one- to five-cell
	 * grid layouts. getTplType hands out this same instance.
	 */
	private static Map<String, String> map = new HashMap<String, String>();
	static {
		map.put("1","轮播");
		map.put("2","1宫格");
		map.put("3","2宫格");
		map.put("4", "3宫格");
		map.put("5", "4宫格");
		map.put("6", "5宫格");
	}

	@Override
	public LayoutTplBO findByID(String id) {
		return null;
	}


	/**
	 * 此模板是宫格布局
	 */
	@Override
	public List<LayoutTemplateVO> findAllTpl() {
		StringBuilder sql = new StringBuilder();
		// The alias pkLayoutTemplate is the key BeanUtils.populate matches to a bean property, so
		// renaming an alias changes which property gets filled.
		sql.append("select id,name,tpl,pk_layout_template pkLayoutTemplate  from pt_layout_template where dr=0 and tpl_type=:tplType");
		Map<String, Object> params = new HashMap<String, Object>();
		// Binds fixed type "2" for the grid list; loadAllTpl binds "1" for the slideshow list.
		params.put("tplType", "2");
		List<Map<String, Object>> ms = namedJdbcTemplate.queryForList(sql.toString(), params);
		List<LayoutTemplateVO> vos = new ArrayList<LayoutTemplateVO>();
		for(int i=0;i<ms.size();i++) {
			LayoutTemplateVO vo = new LayoutTemplateVO();
			try {
				// A row whose values cannot be copied into the bean is logged and left out, so the
				// list can be shorter than the number of rows returned.
				BeanUtils.populate(vo, ms.get(i));
				vos.add(vo);
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
		return vos;
	}

	@Override
	public Map<String, String> getTplType() {
		return map;
	}

	@Override
	public WidgetVO[] findByParamAndType(String param,String type,String companyId,Integer orgType,String layoutId) {
		// Base address for each carousel's load URL, read from the lunbo.url property.
		String lunboAddress = PropertyUtil.getPropertyByKey("lunbo.url");
		StringBuilder sql = new StringBuilder();
		List<String> companyIds = new ArrayList<String>();
		// Org type 8001 takes ancestor ids from the party organization service; any other type
		// uses the company hierarchy.
		if(orgType==8001) {
			companyIds=partyOrgService.getParentIdsById(companyId);
		}else {
			companyIds=companyService.queryAllParent(companyId);
		}
		if(CollectionUtils.isEmpty(companyIds)) {
			// An empty ancestry means no carousel can pass the company filter, so an empty array
			// is returned without running the query.
			return new WidgetVO[0];
		}
		sql.append("select id,carousel_name name,carousel_code code,carousel_type type from pt_carousel where dr=0 ");
		if(StringUtils.isNotBlank(param)) {
			// The same :param is bound into both LIKE patterns, so "ab" matches any name or code
			// containing "ab".
			sql.append(" and (carousel_name like concat('%',:param,'%') or carousel_code like concat('%',:param,'%') )");
		}
		if(StringUtils.isNotBlank(type)) {
			sql.append(" and carousel_type=:tplType");
		}
		if(StringUtils.isNotBlank(layoutId)) {
			sql.append(" and layout_id=:layoutId");
		}
		// NamedParameterJdbcTemplate expands the list bound to :ids into one placeholder per
		// element, so two ancestor ids give in(?, ?).
		sql.append(" and company_id in(:ids)");
		Map<String, Object> params = new HashMap<String, Object>();
		// All four values are put on every call, but only names that appear in the built SQL are
		// bound, so the value of a blank filter is ignored.
		params.put("tplType", type);
		params.put("param", param);
		params.put("ids", companyIds);
		params.put("layoutId", layoutId);
		List<Map<String, Object>> ms = namedJdbcTemplate.queryForList(sql.toString(), params);
		WidgetVO[] wvo = new WidgetVO[ms.size()];
		for(int i=0;i<ms.size();i++) {
			WidgetVO vo  = new WidgetVO();
			// The carousel id is used as both the id and the widgetId, and it ends the load URL:
			// id 42 gives the lunbo.url value followed by "/carousel/load/42".
			vo.setId(ms.get(i).get("id").toString());
			vo.setWidgetId(ms.get(i).get("id").toString());
			vo.setName(ms.get(i).get("name").toString());
			// When carousel_type is null, the category is set to null instead of calling toString
			// on it.
			vo.setCategory((ms.get(i).get("type")==null)?null:ms.get(i).get("type").toString());
			// Every carousel is exposed with the widget type "xml".
			vo.setWtype("xml");
			vo.setUrl(lunboAddress+"/carousel/load/"+vo.getId());
			wvo[i]=vo;
		}
		return wvo;
	}
	
	/**
	 * 此模板是幻灯片布局 
	 * @return List<LayoutTemplateVO> 返回类型 
	*/
	@Override
	public List<LayoutTemplateVO> loadAllTpl() {
		StringBuilder sql = new StringBuilder();
		// Same query as findAllTpl, but bound to type "1" for slideshow templates.
		sql.append("select id,name,tpl,pk_layout_template pkLayoutTemplate  from pt_layout_template where dr=0 and tpl_type=:tplType");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("tplType", "1");
		List<Map<String, Object>> ms = namedJdbcTemplate.queryForList(sql.toString(), params);
		List<LayoutTemplateVO> vos = new ArrayList<LayoutTemplateVO>();
		for(int i=0;i<ms.size();i++) {
			LayoutTemplateVO vo = new LayoutTemplateVO();
			try {
				BeanUtils.populate(vo, ms.get(i));
				vos.add(vo);
			}catch(Exception e) {
				e.printStackTrace();
			}
		}
		return vos;
	}

	
}
