/*
 * Native queries on sm_role_auth_tpl_app, each scoped by tenant_id; the deletes change dr from 0
 * to 1 instead of removing rows, and the read returns only rows with dr=0.
 */
package com.dorrolin.icop.permission.roleauthtpl.repository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.permission.roleauthtpl.entity.RoleAuthTplAppEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface RoleAuthTplAppDao extends BaseDao<RoleAuthTplAppEntity> {
    @Modifying
    @Query(value = "update sm_role_auth_tpl_app set dr=1 where dr=0 and tpl_id=?1 and tenant_id=?2", nativeQuery = true)
    void deleteRoleAuthTplAppByTplId(String tplId, String tenantId);

    /**
     * The same id list is bound to all three IN clauses, so an id is retired whether it names a
     * button, an app or an app group of the template.
     */
    @Modifying
    @Query(value = "update sm_role_auth_tpl_app set dr=1 where dr=0 and tpl_id=?1 and tenant_id=?2 and (btn_id in(?3) or app_id in(?3) or app_group_id in(?3))", nativeQuery = true)
    void deleteRoleAuthTplAppByAppIdOrBtnId(String tplId, String tenantId, List<String> ids);

    @Query(value = "select * from sm_role_auth_tpl_app where dr=0 and tpl_id in(?1) and tenant_id=?2", nativeQuery = true)
    List<RoleAuthTplAppEntity> getAppBtnByTplId(List<String> tplId, String tenantId);
}
