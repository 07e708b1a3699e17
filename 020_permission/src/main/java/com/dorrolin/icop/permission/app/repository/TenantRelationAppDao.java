package com.dorrolin.icop.permission.app.repository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.permission.app.entity.TenantRelationAppEntity;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

/**
 * 应用及菜单分配给租户的关系持久化接口
 */
public interface TenantRelationAppDao extends BaseDao<TenantRelationAppEntity> {

    /**
     * 通过应用菜单ID 和租户ID 查询租户的应用
     * @param menuId
     * @param tenantId
     * @return
     */
    @Query(value = "SELECT o.* FROM sm_app_tenant_relation o WHERE o.dr = 0 AND o.app_menu_id = ?1 AND o.tenant_id = ?2 ",nativeQuery = true)
    TenantRelationAppEntity queryAppMenuByMenuIdAndTenantId(String menuId, String tenantId);

    /**
     * 通过应用菜单ID 和应用组ID和租户ID 查询上一个顺序的应用
     * @param menuId
     * @param groupId
     * @param tenantId
     * @return
     */
    @Query(value = "SELECT t.* from sm_app_tenant_relation t where t.dr = 0 AND t.app_group_id = ?2 AND t.tenant_id = ?3 and t.app_order < (SELECT o.app_order FROM sm_app_tenant_relation o WHERE o.dr=0 AND o.app_menu_id = ?1 AND o.tenant_id = ?3 ) ORDER BY t.app_order DESC LIMIT 1",nativeQuery = true)
    TenantRelationAppEntity queryUpAppMenuByMenuIdAndGroupIdAndTenantId(String menuId, String groupId, String tenantId);

    /**
     * 通过应用菜单ID 和应用组ID和租户ID 查询下一个顺序的应用
     * @param menuId
     * @param groupId
     * @param tenantId
     * @return
     */
    @Query(value = "SELECT t.* from sm_app_tenant_relation t where t.dr = 0 AND t.app_group_id = ?2 AND t.tenant_id = ?3 and t.app_order > (SELECT o.app_order FROM sm_app_tenant_relation o WHERE o.dr=0 AND o.app_menu_id = ?1 AND o.tenant_id = ?3 ) ORDER BY t.app_order ASC LIMIT 1",nativeQuery = true)
    TenantRelationAppEntity queryDownAppMenuByMenuIdAndGroupIdAndTenantId(String menuId, String groupId, String tenantId);

    /**
     * 通过应用菜单ID 和租户ID 删除租户的应用（即设置dr等于1）
     * @param menuId
     * @param tenantId
     */
    @Modifying
    @Query(value = "UPDATE sm_app_tenant_relation SET dr = 1 WHERE app_menu_id = ?1 AND tenant_id = ?2 " ,nativeQuery = true)
    void deleteAppMenuByMenuIdAndTenantId(String menuId, String tenantId);

}
