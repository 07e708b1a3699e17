/*
 * Spring Data JPA repository for RoleLevelRelationAppEntity rows.
 */
package com.dorrolin.icop.permission.roleLevelApp.repository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.permission.roleLevelApp.entity.RoleLevelRelationAppEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

public interface RoleLevelRelationAppDao extends BaseDao<RoleLevelRelationAppEntity> {

    /**
     * Native SQL: returns each app group id once for the role, counting only rows with dr = 0.
     */
    @Query(value = "select DISTINCT(r.app_group_id) from sm_rolelevel_app_relation r where r.dr = 0 and r.role_id= ?1",nativeQuery =true )
    public List<String> getAllAuthAppGroupIdByRoleId(String roleId);
}
