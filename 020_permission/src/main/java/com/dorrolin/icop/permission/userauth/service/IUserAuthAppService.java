/*
 * Declares lookups that return app-group tree nodes: the groups a role owns, and apps found either
 * by group ID or by type, both taking the same flags for buttons, user type, role, group,
 * authorized-app filtering, user-company and admin limit.
 */
package com.dorrolin.icop.permission.userauth.service;

import com.dorrolin.icop.permission.roleauth.web.bo.AppGroupTreeBO;

import java.util.List;

public interface IUserAuthAppService {

    /**
     * 根据角色id查询其所拥有的平台
     *
     *@param roleId
     * @return List
     */
    List<AppGroupTreeBO> findGroupByRoleID(String roleId) ;

    /**
     * 根据分组ID查询应用
     */
    List<AppGroupTreeBO> findAppByGroupId(Boolean showBtn, String userType, String roleId, String groupId,
                                          Boolean filterAuthApps, String userComId, Boolean isAdminAuthLimit);

    /**
     * 根据类型查询应用
     */
    List<AppGroupTreeBO> findAppByType(Boolean showBtn, String userType, String roleId, String groupId,
                                       Boolean filterAuthApps, String userComId, Boolean isAdminAuthLimit);

}
