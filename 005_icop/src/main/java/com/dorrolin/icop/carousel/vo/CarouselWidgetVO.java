/*
 * Carries a carousel-to-widget link for single or batch operations and for reordering. It holds
 * one widgetId, a list of widgetIds, a tag and a move direction, and none of these are
 * cross-checked against each other.
 */
package com.dorrolin.icop.carousel.vo;

import java.util.List;

/**
 * 栏目-小部件关联; type 为移动方向, 0 向上, 其他向下
 */
public class CarouselWidgetVO implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String carouselId;
	private String widgetId;
	/**
	 * Stored by reference without copying, and null until set, separately from the single widgetId
	 * above.
	 */
	private List<String> widgetIds;
	private Integer tag;
	/**
	 * Integer, so an unset value is null; unboxing it for a comparison with 0 throws
	 * NullPointerException.
	 */
	private Integer type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public List<String> getWidgetIds() {
		return widgetIds;
	}

	public void setWidgetIds(List<String> widgetIds) {
		this.widgetIds = widgetIds;
	}

	public Integer getTag() {
		return tag;
	}

	public void setTag(Integer tag) {
		this.tag = tag;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}
}
