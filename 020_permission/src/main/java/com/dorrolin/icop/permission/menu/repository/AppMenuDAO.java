/*
 * Native SQL over sm_app_menu: single-menu lookups by code, id or position, id lists by category,
 * role or auth flag, and one update that moves a menu. Most queries keep only rows with dr = 0;
 * some also filter by tenant and some do not. Collection parameters in IN (?1) are expanded into
 * one value per element.
 */
package com.dorrolin.icop.permission.menu.repository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.permission.menu.entity.AppMenuEntity;

import java.util.List;
import java.util.Set;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface AppMenuDAO extends BaseDao<AppMenuEntity> {
    @Query(value = "SELECT * FROM sm_app_menu  where dr = 0 and code=?1 and tenant_id = ?2 ", nativeQuery = true)
    AppMenuEntity getAppMenuByCode(String code, String tenantId);

    /**
     * Finds the menu at a given order_num within a category and tenant, which is the slot a move
     * would target.
     */
    @Query(value = "SELECT * from sm_app_menu t where t.order_num = ?1 AND t.tenant_id=?3 AND t.category = ?2 AND t.dr =0", nativeQuery = true)
    AppMenuEntity getByOrderNumAndCategory(Integer orderNum, String category, String tenantId);

    @Query(value = "SELECT * from sm_app_menu t where t.auth=0 AND t.dr =0", nativeQuery = true)
    List<AppMenuEntity> queryNoAuthList();

    @Query(value = "select o.* from sm_app_menu o inner join sm_role_app a on o.id = a.app_id where a.role_id = ?1 and o.dr=0 and a.dr = 0 ", nativeQuery = true)
    List<AppMenuEntity> queryAuthAppMenuList(String roleId);

    @Query(value = "select o.id from sm_app_menu o where o.dr=0 and o.auth='0' and o.tenant_id=?1", nativeQuery = true)
    List<String> findAppMenuNotAuth(String tenantId);

    @Query(value = "select o.id from sm_app_menu o where o.dr=0 and o.category = ?1", nativeQuery = true)
    List<String> queryAppMenuIdsByGroupId(String groupId);

    /**
     * Finds the neighbour just above: the highest order_num below the given menu's within the
     * category. With orders 1, 3 and 5 and the given menu at 5, it returns the menu at 3; for the
     * first menu it finds nothing. The subquery reads the given menu without a dr check.
     */
    @Query(value = "SELECT * from sm_app_menu t where t.dr = 0 AND t.category = ?2 and t.order_num < (SELECT o.order_num FROM sm_app_menu o WHERE o.id = ?1 ) ORDER BY t.order_num DESC LIMIT 1 ", nativeQuery = true)
    AppMenuEntity queryUpAppMenu(String id, String category);

    /**
     * The mirror of queryUpAppMenu: the lowest order_num above the given menu's, or nothing for
     * the last menu.
     */
    @Query(value = "SELECT * from sm_app_menu t where t.dr = 0 AND t.category = ?2 and t.order_num > (SELECT o.order_num FROM sm_app_menu o WHERE o.id = ?1 ) ORDER BY t.order_num asc LIMIT 1 ", nativeQuery = true)
    AppMenuEntity queryDownAppMenu(String id, String category);

    /**
     * Sets category and order_num exactly as given, only on a row with dr = 0; other menus in the
     * category are not renumbered.
     */
    @Modifying
    @Query(value = "update sm_app_menu o set o.category = ?2, o.order_num = ?3 where o.dr=0 and o.id = ?1 ", nativeQuery = true)
    void updateAppMenuCategory(String id, String category, Integer orderNum);

    @Query(value = "SELECT o.* FROM sm_app_menu o WHERE o.dr=0 AND o.id = ?1 AND o.tenant_id = ?2 ", nativeQuery = true)
    AppMenuEntity queryAppMenuByIdAndTenantId(String id, String tenantId);

    @Query(value = "select * from sm_app_menu WHERE dr=0 and id = ?1 ", nativeQuery = true)
    AppMenuEntity queryAppMenuById(String id);

    @Query(value = "select * from sm_app_menu WHERE dr=0 AND id in (?1) ", nativeQuery = true)
    List<AppMenuEntity> queryAppMenuByIds(List<String> ids);

    @Query(value = "SELECT m.id FROM sm_app_menu m WHERE m.dr=0 AND m.id in (SELECT o.app_id FROM sm_role_app o WHERE o.dr=0 AND o.tenant_id = ?2 AND o.role_id IN (?1)) ", nativeQuery = true)
    List<String> queryAppMenuIdsByRoleIds(List<String> roleIds, String tenantId);


    /**
     * Collects menu ids of every listed category across tenants, whatever their auth value.
     */
    @Query(value = "select o.id from sm_app_menu o where o.dr=0 and o.category in (?1)", nativeQuery = true)
    List<String> queryAppMenuIdsByGroupIds(Set<String> groupIds);

    @Query(value = "select o.id from sm_app_menu o where o.dr=0 and o.auth = 0 and o.category in (?1)", nativeQuery = true)
    List<String> queryNoPermissionAppMenuIdsByGroupIds(Set<String> groupIds);

    /**
     * This overload has no group filter, so it returns every auth = 0 menu across all tenants and
     * categories.
     */
    @Query(value = "select o.id from sm_app_menu o where o.dr=0 and o.auth = 0", nativeQuery = true)
    List<String> queryNoPermissionAppMenuIdsByGroupIds();

    /**
     * 得到所有没有权限的菜单的分组id
     */
    @Query(value = "SELECT DISTINCT(t.category) FROM sm_app_menu t WHERE t.auth=0 AND t.dr =0 AND t.tenant_id = ?1", nativeQuery = true)
    List<String> queryAllNoAuthAppGroupId(String tenantId);

    /**
     * Same as the one-argument queryAppMenuIdsByGroupIds, narrowed to menus whose belong_status
     * matches.
     */
    @Query(value = "select o.id from sm_app_menu o where o.dr=0 and o.category in (?1) AND o.belong_status = ?2", nativeQuery = true)
    List<String> queryAppMenuIdsByGroupIds(Set<String> groupIds, Integer belongStatus);


    /**
     * Returns the tenant's menus with belong_status = 3. The layout relation service treats this
     * list as the systems whose layouts a user may reach.
     */
    @Query(value = "SELECT * FROM sm_app_menu t where t.dr = 0 and t.tenant_id = ?1 and t.belong_status = 3",nativeQuery = true)
    List<AppMenuEntity> queryInnerSystem(String tenantId);

    @Query(value = "SELECT * FROM sm_app_menu t where t.dr = 0 and t.billtype_id = ?1",nativeQuery = true)
    List<AppMenuEntity> queryAppMenuByBillTypeId(String billTypeId);

}
