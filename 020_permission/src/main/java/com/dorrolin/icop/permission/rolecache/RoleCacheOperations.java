package com.dorrolin.icop.permission.rolecache;

import java.io.UnsupportedEncodingException;

/**
 * 角色缓存相关操作
 */
public interface RoleCacheOperations {

    /**
     * 重新缓存单个角色的权限应用数据
     * @param roleId
     * @throws UnsupportedEncodingException 
     */
    void reloadRoleCache(String roleId) throws UnsupportedEncodingException;
    
    /**
     * 初始化缓存角色的权限应用数据
     * @param roleId
     * @throws UnsupportedEncodingException 
     */
    void initRoleCache(String roleId) throws UnsupportedEncodingException;
    
    /**
     * 根据角色id清空角色的权限应用数据
     * @param roleId
     */
    void clearCache(String roleId);
    
}
