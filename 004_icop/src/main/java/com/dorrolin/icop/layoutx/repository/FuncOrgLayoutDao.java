/*
 * Spring Data JPA repository over pt_func_org_layout with native SQL for each query. Every read
 * keeps only rows with dr = 0, and all reads except queryByCode also filter by tenant id.
 * Parameters bind by position, so ?1 is the first argument.
 */
package com.dorrolin.icop.layoutx.repository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.layoutx.entity.FuncOrgLayoutEntity;

import java.util.Collection;
import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface FuncOrgLayoutDao extends BaseDao<FuncOrgLayoutEntity> {

    @Query(value = "SELECT * from pt_func_org_layout t where t.func_id=?1 and t.org_id =?2 and t.dr = 0 and t.tenant_id =?3", nativeQuery = true)
    List<FuncOrgLayoutEntity> queryByFuncIdAndOrgId(String funcId, String orgId, String tenantId);

    /**
     * Overload matching rows whose func_id is NULL, so only org and tenant narrow the result.
     */
    @Query(value = "SELECT * from pt_func_org_layout t where t.func_id is null and t.org_id =?1 and t.dr = 0 and t.tenant_id =?2", nativeQuery = true)
    List<FuncOrgLayoutEntity> queryByFuncIdAndOrgId(String orgId, String tenantId);

    @Query(value = "SELECT * from pt_func_org_layout t where t.org_id =?1 and t.dr = 0 and t.tenant_id =?2", nativeQuery = true)
    List<FuncOrgLayoutEntity> queryByOrgId(String orgId, String tenantId);

    @Query(value = "SELECT * from pt_func_org_layout t where t.func_id=?1 and t.src_id =?2 and t.dr = 0 and t.tenant_id =?3", nativeQuery = true)
    List<FuncOrgLayoutEntity> queryBySrcId(String funcId, String srcId, String tenantId);

    /**
     * ?1 expands into the IN list and ?2 is the tenant. Only rows with enabled = 1 return, ordered
     * by order_num, then creationtime. The service calls this only with a non-empty collection.
     */
    @Query(value = "SELECT * from pt_func_org_layout t where t.dr = 0 and t.tenant_id = ?2 and t.id in (?1) and t.enabled = 1 " +
            "ORDER BY t.order_num,t.creationtime", nativeQuery = true)
    List<FuncOrgLayoutEntity> queryEnabledByIds(Collection<String> ids, String tenantId);

    @Modifying
    @Query(value = "UPDATE pt_func_org_layout a SET a.enabled = ?2 WHERE a.id = ?1", nativeQuery = true)
    void updateEnableStatus(String id, Integer status);

    /**
     * No tenant filter; null when nothing matches.
     */
    @Query(value = "SELECT * from pt_func_org_layout t where t.dr = 0 and t.code = ?1", nativeQuery = true)
    FuncOrgLayoutEntity queryByCode(String code);
}
