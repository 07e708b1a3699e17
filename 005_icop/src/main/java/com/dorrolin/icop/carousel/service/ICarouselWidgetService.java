package com.dorrolin.icop.carousel.service;

import com.dorrolin.icop.carousel.vo.CarouselWidgetVO;
import com.dorrolin.icop.widgetx.vo.WidgetVO;

import java.util.List;

public interface ICarouselWidgetService {
	public CarouselWidgetVO save(CarouselWidgetVO carouselWidget) throws Exception;

	public void del(String widgetId, String carouselId) throws Exception;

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
	 * Narrows the one-argument findWidgetByCarouselId by userType.
	 */
	public List<WidgetVO> findWidgetByCarouselId(String carouselId,
			String userType);
	
	/**
	 * 根据参数构件栏目与构件的关系
	 * @param carouselId
	 * @param userType
	 * @param userId
	 * @param orgId
	 * @return
	 */
	List<WidgetVO> findAllByProperties(String carouselId , String userType, String userId, String orgId);
	/**
	 * 批量删除栏目构件关系
	 * @param carouselId
	 * @param objectIds
	 */
	void batchDel(String carouselId, List<String> objectIds);
	
}
