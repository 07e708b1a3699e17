/*
 * Maps one row of pub_template, the header of a UI template, through property access on the
 * getters. The fields hold code, name, type, a business id, an org id, a default flag and UI
 * properties as text. The id is a UUID string generated on first save. Tabs point back to a header
 * by id through TemplateTabEntity.template_id.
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
 * 模板表头
 */
@Entity
@Table(name = "pub_template")
public class TemplateHeadEntity extends SpBaseEntity {

	private String id;
	private String code;
	private String name;
	private String type;
	private String biz_id;
	private String org_id;
	/**
	 * A primitive, so new objects start false and a NULL is_default column cannot be loaded into
	 * it.
	 */
	private boolean is_default;
	/**
	 * UI properties kept as text. TemplateJsonBO carries them as Object, so code between the two
	 * must convert the text to and from a structure.
	 */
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

	@Column(name = "code")
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Column(name = "name")
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Column(name = "type")
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Column(name = "biz_id")
	public String getBiz_id() {
		return biz_id;
	}

	public void setBiz_id(String biz_id) {
		this.biz_id = biz_id;
	}

	@Column(name = "org_id")
	public String getOrg_id() {
		return org_id;
	}

	public void setOrg_id(String org_id) {
		this.org_id = org_id;
	}

	/**
	 * Hibernate takes the property name from the getter. Stripping "is" from isIs_default leaves
	 * "Is_default", which decapitalizes to "is_default", so queries name the property is_default.
	 */
	@Column(name = "is_default")
	public boolean isIs_default() {
		return is_default;
	}

	public void setIs_default(boolean is_default) {
		this.is_default = is_default;
	}

	@Column(name = "ui_props")
	public String getUi_props() {
		return ui_props;
	}

	public void setUi_props(String ui_props) {
		this.ui_props = ui_props;
	}

}
