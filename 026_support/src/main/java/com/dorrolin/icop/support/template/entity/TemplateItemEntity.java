/*
 * Maps one row of pub_template_item, a single field of a template tab, for JPA through its
 * getters, so the column mappings sit on the getters and the fields carry no annotations. The
 * setters store values unchanged. The row points to its template and tab only by id strings, not
 * by entity relations. It can also name another resource and one of that resource's fields.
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
 * Annotations sit on the getters, so JPA uses property access: any new column needs a getter with
 * a matching setter, not just a field.
 */
@Entity
@Table(name = "pub_template_item")
public class TemplateItemEntity extends SpBaseEntity {
	/**
	 * 主键
	 */
	private String id;
	
	/**
	 * 字段标识
	 */
	private String key;
	
	/**
	 * 字段标题 
	 */
	private String title;
	
	/**
	 * UI类型
	 */
	private String ui_type;
	
	/**
	 * 所属tabs页签ID
	 */
	private String tab_id;

	/**
	 * Id of the owning template head, kept as a plain string with no join mapping.
	 */
	private String template_id;
	
	/**
	 * 关联单据主键
	 */
	private String ref_resource;
	
	/**
	 * 关联单据字段标识资源字段
	 */
	private String ref_res_key;
	
	/**
	 * Primitive flag, so an item built in code without calling the setter is hidden (false).
	 */
	private boolean is_display;
	
	/**
	 * UI配置
	 */
	private String ui_props;
	
	/**
	 * 数据配置
	 */
	private String data_props;
	
	/**
	 * 显示顺序
	 */
	private Integer show_index;


	@Column(name="ui_props")
	public String getUi_props() {
		return ui_props;
	}

	public void setUi_props(String ui_props) {
		this.ui_props = ui_props;
	}

	@Column(name="data_props")
	public String getData_props() {
		return data_props;
	}

	public void setData_props(String data_props) {
		this.data_props = data_props;
	}
	
	/**
	 * Hibernate's "uuid" strategy assigns a generated string id on insert when none is set.
	 */
	@Id
	@GeneratedValue(generator="system-uuid")
	@GenericGenerator(name="system-uuid",strategy="uuid")
	@Column(name = "id")
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * The backticks make Hibernate quote the column name, because key is a reserved word in some
	 * SQL dialects.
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

	@Column(name = "tab_id")
	public String getTab_id() {
		return tab_id;
	}

	public void setTab_id(String tab_id) {
		this.tab_id = tab_id;
	}

	/**
	 * Nullable Integer, so an item may have no position at all.
	 */
	@Column(name = "show_index")
	public Integer getShow_index() {
		return show_index;
	}

	public void setShow_index(Integer show_index) {
		this.show_index = show_index;
	}

	@Column(name = "template_id")
	public String getTemplate_id() {
		return template_id;
	}

	public void setTemplate_id(String template_id) {
		this.template_id = template_id;
	}

	@Column(name = "ref_resource")
	public String getRef_resource() {
		return ref_resource;
	}

	public void setRef_resource(String ref_resource) {
		this.ref_resource = ref_resource;
	}

	@Column(name = "ref_res_key")
	public String getRef_res_key() {
		return ref_res_key;
	}

	public void setRef_res_key(String ref_res_key) {
		this.ref_res_key = ref_res_key;
	}

	@Column(name = "is_display")
	public boolean isIs_display() {
		return is_display;
	}

	public void setIs_display(boolean is_display) {
		this.is_display = is_display;
	}
}
