package com.dorrolin.icop.permission.privilege.app;

import com.dorrolin.icop.permission.app.vo.AppBtnVO;

import java.util.List;

/**
 * 菜单按钮权限查询
 */
public interface AppBtnPrivilege {

    /**
     * 查询用户具有操作权限的按钮列表
     * @param appMenuId 菜单项
     * @param userId 用户
     * @param orgId 当前操作组织id
     * @return List
     */
    List<AppBtnVO> query(String appMenuId, String userId, String orgId);
}
