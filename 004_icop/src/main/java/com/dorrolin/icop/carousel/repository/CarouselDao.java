/*
 * Runs native SQL lookups on pt_carousel that skip every row whose dr is not 0. Rows are matched
 * by role, company, code, primary key or layout. Four of the queries also require a tenant_id
 * match, and the results are either full rows or only ids.
 */
package com.dorrolin.icop.carousel.repository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.carousel.entity.CarouselEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

/**
 * Generic persistence methods come from BaseDao typed to CarouselEntity; the queries below are
 * native, so their column names must match the pt_carousel table exactly.
 */
public interface CarouselDao extends BaseDao<CarouselEntity>{
	/**
	 * 通过角色id获取轮播群
	 * 
	 * @param roleId
	 * @param tenantId
	 * @return
	 */
	@Query(value = "select * from pt_carousel where dr=0 and role_id=?1 and tenant_id=?2", nativeQuery = true)
	public List<CarouselEntity> findCarouselByRoleId(String roleId , String tenantId);

	/**
	 * Same filter shape as the two-argument role lookup, keyed on company_id instead of role_id.
	 */
	@Query(value = "select * from pt_carousel where dr=0 and company_id=?1 and tenant_id=?2", nativeQuery = true)
	public List<CarouselEntity> findCarouselByCompanyId(String companyId, String tenantId);
	
	
	/**
	 * 通过roleId 查询轮播id集合
	 * @param roleId
	 * @param tenantId
	 * @return
	 */
	@Query(value = "select id from pt_carousel where dr=0 and role_id=?1 and tenant_id=?2", nativeQuery = true)
	public List<String> findIdslByRoleId(String roleId, String tenantId);
	
	/**
	 * Returns a list, so if several live rows in the tenant share a code, all of them come back.
	 */
	@Query(value = "select * from pt_carousel where dr=0 and carousel_code=?1 and tenant_id=?2", nativeQuery = true)
	public List<CarouselEntity> findCarouselByCode(String code ,String tenantId);
	
	/**
	 * Does not filter by tenant; when no live row has this id, the single-entity return is null.
	 */
	@Query(value = "select * from pt_carousel where dr=0 and id = ?1 ",nativeQuery=true)
	public CarouselEntity queryByPkId(String pkId);
	
	/**
	 * 通过角色id获取轮播群
	 * 
	 * @param roleId
	 * @return
	 */
	@Query(value = "select * from pt_carousel where dr=0 and role_id=?1 and  carousel_content=?1 limit 0,1", nativeQuery = true)
	public CarouselEntity findCarouselByRoleId(String roleId);
	
	
	/**
	 * 通过布局id找轮播台
	 * 
	 * @param layoutId
	 * @return
	 */
	@Query(value = "select * from pt_carousel where dr=0 and layout_id=?1", nativeQuery = true)
	public List<CarouselEntity> findCarouselByLayoutId(String layoutId);
	
}
