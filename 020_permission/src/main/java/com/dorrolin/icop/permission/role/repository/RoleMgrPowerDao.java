/*
 * Reads and soft-deletes sm_manager_role_power rows, each pairing a manager role_id with a
 * power_role_id. Deletion sets dr to 1, and the reads keep only rows with dr = 0.
 */
package com.dorrolin.icop.permission.role.repository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.permission.role.entity.RoleMgrPowerEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface RoleMgrPowerDao extends BaseDao<RoleMgrPowerEntity> {

    //通过管理员角色id删除权限对应的普通角色
    @Modifying
    @Query(value = "update sm_manager_role_power set dr=1 where role_id=?1",nativeQuery = true)
    void delRoleMgrPowerByRoleID(String roleId);

    //通过管理员角色id查找权限
    @Query(value = "select * from sm_manager_role_power  where dr=0 and role_id=?1", nativeQuery = true)
    List<RoleMgrPowerEntity> findRoleMgrPowerByRoleID(String roleId);

    //通过多个管理员角色获取id权限
    @Query(value="select power_role_id from sm_manager_role_power  where dr=0 and tenant_id=?2 and role_id in (?1)",nativeQuery = true)
   List<String>  findRolePowerIdsByRoleIds(List<String> roleIds,String tenantId);



}
