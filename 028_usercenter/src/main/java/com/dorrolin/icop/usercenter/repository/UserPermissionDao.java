/*
 * Reads and deletes a user's pub_tenant_user_permission rows within one tenant.
 */
package com.dorrolin.icop.usercenter.repository;

import com.dorrolin.icop.usercenter.entity.UserPermissionEntity;

import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;

public interface UserPermissionDao extends CrudRepository<UserPermissionEntity, String>, JpaSpecificationExecutor<UserPermissionEntity> {

    @Modifying
    @Query(value = "delete from pub_tenant_user_permission where user_id= ?1 and tenant_id=?2" ,nativeQuery = true)
    void deleteByUserId(String userId,String tenantId);

    /**
     * A single-entity lookup, so more than one row for the same user and tenant makes it fail.
     */
    @Query(value = "select * from pub_tenant_user_permission where user_id= ?1 and tenant_id=?2" ,nativeQuery = true)
    UserPermissionEntity findByUserId(String userId,String tenantId);

}
