/*
 * Builds the nested structure the front end needs to construct a template: head, then tabs, then
 * items. getTemplateheadJson groups the flat item list by tab_id and attaches each group to the
 * tab whose tabkey matches. It then sets the tabs as the head's children and stores the head in
 * templatehead. getJsonBOextend copies that tree into TemplateExtendJsonBO nodes, parsing ui_props
 * with fastjson and rules with Jackson. Finally it moves any tab whose resource names another
 * tab's key under that tab.
 */
package com.dorrolin.icop.support.template.extend.bo;

import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * getTemplateheadJson overwrites templatehead on every call, so one instance holds the head of the
 * last conversion.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class TemplateExtendAggBO {
	
	private TemplateExtendHeadBO templatehead;
	private List<TemplateExtendItemBO> templateItem;
	private List<TemplateExtendTabBO> templateTap;

	public TemplateExtendHeadBO getTemplatehead() {
		return templatehead;
	}

	public void setTemplatehead(TemplateExtendHeadBO templatehead) {
		this.templatehead = templatehead;
	}

	public List<TemplateExtendItemBO> getTemplateItem() {
		return templateItem;
	}

	public void setTemplateItem(List<TemplateExtendItemBO> templateItem) {
		this.templateItem = templateItem;
	}

	public List<TemplateExtendTabBO> getTemplateTap() {
		return templateTap;
	}

	public void setTemplateTap(List<TemplateExtendTabBO> templateTap) {
		this.templateTap = templateTap;
	}

	/**
	 * 转换成前端构造模板定义所需要的json类型数据
	 * 
	 * @param templateheadnew
	 * @param templateTapnew
	 * @param templateItemnew
	 * @throws Exception 
	 */
	public TemplateExtendJsonBO getTemplateheadJson(TemplateExtendHeadBO templateheadnew,
			List<TemplateExtendTabBO> templateTapnew, List<TemplateExtendItemBO> templateItemnew) throws Exception {

		// A null head yields null, not an empty node.
		if (null == templateheadnew) {
			return null;
		}

		Map<String, List<TemplateExtendItemBO>> tabMapitem = null;
		// With no tabs, the head's existing children are left untouched and the items are ignored
		// entirely.
		if (null != templateTapnew && templateTapnew.size() != 0) {

			templateheadnew.setChildren(templateTapnew);

			if (null != templateItemnew && templateItemnew.size() != 0) {
				tabMapitem = new HashMap<String, List<TemplateExtendItemBO>>();
				// Example: items A(tab_id t1), B(t2), C(t1) give {t1:[A,C], t2:[B]}; a null tab_id
				// is a valid HashMap key, so such items are grouped together.
				for (int i = 0; i < templateItemnew.size(); i++) {
					String tab_id = templateItemnew.get(i).getTab_id();
					if (tabMapitem.containsKey(tab_id)) {
						tabMapitem.get(tab_id).add(templateItemnew.get(i));
					} else {
						List<TemplateExtendItemBO> templateItemNew = new ArrayList<TemplateExtendItemBO>();
						templateItemNew.add(templateItemnew.get(i));
						tabMapitem.put(tab_id, templateItemNew);
					}
				}
			}

			for (int j = 0; j < templateTapnew.size(); j++) {
				// Items are matched on the tab's tabkey, not its id. A tab with no matching items
				// gets null children, not an empty list. The caller's tab objects are modified in
				// place.
				String id = templateTapnew.get(j).getTabkey();
				templateTapnew.get(j).setChildren(tabMapitem == null ? null : tabMapitem.get(id));
			}

		}

		templatehead = templateheadnew;
		TemplateExtendJsonBO jsonbo = getJsonBOextend(templatehead);

		return jsonbo;
	}
	
	

	/**
	 * 转换成前端构造模板定义所需要的实体类
	 * 
	 * @param headbo
	 * @throws Exception 
	 */
	private TemplateExtendJsonBO getJsonBOextend(TemplateExtendHeadBO headbo) throws Exception {
		// The head's code becomes key, name becomes title, is_default becomes visable and type
		// becomes uitype. Head and tab dataprops are always null.
		TemplateExtendJsonBO jsonbohead = new TemplateExtendJsonBO();

		if (null != headbo) {

			jsonbohead.setId(headbo.getId());
			jsonbohead.setKey(headbo.getCode());
			jsonbohead.setTitle(headbo.getName());
			jsonbohead.setVisable(headbo.isIs_default());
			jsonbohead.setShowIndex(null);
			jsonbohead.setUitype(headbo.getType());
			jsonbohead.setUiprops(JSONObject.parse(headbo.getUi_props()));
			jsonbohead.setDataprops(null);

			// 页签转换
			if (null != headbo.getChildren() && headbo.getChildren().size() != 0) {
				List<TemplateExtendJsonBO> childrenTab = new ArrayList<TemplateExtendJsonBO>();
				for (int i = 0; i < headbo.getChildren().size(); i++) {
					TemplateExtendJsonBO jsonbotab = new TemplateExtendJsonBO();
					TemplateExtendTabBO tabBO = headbo.getChildren().get(i);
					jsonbotab.setId(tabBO.getId());
					jsonbotab.setKey(tabBO.getTabkey());
					jsonbotab.setTitle(tabBO.getTitle());
					jsonbotab.setVisable(tabBO.isVisable());
					jsonbotab.setShowIndex(tabBO.getShow_index());
					// Tab ui_type codes map to component names: "1" simpleform, "2" editgrid, "3"
					// toolbar, "4" simplegrid. Any other value leaves uitype null.
					if ("1".equals(tabBO.getUi_type())) {
						jsonbotab.setUitype("simpleform");
					} else if ("2".equals(tabBO.getUi_type())) {
						jsonbotab.setUitype("editgrid");
					} else if ("3".equals(tabBO.getUi_type())) {
						jsonbotab.setUitype("toolbar");
					} else if ("4".equals(tabBO.getUi_type())) {
						jsonbotab.setUitype("simplegrid");
					}
					jsonbotab.setUiprops(JSONObject.parse(tabBO.getUi_props()));
					jsonbotab.setDataprops(null);
					// resource holds the key of another tab and drives the nesting step below.
					jsonbotab.setResource(tabBO.getResource());

					// 模板项转换
					if (null != tabBO.getChildren() && tabBO.getChildren().size() != 0) {
						List<TemplateExtendJsonBO> childrenItem = new ArrayList<TemplateExtendJsonBO>();
						for (int j = 0; j < tabBO.getChildren().size(); j++) {
							TemplateExtendJsonBO jsonboitem = new TemplateExtendJsonBO();
							TemplateExtendItemBO itemBO = tabBO.getChildren().get(j);
							jsonboitem.setId(itemBO.getId());
							jsonboitem.setKey(itemBO.getItemkey());
							jsonboitem.setTitle(itemBO.getTitle());
							jsonboitem.setVisable(itemBO.isIs_display());
							jsonboitem.setShowIndex(itemBO.getShow_index());
							// Unlike tabs, item ui_type and data_props are passed through as raw
							// strings.
							jsonboitem.setUitype(itemBO.getUi_type());
							jsonboitem.setUiprops(JSONObject.parse(itemBO.getUi_props()));
							jsonboitem.setDataprops(itemBO.getData_props());

							// Rules text is read as a JSON array of CheckRule through a new
							// ObjectMapper per item. Malformed text throws and aborts the whole
							// conversion.
							if (null != itemBO.getRules() && !"".equals(itemBO.getRules())) {
								ObjectMapper objectMapper = new ObjectMapper();
								List<CheckRule> list1 = objectMapper.readValue(itemBO.getRules(),
										new TypeReference<List<CheckRule>>() {
										});
								jsonboitem.setRules(list1);
							}

							childrenItem.add(jsonboitem);
						}
						jsonbotab.setChildren(childrenItem);
					}

					childrenTab.add(jsonbotab);
				}

				jsonbohead.setChildren(childrenTab);
			}

			
			
			List<TemplateExtendJsonBO> tabs = jsonbohead.getChildren();
			if (null == tabs || tabs.size() == 0) {
				return jsonbohead;
			}

			// 按关联页签分组, 挂到被关联的页签下
			Map<String, List<TemplateExtendJsonBO>> tabMaptabs = new HashMap<String, List<TemplateExtendJsonBO>>();
			TemplateExtendJsonBO templateJsonBO = null;
			// Example: tabs T1(key k1), T2(resource k1), T3(resource k1) give {k1:[T2,T3]}.
			for (int i = 0; i < tabs.size(); i++) {
				templateJsonBO = tabs.get(i);
				if (null != templateJsonBO.getResource() && !templateJsonBO.getResource().equals("")) {
					String ref_tab_id = templateJsonBO.getResource();
					if (tabMaptabs.containsKey(ref_tab_id)) {
						tabMaptabs.get(ref_tab_id).add(templateJsonBO);
					} else {
						List<TemplateExtendJsonBO> tablistNew = new ArrayList<TemplateExtendJsonBO>();
						tablistNew.add(templateJsonBO);
						tabMaptabs.put(ref_tab_id, tablistNew);
					}
				}
			}

			List<TemplateExtendJsonBO> childrenTabA = new ArrayList<TemplateExtendJsonBO>();
			if (null != tabMaptabs && tabMaptabs.keySet().size() != 0) {
				// The loop iterates over a copy because removeAll shrinks tabs during the loop. In
				// the example, T1's children become [T2,T3], replacing its item nodes, and tabs
				// shrinks to [T1]. A tab whose resource matches no key stays at the top level.
				List<TemplateExtendJsonBO> tabsAll = new ArrayList<TemplateExtendJsonBO>(tabs);
				for (int j = 0; j < tabsAll.size(); j++) {
					if (null != tabMaptabs.get(tabsAll.get(j).getKey())) {
						tabsAll.get(j).setChildren(tabMaptabs.get(tabsAll.get(j).getKey()));
						tabs.removeAll(tabMaptabs.get(tabsAll.get(j).getKey()));

					}
				}
				jsonbohead.setChildren(tabs);
			}

		}
		return jsonbohead;
	}

}
