/*
 * Spring Data repository for sm_app_btn, written mostly in native SQL. It answers role permission
 * lookups, uniqueness checks on code and url, listings by app or button group, and two bulk
 * writes. Most reads keep only rows with dr=0. queryByUrl and queryByUrlAndAppId do not filter dr,
 * and getBtnsInBtnGroup filters it only on the relation rows.
 */
package com.dorrolin.icop.permission.app.repository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.permission.app.entity.AppBtnEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

/**
 * In the two permission queries the role id sits in the ON clause of the sm_role_app_btn join, so
 * every live button still comes back. route reads '1' only when that role has a live link to the
 * button: with role r1 linked to button A but not B, A returns '1' and B returns '0'. The WHERE
 * tests columns of b, the joined sm_app row, so buttons whose app is missing or deleted are left
 * out.
 */
public interface AppBtnDao extends BaseDao<AppBtnEntity> {

    /**
     * 根据角色id查询按钮权限
     */
    @Query(value = "select distinct o.id,o.code,o.description,o.dr,o.name,o.url,case when ( a.id is null or a.id = '' ) then '0' else '1' end as route, o.btn_source_id,o.front_pagecode,o.front_page_name,o.app_id,o.creationtime,o.lastmodifiedtime,o.tenant_id,o.order_tag,o.log_flag  from sm_app_btn o left join sm_role_app_btn a on o.id = a.btn_id and a.dr=0 and a.role_id=?1  left join sm_app b on o.app_id = b.id and b.dr=0 where o.dr=0 and b.front_appcode=?2 and o.front_pagecode=?3 ",nativeQuery = true)
	public List<AppBtnEntity> queryBtnsPermission(String roleId, String frontACode, String frontPCode);

    /**
     * 根据角色id查询按钮权限
     */
    @Query(value = "select distinct o.id,o.code,o.description,o.dr,o.name,o.url,case when ( a.id is null or a.id = '' ) then '0' else '1' end as route, o.btn_source_id,o.front_pagecode,o.front_page_name,o.app_id,o.creationtime,o.lastmodifiedtime,o.tenant_id,o.order_tag,o.log_flag  from sm_app_btn o left join sm_role_app_btn a on o.id = a.btn_id and a.dr=0 and a.role_id=?1   left join sm_app b on o.app_id = b.id and b.dr=0 where o.dr=0 and (b.code=?2 or b.widget_code=?2)",nativeQuery = true)
	public List<AppBtnEntity> queryOldBtnsPermission(String roleId, String appCode);

	/**
	 * 查询所有未删除的按钮
	 */
	@Query(value = "SELECT * FROM  sm_app_btn WHERE  dr = 0 order by order_tag,code", nativeQuery = true)
	List<AppBtnEntity> queryAllBtn();

    /**
     * 按钮所在的页面url 在指定的应用及租户范围内是否重复
     */
    @Query(value = "select * from sm_app_btn as sab where sab.url=?1 and app_id=?2 and tenant_id=?3",nativeQuery = true)
    List<AppBtnEntity> queryByUrlAndAppId(String url, String appId, String tenantId);

    /**
     * Like queryByUrlAndAppId, but across all apps of the tenant; deleted rows are matched too.
     */
    @Query(value = "select * from sm_app_btn as sab where sab.url=?1 and tenant_id=?2",nativeQuery = true)
    List<AppBtnEntity> queryByUrl(String url, String tenantId);

    /**
     * 按钮唯一性
     * @return
     */
    @Query(value = "select * from sm_app_btn   where dr=0 and id<>?1 and code=?2 and app_id<>?3 and tenant_id=?4",nativeQuery = true)
    List<AppBtnEntity> findByIdAndCode(String id, String code, String appId, String tenantId);

    /**
     * 某一应用下的按钮code 是否重复
     * @param appId
     * @param code
     * @return
     */
    @Query(value = "SELECT count(*) FROM sm_app_btn btn where btn.app_id = ?1 AND btn.code = ?2 AND dr = 0",nativeQuery = true)
    int countByAppIdAndCode(String appId, String code);

    /**
     * Used for edits: the row with the given id is left out, so saving a button under its
     * unchanged code counts 0 instead of 1.
     */
    @Query(value = "SELECT count(*) FROM sm_app_btn btn where btn.app_id = ?1 AND btn.code = ?2 AND dr = 0 AND id <> ?3", nativeQuery = true)
    int countByAppIdAndCodeExcludeSelf(String appId, String code, String id);

	/**
	 * Lists an app's live buttons with route fixed at 0, so the same entity shape comes back
	 * without any role check; rows are sorted by order_tag, then code.
	 */
	@Query(value = "select distinct o.id,o.code,o.description,o.dr,o.name,o.url, 0 as route, o.btn_source_id,o.front_pagecode,o.front_page_name,o.app_id,o.order_tag,o.creationtime,o.lastmodifiedtime,o.tenant_id,o.log_flag  from sm_app_btn o where o.app_id = ?1 and o.dr='0' order by o.order_tag,code", nativeQuery = true)
	List<AppBtnEntity> queryBtnsByAppId(String appId);

	@Modifying
	@Query(value = "update sm_app_btn set code = ?1, front_pagecode = ?2,front_page_name=?3 WHERE id = ?4", nativeQuery = true)
    void updateAppBtn(String code, String frontPageCode, String frontPageName, String id);

	/**
	 * This is a hard delete, not a dr flag change: every button of the listed apps in that tenant
	 * is removed. It also runs in the caller's transaction.
	 */
	@Modifying
	@Query(value = "DELETE FROM sm_app_btn WHERE tenant_id = ?2 AND app_id IN (?1)", nativeQuery = true)
	void delWithAppId(List<String> appIds, String tenantId);

	/**
	 * 查询按钮组下的具体按钮
	 * @param appId
	 * @param btnGroupId
	 * @param tenantId
	 * @return
	 */
	@Query(value = "select * from sm_app_btn as sab where tenant_id=?3 and sab.id in (select sbgr.btn_id from sm_btn_group_relation sbgr where sbgr.dr=0 and sbgr.app_id=?1 and sbgr.btn_group_id=?2)",nativeQuery = true)
	List<AppBtnEntity> getBtnsInBtnGroup(String appId, String btnGroupId, String tenantId);
}
