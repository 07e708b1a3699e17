/*
 * Native queries on pub_tenant_user_mgr, which ties users to companies; none of them filter by
 * tenant. It offers lookups and deletes by user id, and company queries that return user ids.
 */
package com.dorrolin.icop.usercenter.repository;

import com.dorrolin.icop.usercenter.entity.UserMgrEntity;

import java.util.List;

import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;

public interface UserMgrDao extends CrudRepository<UserMgrEntity,String>,JpaSpecificationExecutor<UserMgrEntity> {
    /**
     * Returns a single result: a second row for the same user makes the call fail, and no row
     * gives null.
     */
    @Query(value = "select * from pub_tenant_user_mgr p where user_id=?1",nativeQuery = true)
    UserMgrEntity getUserMgrByUserId(String userId);

    /**
     * A bulk native delete that needs a surrounding transaction; UserMgrEntity objects already
     * loaded are not updated by it.
     */
    @Modifying
    @Query(value="delete from pub_tenant_user_mgr   where user_id in (?1)",nativeQuery = true)
    void deleteUserMgr(List<String> userIds);

    @Query(value = "select * from pub_tenant_user_mgr p where user_id in (?1)",nativeQuery = true)
    List<UserMgrEntity> findUserMgrByUserIds(List<String> userIds);

    /**
     * Leaves out any user id that has a pub_tenant_user row with type_id 1, the same value
     * findSuperUserByTenantId selects.
     */
    @Query(value = "select user_id from pub_tenant_user_mgr p where user_id  not in (select user_id from pub_tenant_user where type_id=1) and company_id in (?1) ",nativeQuery = true)
    List<String> findUserMgrByCompanyId(List<String> companyId);


    /**
     * Returns users of the given companies, excluding type_id 1, whose user_code contains the
     * keyword.
     */
    @Query(value = "select user_id from pub_tenant_user_mgr p where user_id  not in (select user_id from pub_tenant_user where type_id=1) and company_id in (?1) and (user_id in(select user_id from pub_tenant_user where user_code like CONCAT('%',?2,'%') ))",nativeQuery = true)
    List<String> findUserMgrByCompanyId(List<String> companyId,String nameordernum);

    /**
     * Takes one company and applies no type_id exclusion, unlike findUserMgrByCompanyId.
     */
    @Query(value = "select user_id from pub_tenant_user_mgr p where company_id = ?1 ",nativeQuery = true)
    List<String> findUserIdsByCompanyId(String companyId);
}
