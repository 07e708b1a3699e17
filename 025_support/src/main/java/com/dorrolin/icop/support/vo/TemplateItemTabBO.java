/*
 * Holds one item of a template tab (six text fields and an Integer show_index), all null until
 * set.
 */
package com.dorrolin.icop.support.vo;

import java.io.Serializable;

/**
 * 模板表 item of one tab of a template
 */
public class TemplateItemTabBO implements Serializable {

	private String id;
	/**
	 * Snake-case names such as ui_type, tab_id and template_id become the bean property names as
	 * spelt, so mapping by name must use them rather than uiType or tabId.
	 */
	private String key;
	private String title;
	private String ui_type;
	private String tab_id;
	private String template_id;
	/**
	 * Because this is an Integer it is null when unset, so sorting items by it needs a rule for
	 * null values.
	 */
	private Integer show_index;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUi_type() {
		return ui_type;
	}

	public void setUi_type(String ui_type) {
		this.ui_type = ui_type;
	}

	public String getTab_id() {
		return tab_id;
	}

	public void setTab_id(String tab_id) {
		this.tab_id = tab_id;
	}

	public String getTemplate_id() {
		return template_id;
	}

	public void setTemplate_id(String template_id) {
		this.template_id = template_id;
	}

	public Integer getShow_index() {
		return show_index;
	}

	public void setShow_index(Integer show_index) {
		this.show_index = show_index;
	}

}
