/*
 * Declares saving a custom carousel-widget record and listing widget ids by carousel id and user
 * id.
 */
package com.dorrolin.icop.carousel.service;

import com.dorrolin.icop.carousel.vo.CarouselWidgetCustomVO;

import java.util.List;

public interface ICarouselWidgetCustomService {

	public void save(CarouselWidgetCustomVO carouselWidgetCustom);

	public List<String> queryWidgetIdsByCarouseIdAndUserId(String carouselId,
			String userId);
}
