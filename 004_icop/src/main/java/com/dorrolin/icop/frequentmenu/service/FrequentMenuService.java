package com.dorrolin.icop.frequentmenu.service;

import com.dorrolin.icop.permission.app.vo.AppVO;

import java.util.List;

/**
 * Frequent menus of the caller; no method takes a user id, so the current user comes from the
 * invocation context.
 */
public interface FrequentMenuService {
    /**
     * 查询常用菜单
     * @param roleId 角色id
     * @param systemId 系统id
     * @return
     */
    List<AppVO> queryByUserId(String roleId, String systemId);

    /**
     * 查询常用菜单
     * @param roleId 角色id
     * @param systemId 系统id
     * @return
     */
    List<AppVO> query(String roleId, String systemId);

    /**
     * 保存常用菜单
     * @param appId 应用菜单id
     * @param appUrl 应用link
     */
    void save(String appId, String appUrl);
}
