package com.dorrolin.icop.permission.app.repository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.permission.app.entity.TenantRelationAppGroupEntity;

import org.springframework.data.jpa.repository.Query;

/**
 * 作用：租户关联应用分组持久化接口
 */
public interface TenantRelationAppGroupDao extends BaseDao<TenantRelationAppGroupEntity> {

    /**
     * 根据应用组ID，租户ID查询租户关联的应用组信息
     * @param groupId
     * @param tenantId
     * @return
     */
    @Query(value = "select * from sm_app_group_tenant_relation WHERE dr = 0 AND group_id = ?1 AND tenant_id = ?2 ",nativeQuery = true)
    TenantRelationAppGroupEntity queryAppGroupByGroupIdAndTenantId(String groupId, String tenantId);
}
