/*
 * Maps one row of pt_carousel_widget, which links a carousel to a widget; tag gives that widget's
 * position within the carousel.
 */
package com.dorrolin.icop.carousel.entity;

import com.dorrolin.icop.base.entity.AbsIdEntity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * @Desc 轮播台-微件 关联关系
 * 
 *
 */
@Entity
@Table(name = "pt_carousel_widget")
public class CarouselWidgetEntity extends AbsIdEntity{
    
	
	private static final long serialVersionUID = 1L;

	@Column(name = "carousel_id")
	private String carouselId;

	@Column(name = "widget_id")
    private String widgetId;
	
	/**
	 * Tag is an Integer and may be null; CarouselWidgetDao sorts links by this column and reads
	 * its maximum for each carousel.
	 */
	@Column(name = "tag")
	private Integer tag;
	
	
	
	public String getCarouselId() {
		return carouselId;
	}
	public void setCarouselId(String carouselId) {
		this.carouselId = carouselId;
	}
	public String getWidgetId() {
		return widgetId;
	}
	public void setWidgetId(String widgetId) {
		this.widgetId = widgetId;
	}
	public Integer getTag() {
		return tag;
	}
	public void setTag(Integer tag) {
		this.tag = tag;
	}
	
	
}
