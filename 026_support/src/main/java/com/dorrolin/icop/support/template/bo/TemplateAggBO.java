/*
 * Assembles a template tree and converts it into nested TemplateJsonBO nodes. getTemplateheadJson
 * attaches the given tabs to the head and each item to the tab whose id matches its tab_id,
 * changing the passed-in objects in place. It stores the head in the templatehead field and hands
 * it to getJsonBOextend. That converter copies head, tab and item fields into TemplateJsonBO and
 * parses ui_props JSON with fastjson. It also turns tab type codes into component names and
 * finally moves any tab that names another tab in resource under that tab. getJsonBO builds the
 * same three levels with fixed editable ui properties and no resource nesting.
 */
package com.dorrolin.icop.support.template.bo;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemplateAggBO {
	/**
	 * Head of the tree most recently built by getTemplateheadJson; each call overwrites it.
	 */
	private TemplateHeadBO templatehead;
	private List<TemplateItemBO> templateItem;
	private List<TemplateTabBO> templateTap;

	public TemplateHeadBO getTemplatehead() {
		return templatehead;
	}

	public void setTemplatehead(TemplateHeadBO templatehead) {
		this.templatehead = templatehead;
	}

	public List<TemplateItemBO> getTemplateItem() {
		return templateItem;
	}

	public void setTemplateItem(List<TemplateItemBO> templateItem) {
		this.templateItem = templateItem;
	}

	public List<TemplateTabBO> getTemplateTap() {
		return templateTap;
	}

	public void setTemplateTap(List<TemplateTabBO> templateTap) {
		this.templateTap = templateTap;
	}

	/**
	 * Returns null when the head is null. With a null or empty tab list, the head keeps whatever
	 * children it already had and is converted as it is.
	 */
	public TemplateJsonBO getTemplateheadJson(TemplateHeadBO templateheadnew, List<TemplateTabBO> templateTapnew,
			List<TemplateItemBO> templateItemnew) {
		if (null != templateheadnew) {
			if (null != templateTapnew && templateTapnew.size() != 0) {
				// Stays null when there are no items, so every tab then gets null children rather
				// than an empty list.
				Map<String, List<TemplateItemBO>> tabMapitem = null;
				templateheadnew.setChildren(templateTapnew);
				if (null != templateItemnew && templateItemnew.size() != 0) {
					tabMapitem = new HashMap<>();
					// Groups items by tab_id in list order; items with tab_id A, A, B give the map
					// {A: [first two items], B: [third item]}.
					for (int i = 0; i < templateItemnew.size(); i++) {
						String tab_id = templateItemnew.get(i).getTab_id();
						if (tabMapitem.containsKey(tab_id)) {
							tabMapitem.get(tab_id).add(templateItemnew.get(i));
						} else {
							List<TemplateItemBO> templateItemNew = new ArrayList<>();
							templateItemNew.add(templateItemnew.get(i));
							tabMapitem.put(tab_id, templateItemNew);
						}
					}
				}
				// A tab whose id has no group gets null children, and items whose tab_id matches
				// no tab are left out of the tree.
				for (int j = 0; j < templateTapnew.size(); j++) {
					String id = templateTapnew.get(j).getId();
					// 没有明细时页签的子项为空
					templateTapnew.get(j).setChildren(tabMapitem == null ? null : tabMapitem.get(id));
				}
			}
			// Records the head in this instance, replacing any earlier one.
			templatehead = templateheadnew;
			TemplateJsonBO jsonbo = getJsonBOextend(templatehead);
			return jsonbo;
		} else {
			return null;
		}
	}

	// 返回TemplateJsonBO
	private TemplateJsonBO getJsonBOextend(TemplateHeadBO headbo) {
		// With a null head, an empty TemplateJsonBO is returned, not null.
		TemplateJsonBO jsonbohead = new TemplateJsonBO();
		if (null != headbo) {
			jsonbohead.setId(headbo.getId());
			jsonbohead.setKey(headbo.getCode());
			jsonbohead.setTitle(headbo.getName());
			// Head visibility comes from is_default, and the head carries no show index.
			jsonbohead.setVisable(headbo.isIs_default());
			jsonbohead.setShowIndex(null);
			jsonbohead.setUitype(headbo.getType());
			// 解析
			jsonbohead.setUiprops(JSONObject.parse(headbo.getUi_props()));
			jsonbohead.setDataprops(null);
			// A head without tabs ends here with no children list.
			if (null == headbo.getChildren() || headbo.getChildren().size() == 0) {
				return jsonbohead;
			}
			List<TemplateJsonBO> childrenTab = new ArrayList<>();
			for (int i = 0; i < headbo.getChildren().size(); i++) {
				TemplateJsonBO jsonbotab = new TemplateJsonBO();
				TemplateTabBO tabBO = headbo.getChildren().get(i);
				jsonbotab.setId(tabBO.getId());
				jsonbotab.setKey(tabBO.getKey());
				jsonbotab.setTitle(tabBO.getTitle());
				jsonbotab.setVisable(tabBO.isVisable());
				jsonbotab.setShowIndex(tabBO.getShow_index());
				// Codes 1 to 4 map to the four component names; any other code leaves uitype
				// unset.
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
				// resource is kept so the second pass can nest this tab under another tab.
				jsonbotab.setResource(tabBO.getResource());
				if (null != tabBO.getChildren() && tabBO.getChildren().size() != 0) {
					List<TemplateJsonBO> childrenItem = new ArrayList<>();
					for (int j = 0; j < tabBO.getChildren().size(); j++) {
						TemplateJsonBO jsonboitem = new TemplateJsonBO();
						TemplateItemBO itemBO = tabBO.getChildren().get(j);
						jsonboitem.setId(itemBO.getId());
						jsonboitem.setKey(itemBO.getKey());
						jsonboitem.setTitle(itemBO.getTitle());
						// Item visibility comes from is_display, and data_props is passed through
						// unparsed.
						jsonboitem.setVisable(itemBO.isIs_display());
						jsonboitem.setShowIndex(itemBO.getShow_index());
						jsonboitem.setUitype(itemBO.getUi_type());
						// 解析
						jsonboitem.setUiprops(JSONObject.parse(itemBO.getUi_props()));
						jsonboitem.setDataprops(itemBO.getData_props());
						childrenItem.add(jsonboitem);
					}
					jsonbotab.setChildren(childrenItem);
				}
				childrenTab.add(jsonbotab);
			}
			jsonbohead.setChildren(childrenTab);

			// Second pass: a tab whose resource holds another tab's id becomes that tab's child.
			List<TemplateJsonBO> tabs = jsonbohead.getChildren();
			if (null == tabs || tabs.size() == 0) {
				return jsonbohead;
			}
			// Groups tabs by resource, skipping null and empty values and keeping list order.
			Map<String, List<TemplateJsonBO>> tabMaptabs = new HashMap<>();
			TemplateJsonBO templateJsonBO = null;
			for (int i = 0; i < tabs.size(); i++) {
				templateJsonBO = tabs.get(i);
				if (null != templateJsonBO.getResource() && !(templateJsonBO.getResource().equals(""))) {
					String ref_tab_id = templateJsonBO.getResource();
					if (tabMaptabs.containsKey(ref_tab_id)) {
						tabMaptabs.get(ref_tab_id).add(templateJsonBO);
					} else {
						List<TemplateJsonBO> tablistNew = new ArrayList<>();
						tablistNew.add(templateJsonBO);
						tabMaptabs.put(ref_tab_id, tablistNew);
					}
				}
			}
			List<TemplateJsonBO> childencontent = new ArrayList<>();
			if (null == tabMaptabs || tabMaptabs.keySet().size() == 0) {
				return jsonbohead;
			} else {
				// Example: tabs 1, 2 (resource "1") and 3 (resource "9") give tab 1 the children
				// [tab 2], replacing its item children. The top level becomes [1, 3] because no
				// tab has id 9.
				for (int j = 0; j < tabs.size(); j++) {
					if (null == tabMaptabs.get(tabs.get(j).getId())) {
					} else {
						tabs.get(j).setChildren(tabMaptabs.get(tabs.get(j).getId()));
						childencontent.addAll(tabMaptabs.get(tabs.get(j).getId()));
					}
				}
				// Removal waits until after the loop so the indexes stay valid while the host tabs
				// are scanned.
				tabs.removeAll(childencontent);
				jsonbohead.setChildren(tabs);
				return jsonbohead;
			}
		}
		return jsonbohead;
	}

	// 返回TemplateJsonBO
	private TemplateJsonBO getJsonBO(TemplateHeadBO headbo) {
		// Unlike getJsonBOextend, every node here gets a new map with editable true, and items
		// also get defaultValue "". A tab's resource is neither copied nor used for nesting.
		TemplateJsonBO jsonbohead = new TemplateJsonBO();
		if (null != headbo) {
			jsonbohead.setId(headbo.getId());
			jsonbohead.setKey(headbo.getCode());
			jsonbohead.setTitle(headbo.getName());
			jsonbohead.setVisable(headbo.isIs_default());
			jsonbohead.setShowIndex(null);
			jsonbohead.setUitype(headbo.getType());
			Map uiProps = new HashMap();
			uiProps.put("editable", true);
			jsonbohead.setUiprops(uiProps);
			jsonbohead.setDataprops(null);
			if (null == headbo.getChildren() || headbo.getChildren().size() == 0) {
				return jsonbohead;
			}
			List<TemplateJsonBO> childrenTab = new ArrayList<>();
			for (int i = 0; i < headbo.getChildren().size(); i++) {
				TemplateJsonBO jsonbotab = new TemplateJsonBO();
				TemplateTabBO tabBO = headbo.getChildren().get(i);
				jsonbotab.setId(tabBO.getId());
				jsonbotab.setKey(tabBO.getKey());
				jsonbotab.setTitle(tabBO.getTitle());
				jsonbotab.setVisable(tabBO.isVisable());
				jsonbotab.setShowIndex(tabBO.getShow_index());
				if ("1".equals(tabBO.getUi_type())) {
					jsonbotab.setUitype("simpleform");
				} else if ("2".equals(tabBO.getUi_type())) {
					jsonbotab.setUitype("editgrid");
				} else if ("3".equals(tabBO.getUi_type())) {
					jsonbotab.setUitype("toolbar");
				} else if ("4".equals(tabBO.getUi_type())) {
					jsonbotab.setUitype("simplegrid");
				}
				Map tabUiProps = new HashMap();
				tabUiProps.put("editable", true);
				jsonbotab.setUiprops(tabUiProps);
				jsonbotab.setDataprops(null);
				if (null != tabBO.getChildren() && tabBO.getChildren().size() != 0) {
					List<TemplateJsonBO> childrenItem = new ArrayList<>();
					for (int j = 0; j < tabBO.getChildren().size(); j++) {
						TemplateJsonBO jsonboitem = new TemplateJsonBO();
						TemplateItemBO itemBO = tabBO.getChildren().get(j);
						jsonboitem.setId(itemBO.getId());
						jsonboitem.setKey(itemBO.getKey());
						jsonboitem.setTitle(itemBO.getTitle());
						jsonboitem.setVisable(itemBO.isIs_display());
						jsonboitem.setShowIndex(itemBO.getShow_index());
						jsonboitem.setUitype(itemBO.getUi_type());
						Map itemUiProps = new HashMap();
						itemUiProps.put("defaultValue", "");
						itemUiProps.put("editable", true);
						jsonboitem.setUiprops(itemUiProps);
						jsonboitem.setDataprops(itemBO.getData_props());
						childrenItem.add(jsonboitem);
					}
					jsonbotab.setChildren(childrenItem);
				}
				childrenTab.add(jsonbotab);
			}
			jsonbohead.setChildren(childrenTab);

		}
		return jsonbohead;
	}
}
