/*
 * Maps one pt_user_widget row linking a user to a widget, with a carousel id, all as plain
 * strings. No relation or unique constraint is declared, so the mapping itself does not stop the
 * same user and widget pair from being saved twice.
 */
package com.dorrolin.icop.widgetx.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * 用户-动态看板关联
 */
@Entity
@Table(name = "pt_user_widget")
public class UserWidgetEntity extends AbsIdEntity {
	private static final long serialVersionUID = 1L;
	@Column(name = "user_id")
	private String userId;
	@Column(name = "widget_id")
	private String widgetId;
	@Column(name = "carousel_id")
	private String carouselId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getWidgetId() {
		return widgetId;
	}

	public void setWidgetId(String widgetId) {
		this.widgetId = widgetId;
	}

	public String getCarouselId() {
		return carouselId;
	}

	public void setCarouselId(String carouselId) {
		this.carouselId = carouselId;
	}
}
