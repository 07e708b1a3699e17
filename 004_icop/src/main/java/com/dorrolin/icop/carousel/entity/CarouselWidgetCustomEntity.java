/*
 * Maps one row of pt_carousel_widget_custom, which records for a single user and a single carousel
 * the widget IDs that user has arranged, all packed into one string.
 */
package com.dorrolin.icop.carousel.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name="pt_carousel_widget_custom")
public class CarouselWidgetCustomEntity extends AbsIdEntity {

	private static final long serialVersionUID = 4986557306233164135L;
	
	@Column(name = "user_id")
	private String userId;	//	用户  ID
	@Column(name = "carousel_id")
	private String carouselId;	//轮播台  ID
	@Column(name = "widget_ids")
	private String widgetIds;		//	微件 ID集合  以英文逗号分割	有效
	
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCarouselId() {
		return carouselId;
	}

	public void setCarouselId(String carouselId) {
		this.carouselId = carouselId;
	}

	public String getWidgetIds() {
		return widgetIds;
	}

	/**
	 * The string is stored as given, with no splitting, trimming or duplicate check, so callers
	 * must build the comma-separated list themselves.
	 */
	public void setWidgetIds(String widgetIds) {
		this.widgetIds = widgetIds;
	}
}
