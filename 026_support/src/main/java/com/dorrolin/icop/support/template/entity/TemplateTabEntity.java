/*
 * Maps one row of pub_template_tab, a tab of a template, through property access on the getters.
 * It points to its header only by the string template_id, with no mapped association. It holds
 * key, title, UI type, resource, visibility, order index and UI properties as text. These mirror
 * the fields TemplateJsonBO carries for a node.
 */
package com.dorrolin.icop.support.template.entity;

import com.dorrolin.icop.support.pub.entity.SpBaseEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import org.hibernate.annotations.GenericGenerator;

/**
 * 模板页签
 */
@Entity
@Table(name = "pub_template_tab")
public class TemplateTabEntity extends SpBaseEntity {

	private String id;
	private String key;
	private String title;
	private String ui_type;
	private String template_id;
	private String resource;
	/**
	 * Primitive, so a new tab starts hidden (false) and a NULL visable column cannot be loaded.
	 */
	private boolean visable;
	/**
	 * Boxed, so NULL loads as null. A sort on it must decide where nulls go.
	 */
	private Integer show_index;
	private String ui_props;

	@Id
	@GeneratedValue(generator = "system-uuid")
	@GenericGenerator(name = "system-uuid", strategy = "uuid")
	@Column(name = "id")
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * The backticks tell Hibernate to quote the column name with the dialect's quote character.
	 * Without them a database that reserves KEY, such as MySQL, rejects the generated SQL.
	 */
	@Column(name = "`key`")
	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	@Column(name = "title")
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Column(name = "ui_type")
	public String getUi_type() {
		return ui_type;
	}

	public void setUi_type(String ui_type) {
		this.ui_type = ui_type;
	}

	@Column(name = "template_id")
	public String getTemplate_id() {
		return template_id;
	}

	public void setTemplate_id(String template_id) {
		this.template_id = template_id;
	}

	@Column(name = "resource")
	public String getResource() {
		return resource;
	}

	public void setResource(String resource) {
		this.resource = resource;
	}

	@Column(name = "visable")
	public boolean isVisable() {
		return visable;
	}

	public void setVisable(boolean visable) {
		this.visable = visable;
	}

	@Column(name = "show_index")
	public Integer getShow_index() {
		return show_index;
	}

	public void setShow_index(Integer show_index) {
		this.show_index = show_index;
	}

	/**
	 * Stored as text. TemplateJsonBO.uiprops is an Object, so building the tree needs a parse step
	 * from this string.
	 */
	@Column(name = "ui_props")
	public String getUi_props() {
		return ui_props;
	}

	public void setUi_props(String ui_props) {
		this.ui_props = ui_props;
	}

}
