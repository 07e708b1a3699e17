/*
 * Spring Data repository for role-to-widget grant rows in sm_role_widget, where dr = 0 marks a
 * live row and dr = 1 a soft-deleted one. Every read query filters on dr = 0. Rows are removed
 * either by a soft delete by row id or by a hard delete by widget, optionally with role.
 */
package com.dorrolin.icop.permission.widget.repository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.permission.widget.entity.RoleWidgetEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

public interface RoleWidgetDao extends BaseDao<RoleWidgetEntity> {

    @Query(value = "select * from sm_role_widget where dr = 0 and tenant_id=?1", nativeQuery = true)
    List<RoleWidgetEntity> findAllRolesWidgets(String tenantId);

    @Query(value = "select * from sm_role_widget where dr = 0 and role_id = ?1", nativeQuery = true)
    List<RoleWidgetEntity> findAllRoleWidgets(String roleId);

    /**
     * limit 1 returns a single row even when the same role and widget pair appears more than once,
     * and null when no live row exists.
     */
    @Query(value = "select * from sm_role_widget where dr = 0 and role_id = ?1 and widget_id = ?2 limit 1", nativeQuery = true)
    RoleWidgetEntity getOneRoleWidget(String roleId, String widgetId);

    /**
     * Soft delete: sets dr = 1 on the given row ids and returns how many rows the update touched,
     * so the rows stay in the table.
     */
    @Modifying
    @Transactional
    @Query("update RoleWidgetEntity rwe set rwe.dr=1 where rwe.id in (?1)")
    int deleteBatch(List<String> ids);

    // 根据角色id查询所有小部件信息
    @Query(value = "select * from sm_role_widget where dr = 0 and tenant_id=?2 and role_id in (?1)", nativeQuery = true)
    List<RoleWidgetEntity> findAllRolesWidgets(List<String> roleIds, String tenantId);

    /**
     * Hard delete with no tenant or dr filter, so it also removes rows of this pair that were
     * already soft-deleted.
     */
    @Modifying
    @Transactional
    @Query("delete RoleWidgetEntity rwe where rwe.widgetId = ?1 and rwe.roleId = ?2")
    void deleteRoleWidget(String widgetId, String roleId);

    @Modifying
    @Transactional
    @Query("delete RoleWidgetEntity rwe where rwe.widgetId = ?1")
    void deleteWidgetId(String widgetId);

    @Query(value = "select widget_id from sm_role_widget where dr = 0 and role_id = ?1 and tenant_id=?2", nativeQuery = true)
    List<String> getWidgetIdByRoleid(String roleId, String tenantId);

    //list 参数
    @Query(value = "select widget_id from sm_role_widget where dr = 0 and role_id in(?1) and tenant_id=?2", nativeQuery = true)
    List<String> getWidgetIdByRoleids(List<String> roleIds, String tenantId);

}
