/*
 * Reads and deletes template-position links in sm_role_auth_tpl_position. Reads use native SQL
 * filtered on dr=0, while both deletePosition overloads are JPQL bulk deletes that remove rows
 * outright and carry their own @Transactional.
 */
package com.dorrolin.icop.permission.roleauthtpl.repository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.permission.roleauthtpl.entity.RoleAuthTplPositionEnity;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

public interface RoleAuthTplPositionDao extends BaseDao<RoleAuthTplPositionEnity> {
    @Query(value = "select srpd.position_dictionary_id from sm_role_auth_tpl_position srpd where srpd.dr=0 and srpd.tpl_id = ?1 and srpd.tenant_id = ?2", nativeQuery = true)
    List<String> findPosDicIdsByTplId(String tpl_id, String tenantId);
    
    /**
     * List overload of the id lookup; distinct collapses a position held by several templates,
     * e.g. templates T1 and T2 both holding P give [P].
     */
    @Query(value = "select distinct srpd.position_dictionary_id from sm_role_auth_tpl_position srpd where srpd.dr=0 and srpd.tpl_id in(?1) and srpd.tenant_id = ?2", nativeQuery = true)
    List<String> findPosDicIdsByTplId(List<String> tpl_id, String tenantId);

    @Modifying
    @Transactional
    @Query("delete from RoleAuthTplPositionEnity srpd where srpd.tplId = ?1 and srpd.tenantId = ?2 ")
    void deletePosition(String tpl_id, String tenantId);

    /**
     * Returns at most one row because of limit 0,1; unlike the other reads it takes no tenant id.
     */
    @Query(value = "select * from sm_role_auth_tpl_position srpd where srpd.tpl_id = ?1 and srpd.position_dictionary_id = ?2 and srpd.dr = 0 limit 0,1", nativeQuery = true)
    RoleAuthTplPositionEnity getOneRoleAndPosition(String tpl_id, String positionDictId);
    
    @Modifying
    @Transactional
    @Query("delete from RoleAuthTplPositionEnity srpd where srpd.tplId = ?1 and srpd.positionDictId in(?2) and tenant_id=?3")
    void deletePosition(String tpl_id, List<String> positionDictIds, String tenantId);
    
    /**
     * Returns whole entities rather than ids, with no distinct, so one row comes back per link.
     */
    @Query(value = "select * from sm_role_auth_tpl_position srpd where srpd.dr=0 and srpd.tpl_id in(?1) and srpd.tenant_id = ?2", nativeQuery = true)
    List<RoleAuthTplPositionEnity> findByByTplIds(List<String> tplIds, String tenantId);
}
