/*
 * Native queries that clear or read one user's custom widget arrangement for one carousel.
 */
package com.dorrolin.icop.carousel.repository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.carousel.entity.CarouselWidgetCustomEntity;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

/** 
 * @Desc 用户的微件排序和固定
 * 
 *
 */
public interface CarouselWidgetCustomDao extends BaseDao<CarouselWidgetCustomEntity>{
	
	@Query(value = "DELETE from pt_carousel_widget_custom WHERE carousel_id = ?1 AND user_id =?2 " ,nativeQuery=true)
	@Modifying
	void deleteByCarouselIdAndUserId(String carouselId, String userId);

	/**
	 * LIMIT 0,1 returns only the first row if duplicates exist, and null when none match.
	 */
	@Query(value = "SELECT * from pt_carousel_widget_custom t where t.carousel_id = ?1 and t.user_id = ?2 LIMIT 0,1" ,nativeQuery=true)
	CarouselWidgetCustomEntity getByCarouselIdAndUserId(String carouselId, String userId);
}
