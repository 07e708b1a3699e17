/*
 * Maps one pt_portal_widget row with a code, a name, a URL and a date column, on top of what
 * AbsIdEntity provides. The class has no callbacks, so every value is stored as the caller sets it
 * and the date stays null unless it is set.
 */
package com.dorrolin.icop.portalwidget.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 门户小部件
 */
@Entity
@Table(name = "pt_portal_widget")
public class PortalWidgetEntity extends AbsIdEntity {
	private static final long serialVersionUID = 1L;
	@Column(name = "code")
	private String code;
	@Column(name = "name")
	private String name;
	@Column(name = "url")
	private String url;
	@Column(name = "ts")
	private Date ts;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public Date getTs() {
		return ts;
	}

	public void setTs(Date ts) {
		this.ts = ts;
	}
}
