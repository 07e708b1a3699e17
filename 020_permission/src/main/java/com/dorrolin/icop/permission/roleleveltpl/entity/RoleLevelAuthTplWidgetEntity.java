/*
 * Maps a row of table sm_rolelevel_auth_tpl_widget linking a template id to a widget id, with a
 * description and a ts timestamp, through plain accessors.
 */
package com.dorrolin.icop.permission.roleleveltpl.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 角色级别授权模板小部件
 */
@Entity
@Table(name = "sm_rolelevel_auth_tpl_widget")
public class RoleLevelAuthTplWidgetEntity extends AbsIdEntity {
	private static final long serialVersionUID = 1L;

	@Column(name = "tpl_id")
	private String tplId;

	@Column(name = "widget_id")
	private String widgetId;

	@Column(name = "description")
	private String description;

	/**
	 * ts is a java.util.Date, a mutable object; the getter returns the stored instance, so
	 * changing that object alters this entity.
	 */
	@Column(name = "ts")
	private Date ts;

	public String getTplId() {
		return tplId;
	}

	public void setTplId(String tplId) {
		this.tplId = tplId;
	}

	public String getWidgetId() {
		return widgetId;
	}

	public void setWidgetId(String widgetId) {
		this.widgetId = widgetId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Date getTs() {
		return ts;
	}

	public void setTs(Date ts) {
		this.ts = ts;
	}

}
