/*
 * Native queries on sm_role_auth_tpl_widget; the deletes here mark rows with dr=1 instead of
 * removing them, and the reads see only dr=0 rows.
 */
package com.dorrolin.icop.permission.roleauthtpl.repository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.permission.roleauthtpl.entity.RoleAuthTplWidgetEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface RoleAuthTplWidgetDao extends BaseDao<RoleAuthTplWidgetEntity> {
    @Modifying
    @Query(value = "update sm_role_auth_tpl_widget set dr=1 where dr=0 and tpl_id=?1 and tenant_id=?2", nativeQuery = true)
    void deleteByTplId(String tplId, String tenantId);
    /**
     * Matches by row id alone, with no dr or tenant condition.
     */
    @Modifying
    @Query(value = "update sm_role_auth_tpl_widget set dr=1 where  id in(?1)", nativeQuery = true)
    void delete(List<String> id);
    /**
     * Single-template counterpart of findWidgetIdsByTplIds, with no distinct.
     */
    @Query(value = "select widget_id from sm_role_auth_tpl_widget where dr=0 and tpl_id=?1 and tenant_id=?2", nativeQuery = true)
    List<String> findWidgetIdsByTplId(String tplId, String tenantId);

    @Modifying
    @Query(value = "update sm_role_auth_tpl_widget set dr=1 where dr=0 and tpl_id=?1 and widget_id in(?2) and tenant_id=?3", nativeQuery = true)
    void delete(String tplId, List<String> widgetIds, String tenantId);

    /**
     * distinct returns each widget id once even if several of the given templates hold it;
     * findByTplIds below returns one entity per link instead.
     */
    @Query(value = "select distinct widget_id from sm_role_auth_tpl_widget where dr=0 and tpl_id in(?1) and tenant_id=?2", nativeQuery = true)
    List<String> findWidgetIdsByTplIds(List<String> tplIds, String tenantId);
    
    @Query(value = "select * from sm_role_auth_tpl_widget where dr=0 and tpl_id in(?1) and tenant_id=?2", nativeQuery = true)
    List<RoleAuthTplWidgetEntity> findByTplIds(List<String> tplIds, String tenantId);
}
