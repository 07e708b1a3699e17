/*
 * Stores each user's role-order rows. Rows can be read or deleted by user, or by user and company,
 * and one update sets the selected role on all of a user's rows.
 */
package com.dorrolin.icop.context.repository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.context.entity.UserRoleOrderEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface UserRoleOrderDao extends BaseDao<UserRoleOrderEntity>{
    List<UserRoleOrderEntity> findByUserIdAndCompanyId(String userId,String    companyId);

    @Query(value = "select  * from pt_user_role_order where user_id=?1",nativeQuery = true)
    List<UserRoleOrderEntity> findByUserId(String userId);

    void deleteAllByUserIdAndCompanyId(String userId , String companyId);

    void deleteAllByUserId(String userId);

    @Query("UPDATE UserRoleOrderEntity set selectedRole = ?2 WHERE userId = ?1")
    @Modifying
    int updateSelectedRole(String userId , String roleId);

}
