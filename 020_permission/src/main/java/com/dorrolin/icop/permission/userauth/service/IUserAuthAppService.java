package com.dorrolin.icop.permission.userauth.service;

import com.dorrolin.icop.permission.roleauth.web.bo.AppGroupTreeBO;

import java.util.List;

/**
 * Queries of the groups and apps a user can open; findAppByGroupId and findAppByType take the same
 * seven parameters in the same order.
 */
public interface IUserAuthAppService {

    /**
     * 根据用户id查询其所拥有的平台
     *
     *@param userId userId
     * @return List
     */
    List<AppGroupTreeBO> findGroupByRoleID(String userId) ;

    /**
     * 根据分组ID查询应用
     */
    List<AppGroupTreeBO> findAppByGroupId(Boolean enabled, String groupId, String userId, String isPrivate,
                                          Boolean isFirst, String orgBiz, Boolean needDataAuthParam);

    /**
     * 根据类型查询应用
     */
    List<AppGroupTreeBO> findAppByType(Boolean enabled, String groupId, String userId, String isPrivate,
                                       Boolean isFirst, String orgBiz, Boolean needDataAuthParam);

}
