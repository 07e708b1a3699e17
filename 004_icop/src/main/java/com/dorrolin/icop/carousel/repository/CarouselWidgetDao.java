/*
 * Runs native SQL over pt_carousel_widget, the carousel-to-widget link table. It reads widget ids
 * in tag order, finds the nearest neighbour by tag, and deletes links by carousel, by widget, or
 * through carousel_content. Every read filters on dr=0, while every delete removes rows outright
 * whatever their dr value.
 */
package com.dorrolin.icop.carousel.repository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.carousel.entity.CarouselWidgetEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

/**
 * getUpWidgetById returns the live link with the largest tag below the given row's tag, and
 * getNextWidgetById the one with the smallest tag above it. For example, with tags 1, 3 and 7 and
 * a row at 3, they return 1 and 7; at either end the result is null.
 */
public interface CarouselWidgetDao extends BaseDao<CarouselWidgetEntity> {
	/**
	 * 查找 轮播台下的微件id.并且要校验微件的菜单id
	 * 
	 * @param carouselId
	 * @param appMenuIds
	 * @return
	 */
	@Query(value = "select widget_id from pt_carousel_widget p inner JOIN pt_widget t on p.widget_id=t.pk_widget where t.pk_app_menu in(?2) and p.dr=0 and carousel_id=?1 order by tag", nativeQuery = true)
	public List<String> findWidgetIdsByCarouselId(String carouselId,
			List<String> appMenuIds);

	/**
	 * 查找 轮播台下的微件id.
	 * 
	 * @param carouselId
	 * @return
	 */
	@Query(value = "select widget_id from pt_carousel_widget  p where  p.dr=0 and carousel_id=?1 order by tag", nativeQuery = true)
	public List<String> findWidgetIdsByCarouselId(String carouselId);

	/**
	 * 删除轮播台下的微件关联关系
	 * 
	 * @param carouselId
	 */
	@Query(value = "delete from pt_carousel_widget   where carousel_id=?1", nativeQuery = true)
	@Modifying
	void delWidgetByCarouselId(String carouselId);

	/**
	 * Matches the argument against pt_carousel.carousel_content through a subquery, so one call
	 * can clear the links of several carousels.
	 */
	@Query(value = "delete from pt_carousel_widget   where  carousel_id in(select id from pt_carousel where carousel_content=?1)", nativeQuery = true)
	@Modifying
	void delWidgetByRoleId(String roleId);

	/**
	 * Keeps only the listed widgets for carousels whose carousel_content matches roleId. For
	 * example, with widgetIds [a, b], a link to c is deleted while links to a and b remain.
	 */
	@Query(value = "delete from pt_carousel_widget   where  widget_id not in(?2) and carousel_id in(select id from pt_carousel where carousel_content=?1)", nativeQuery = true)
	@Modifying
	void delWidgetByWidgetIds(String roleId, List<String> widgetIds);

	/**
	 * Removes a single carousel-widget link; the one-argument overload removes every link of the
	 * carousel.
	 */
	@Query(value = "delete from pt_carousel_widget   where carousel_id=?1 and widget_id=?2", nativeQuery = true)
	@Modifying
	void delWidgetByCarouselId(String carouselId, String widgetId);

	// 查找关联关系最大顺序
	@Query(value = "select max(tag) from pt_carousel_widget where dr=0 and carousel_id=?1", nativeQuery = true)
	Integer findMaxTagByCarouselId(String carouselId);

	// 查找关联关系
	@Query(value = "select * from pt_carousel_widget  where dr=0 and  carousel_id=?1 and widget_id=?2", nativeQuery = true)
	CarouselWidgetEntity findWidgetByCarouselId(String carouselId,
			String widgetId);

	// 获取轮播台 微件的上一个
	@Query(value = "select * from pt_carousel_widget  where dr=0 and carousel_id=?1 and tag<(select tag from pt_carousel_widget where id=?2) order by tag desc limit 1", nativeQuery = true)
	CarouselWidgetEntity getUpWidgetById(String carouselId, String id);

	// 获取轮播台 微件的下一个
	@Query(value = "select * from pt_carousel_widget  where dr=0 and carousel_id=?1 and tag>(select tag from pt_carousel_widget where id=?2) order by tag limit 1", nativeQuery = true)
	CarouselWidgetEntity getNextWidgetById(String carouselId, String id);

	/**
	 * 批量移出固定
	 * @param carouselId
	 * @param widgetIds
	 */
	@Modifying
	@Query(value = "DELETE FROM pt_carousel_widget WHERE carousel_id=?1 AND widget_id in(?2)", nativeQuery = true)
	void batchDel(String carouselId, List<String> widgetIds);

	/**
	 * 根据WidgetIds,清空所有引用
	 * @param widgetIds
	 */
	@Modifying
	@Query(value = "DELETE FROM pt_carousel_widget WHERE widget_id in(?1)", nativeQuery = true)
	void delAllWithWidgetIds(List<String> widgetIds);

}
