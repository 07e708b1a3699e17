/*
 * Declares the service that builds role authorization trees of app groups and apps as
 * AppGroupTreeBO lists; the controller in this document chooses between the two app lookups.
 */
package com.dorrolin.icop.permission.roleauth.service;

import com.dorrolin.icop.permission.roleauth.web.bo.AppGroupTreeBO;

import java.util.List;

/**
 * 用户授权树
 */
public interface IRoleAuthAppService {
	
	   /**
     * 授权树
     * */
    public List<AppGroupTreeBO> findGroupByRoleID(String roleId);

    /**
     * 获取树节点的应用（包括外层的应用图标和三级节点）
     * */
    public List<AppGroupTreeBO> findAppByGroupId(Boolean showBtn, String userType, String roleId, String groupId, String appType, String roleProperty, Boolean filterAuthApps, String authRoleId, Boolean isAdminAuthLimit);

    /**
     * 取树节点的应用（只包括树节点的底层的应用）
     * */
    public List<AppGroupTreeBO> findAppByType(Boolean showBtn, String userType, String roleId, String groupId, String appType, String roleProperty, Boolean filterAuthApps, String authRoleId, Boolean isAdminAuthLimit);

    /**
     * Overload of the group lookup; the controller passes its onlyAuthedApps request parameter
     * straight into this flag.
     */
    public List<AppGroupTreeBO> findGroupByRoleID(String roleId, Boolean onlyAuthedApps);

}
