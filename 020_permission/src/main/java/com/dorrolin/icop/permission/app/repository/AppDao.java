/*
 * Spring Data repository over sm_app, the app table, mostly in native MySQL. Queries cover tenant
 * listings, role-scoped listings and counts through sm_role_app, lookups by code, id, menu or url,
 * and neighbour lookups by sort_prop. One query is a soft delete that sets dr=1 on a whole group.
 * The neighbour lookups compare sort_prop with the given app's value: for values 3, 5 and 8, the
 * app at 5 has 3 above it and 8 below it. Most reads keep only dr=0 rows, but tenant filtering
 * differs per method, so pick the overload that matches the scope you need.
 */
package com.dorrolin.icop.permission.app.repository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.permission.app.entity.AppEntity;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.transaction.annotation.Transactional;

/**
 * Description:接口层<br>
 */
public interface AppDao extends BaseDao<AppEntity> {


    /**
     * Returns the live apps of one tenant; findAll below runs the same SQL under another name.
     */
    @Query(value = "select * from sm_app where dr=0 and tenant_id=?1", nativeQuery = true)
    List<AppEntity> getAllApps(String tenantId);
    
    /**
     * Returns the same rows as getAllApps for the given tenant.
     */
    @Query(value = "select * from sm_app where dr=0 and tenant_id=?1", nativeQuery = true)
    List<AppEntity> findAll(String tenantId);
    
    /**
     * Returns apps linked to the role that are either app_type 2 or the requested type, so with
     * appType '1' the result holds types 1 and 2 together.
     */
    @Query(value = "select * from sm_app where id in(select app_id from sm_role_app where dr=0 and role_id=?1) and dr=0 and (app_type=2 or app_type=?2) and tenant_id=?3", nativeQuery = true)
    List<AppEntity> findAppByTypeAndRoleId(String roleId, String appType, String tenantId);

    /**
     * Counts the live apps in the tenant. A tenant with no rows gives 0, because count(*) without
     * GROUP BY always returns one row.
     */
    @Query(value = "select count(*) from sm_app where dr=0 and tenant_id=?1", nativeQuery = true)
    long count(String tenantId);

    /**
     * Returns the live apps of one group within the tenant. There is no ORDER BY, so the order is
     * whatever the database returns.
     */
    @Query(value = "select * from sm_app where dr=0 and group_id = ?1 and tenant_id=?2", nativeQuery = true)
    List<AppEntity> getAppsByGroup(String groupId, String tenantId);
   
  
    /**
     * MySQL LIMIT reads ?2 as the offset and ?3 as a row count, so end acts as a page size: index
     * 20 with end 10 returns the 21st to 30th matching apps. There is no ORDER BY, so page
     * contents follow database order.
     */
    @Query(value = "select *  from sm_app where dr=0 and id in(select app_id from sm_role_app where dr=0 and role_id=?1) and tenant_id=?4 limit ?2,?3", nativeQuery = true)
    List<AppEntity> getAppByRoleId(String roleId, int index, int end, String tenantId);
    
    /**
     * Uses the same paging, narrowed to apps whose name or code contains appName. ?1 feeds both
     * LIKE tests, and a % or _ inside appName acts as a wildcard.
     */
    @Query(value = "select *  from sm_app where dr=0 and (name like concat('%',?1,'%') or code like concat('%',?1,'%')) and  id in(select app_id from sm_role_app where  dr=0 and  role_id=?2) and tenant_id=?5 limit ?3,?4", nativeQuery = true)
    List<AppEntity> getAppByRoleId(String appName,String roleId,int index, int end, String tenantId);

    /**
     * Gives the total for the unfiltered role paging above, using the same role, tenant and dr
     * conditions.
     */
    @Query(value = "select count(*) from sm_app where dr=0 and id in(select app_id from sm_role_app where  dr=0 and  role_id=?1) and tenant_id=?2", nativeQuery = true)
    long countByRoleId(String roleId, String tenantId);

    /**
     * Gives the total for the filtered role paging, with the same LIKE on name or code.
     */
    @Query(value = "select count(*) from sm_app where (name like concat('%',?1,'%') or code like concat('%',?1,'%')) and dr=0 and id in(select app_id from sm_role_app where dr=0 and role_id=?2) and tenant_id=?3", nativeQuery = true)
    long countByRoleId(String appName, String roleId, String tenantId);

    /**
     * JPQL over entity fields, sorted by group, then sortProp; the tenant condition keeps ids from
     * other tenants out of the result.
     */
    @Query("select e from AppEntity e where e.id in :appIds and e.dr=0 and e.tenantId=:tenantId ORDER BY e.groupId, e.sortProp")
    List<AppEntity> getAppByIds(@Param("appIds") List<String> appIds, @Param("tenantId") String tenantId);

    /**
     * Same id lookup as getAppByIds, but with no tenant condition and no ordering.
     */
    @Query("select e from AppEntity e where e.id in :appIds and e.dr=0 ")
    List<AppEntity> getAppByAppIds(@Param("appIds") List<String> appIds);

    //统计某一分组下的应用数量
    @Query(value = "select count(*) from sm_app as sa where dr=0 and sa.group_id=?1 and tenant_id=?2", nativeQuery = true)
    long count(String groupId, String tenantId);

    //删除某一分组下的具体应用
    @Transactional
    @Modifying
    @Query(value="update AppEntity as sa set sa.dr=1 where sa.groupId=?1")
    int deleteAppsByGroup(String groupId);

    //获取某一设定排序值的应用
    @Query(value = "select * from sm_app as sa where sa.group_id=?1 and sa.sort_prop=?2", nativeQuery = true)
    AppEntity getAppByGroupAndSort(String groupId, Integer sort);

    //按名称搜索
    @Query(value="select * from sm_app  where  dr=0 and tenant_id=?2 and name like CONCAT('%',?1,'%')",nativeQuery = true)
    List<AppEntity> findByName(String name, String tenantId);
    
    /**
     * Returns at most one app because the id is fixed. The row must also belong to the tenant and
     * contain name, otherwise the result is null.
     */
    @Query(value="select * from sm_app  where  dr=0 and id =?1 and tenant_id=?3 and name like CONCAT('%',?2,'%')",nativeQuery = true)
    AppEntity findByName(String id,String name, String tenantId);
    
    //根据角色id按名称搜索应用
    @Query(value="select DISTINCT o.* from sm_app o inner join sm_app_menu a on o.pk_app_menu = a.id and a.dr = 0 inner join sm_role_app b on a.id = b.app_id and b.dr = 0 where o.name like CONCAT('%',?1,'%') and b.role_id =?2 and o.dr = 0",nativeQuery = true)
    List<AppEntity> findByNameAndRoleId(String name, String roleId);
    
    //获取所有应用按照菜单分组
    @Query(value="select distinct" + 
    		"\to.* from sm_app o inner join sm_app_menu a on o.pk_app_menu = a.id and a.dr = 0 where a.auth = 0 and a.dr=0 and o.name like concat('%',?1,'%') order by a.order_num ",nativeQuery = true)
    List<AppEntity> queryNoAuthAppList(String name);

    //获取所有应用按照菜单分组
    @Query(value="select distinct" +
    		"\to.* " + 
    		" from sm_app o " + 
    		" INNER JOIN sm_app_menu a ON o.pk_app_menu = a.id AND a.dr = 0 " + 
    		" INNER JOIN om_combo_app_relation b ON a.id = b.appmenu_id AND b.dr = 0  " + 
    		" INNER JOIN om_tenant_combo_relation c ON b.combo_id = c.combo_id " + 
    		" WHERE o.name like concat('%',?1,'%') and c.buyer_id = ?2 and a.auth = 0 and o.dr = 0 AND c.end_time >= DATE_FORMAT(now(),'%Y-%m-%d')  order by a.order_num",nativeQuery = true)
    List<AppEntity> queryNoPubAuthAppList(String name,String welkinComboTenantId);

    //按id和code搜索
    @Query(value="select * from sm_app  where  dr=0 and id<>?1 and code=?2 and tenant_id=?3",nativeQuery = true)
    List<AppEntity> findByIdAndCode(String id, String code, String tenantId);

    //按角色id获取应用
    @Query(value="select o.* from sm_app o inner join sm_role_app a ON o.id = a.app_id where o.dr=0 and a.dr=0 and a.role_id=?1 and o.tenant_id=?2",nativeQuery = true)
    List<AppEntity> getAppListByRoleId(String roleId, String tenantId);
    
    //查询应用code唯一性
    @Query(value="select * from sm_app  where  dr=0 and code=?1 and tenant_id = ?2 limit 0,1",nativeQuery = true)
    AppEntity findAppByCode(String code, String tenantId);

    /**
     * Code lookup without a tenant condition. LIMIT 0,1 keeps the result to one row when several
     * tenants share a code, with no ORDER BY deciding which row that is.
     */
    @Query(value="select * from sm_app  where  dr=0 and code=?1 limit 0,1", nativeQuery = true)
    AppEntity findAppByCodeNoTenant(String code);

    //查询旧应用
    @Query(value="select * from sm_app where dr = 0 and (code=?1 or widget_code=?1) limit 0,1",nativeQuery = true)
    AppEntity findOldAppBean(String code);
    
    //查询app code唯一性
    @Query(value="select * from sm_app  where  dr=0 and widget_code=?1 and tenant_id=?2 limit 0,1",nativeQuery = true)
    AppEntity findAppByWidgetCode(String widgetCode, String tenantId);
    
    //按前端应用code获取应用信息
    @Query(value="select distinct o.* from sm_app o inner join sm_app_btn a on o.id = a.app_id and a.dr=0 and a.front_pagecode=?2 where o.dr = 0 and o.front_appcode=?1 limit 0,1",nativeQuery = true)
    AppEntity findAppBean(String appCode, String componentCode);

    //按pk获取应用
    @Query(value="select * from sm_app where dr = 0 and id=?1", nativeQuery = true)
    AppEntity findById(String id);

    //获取上一个应用
    @Query(value="select * from sm_app  where dr=0 and sort_prop<(select sort_prop from sm_app where id=?1) order by sort_prop desc limit 1",nativeQuery = true)
    AppEntity getUpAppById(String id);

    //获取上一个应用
    @Query(value="select * from sm_app  where dr=0 and group_id=?1 and sort_prop<(select sort_prop from sm_app where id=?2) order by sort_prop desc limit 1",nativeQuery = true)
    AppEntity getUpAppById(String groupId, String id);

    //获取下一个应用
    @Query(value="select * from sm_app  where dr=0 and sort_prop>(select sort_prop from sm_app where id=?1) order by sort_prop limit 1",nativeQuery = true)
    AppEntity getNextAppById(String id);

    //获取下一个应用
    @Query(value="select * from sm_app  where dr=0 and group_id=?1 and sort_prop>(select sort_prop from sm_app where id=?2) order by sort_prop limit 1",nativeQuery = true)
    AppEntity getNextAppById(String groupId, String id);

    //获取最大排序
    @Query(value="select max(sort_prop) from sm_app where dr=0",nativeQuery = true)
    Integer findMaxTag();
    
    /**
     * Returns the live apps under one menu entry, restricted to the tenant.
     */
    @Query(value="SELECT * from sm_app t where t.dr = 0 AND t.tenant_id = ?2 AND t.pk_app_menu= ?1",nativeQuery = true)
    List<AppEntity> findByAppMenuId(String id, String tenantId);
    
    /**
     * Same menu lookup as above, across all tenants.
     */
    @Query(value="SELECT * from sm_app t where t.dr = 0 AND t.pk_app_menu= ?1",nativeQuery = true)
    List<AppEntity> findByAppMenuId(String id);

    /**
     * Counts the live apps under one menu in the tenant and returns 0 when there are none.
     */
    @Query(value = "select count(*) from sm_app as sa where dr=0 and sa.pk_app_menu=?1 and tenant_id=?2", nativeQuery = true)
    long countByPkAppMenu(String appMenuId, String tenantId);

    //查询菜单下的所有应用
    @Query(value = "select id, creationtime, lastmodifiedtime, code, name, description, project_url, portrait_url, dr, group_id, sort_prop, color_prop, belong_status, link_type, app_type, app_icon, tenant_id, widget_code, front_appcode, front_pagecode, enable_status, pk_app_menu from sm_app as sa where sa.dr=0 and sa.pk_app_menu in (?1) and sa.tenant_id=?2", nativeQuery = true)
    List<AppEntity> findByPkAppMenus(Collection<String> ids, String tenantId);

    //查询菜单下的所有应用
    @Query(value = "select id, creationtime, lastmodifiedtime, code, name, description, project_url, portrait_url, dr, group_id, sort_prop, color_prop, belong_status, link_type, app_type, app_icon, tenant_id, widget_code, front_appcode, front_pagecode, enable_status, pk_app_menu from sm_app as sa where sa.dr=0 and sa.pk_app_menu in (?1) and sa.pk_app_menu in (?3) and sa.tenant_id=?2", nativeQuery = true)
    List<AppEntity> findByProperties(Set<String> ids, String tenantId, List<String> addList);

    //查询菜单下的所有应用
    @Query(value = "select id, creationtime, lastmodifiedtime, code, name, description, project_url, portrait_url, dr, group_id, sort_prop, color_prop, belong_status, link_type, app_type, app_icon, tenant_id, widget_code, front_appcode, front_pagecode, enable_status, pk_app_menu from sm_app as sa where sa.dr=0 and sa.pk_app_menu in (?1)", nativeQuery = true)
    List<AppEntity> findByPkAppMenuIds(Set<String> ids);
    
    //根据应用id获取菜单
    @Query(value = "select o.pk_app_menu from sm_app o where o.dr=0 and o.id in (?1) ", nativeQuery = true)
	List<String> getAppMenuIdsByIds(List<String> ids);

    //根据应用菜单id查询所有应用id
    @Query(value = "select id from sm_app where pk_app_menu in (?1) and dr = 0", nativeQuery = true)
    List<String> queryAppIdsByPkMenuIds(List<String> ids);

    /**
     * Returns the first live app with that project url. LIMIT 1 makes repeated urls yield one row
     * instead of a result-size error.
     */
    @Query(value = "select * from sm_app where dr = 0 and project_url=?1 limit 1", nativeQuery = true)
    AppEntity findByProjectUrl(String projectUrl);
    
}
