/*
 * Stores one user's own widget selection for one carousel as four String properties. The selected
 * widgets are kept as one joined string rather than a list, and nothing here splits, trims or
 * validates it.
 */
package com.dorrolin.icop.carousel.vo;

/**
 * 用户自定义的栏目小部件, widgetIds 以英文逗号分隔
 */
public class CarouselWidgetCustomVO implements java.io.Serializable {
	private static final long serialVersionUID = 1L;
	private String id;
	private String userId;
	private String carouselId;
	/**
	 * Because this is one String, adding or removing a single widget means rebuilding and storing
	 * the whole string again.
	 */
	private String widgetIds;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public void setWidgetIds(String widgetIds) {
		this.widgetIds = widgetIds;
	}
}
