/*
 * Adds nothing to CarouselWidgetVO beyond its own serialVersionUID.
 */
package com.dorrolin.icop.carousel.web.bo;

import com.dorrolin.icop.carousel.vo.CarouselWidgetVO;

/**
 * <p>
 *  轮播组装对象
 * </p>
 *
 */
public class CarouselWidgetBO extends CarouselWidgetVO {

    private static final long serialVersionUID = 1L;


}
