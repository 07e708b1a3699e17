package com.dorrolin.icop.carousel.service;

import com.dorrolin.icop.carousel.vo.CarouselWidgetVO;
import com.dorrolin.icop.widgetx.vo.WidgetVO;

import java.util.List;

public interface ICarouselWidgetService {
	public CarouselWidgetVO save(CarouselWidgetVO carouselWidget) throws Exception;

	public void del(String carouselId, String widgetId) throws Exception;

	/**
	 * 根据栏目id查询栏目构件关联
	 * @param carouselId
	 * @return
	 */
	public List<WidgetVO> findWidgetByCarouselId(String carouselId);

	public int eidtTag(CarouselWidgetVO carouselWidget);

	/**
	 * Cache clearing is a separate call from save and del, so callers that change links decide
	 * when to clear it.
	 */
	public void clearCarouselCache(String carouselId);

	/**
	 * Narrows the one-argument findWidgetByCarouselId to the widgets of the role's menus.
	 */
	public List<WidgetVO> findWidgetByCarouselId(String carouselId,
			String roleId);
	
	/**
	 * 根据参数构件栏目与构件的关系
	 * @param carouselId
	 * @param searchText
	 * @param magnetType
	 * @param category
	 * @return
	 */
	List<WidgetVO> findAllByProperties(String carouselId , String searchText, String magnetType, String category);
	/**
	 * 批量删除栏目构件关系
	 * @param carouselId
	 * @param widgetIds
	 */
	void batchDel(String carouselId, List<String> widgetIds);
	
}
