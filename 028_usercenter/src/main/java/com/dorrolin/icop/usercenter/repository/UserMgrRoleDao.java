/*
 * Native access to pub_tenant_user_mgr_role rows by user id or row id, with a bulk delete by user
 * ids; no query filters by tenant.
 */
package com.dorrolin.icop.usercenter.repository;

import com.dorrolin.icop.usercenter.entity.UserMgrRoleEntity;

import java.util.List;

import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;

public interface UserMgrRoleDao extends CrudRepository<UserMgrRoleEntity,String>,JpaSpecificationExecutor<UserMgrRoleEntity> {
    @Query(value = "select * from pub_tenant_user_mgr_role p where user_id=?1",nativeQuery = true)
    List<UserMgrRoleEntity> findUserMgrRoleByUserId(String userId);

    /**
     * Matches the table's id column, so the argument is a row id, not a user id.
     */
    @Query(value = "select * from pub_tenant_user_mgr_role p where id=?1",nativeQuery = true)
    UserMgrRoleEntity getUserMgrRoleById(String roleid);

    @Modifying
    @Query(value="delete from pub_tenant_user_mgr_role  where user_id in(?1)",nativeQuery = true)
    void deleteUserMgrRoleByUserId(List<String> userIds);
}
