/*
 * Returns the first dr=0 template in the tenant whose name or code matches; Spring Data gives null
 * when none does.
 */
package com.dorrolin.icop.permission.roleauthtpl.repository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.permission.roleauthtpl.entity.RoleAuthTplEntity;

import org.springframework.data.jpa.repository.Query;

//用户授权模板表
public interface RoleAuthTplDao extends BaseDao<RoleAuthTplEntity> {
    @Query(value = "select * from sm_role_auth_tpl  where dr=0 and (name=?1 or code=?2) and tenant_id=?3 limit 0,1", nativeQuery = true)
    RoleAuthTplEntity findByNameAndCode(String name, String code, String tenantId);
}
