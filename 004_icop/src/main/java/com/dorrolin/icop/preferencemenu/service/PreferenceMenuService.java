/*
 * Lets a user keep a per-role list of preferred apps. The list can be toggled, read back filtered
 * by the user's permissions, and reordered by moving one app onto another's position.
 */
package com.dorrolin.icop.preferencemenu.service;

import com.dorrolin.icop.permission.app.vo.AppVO;

import java.util.List;

public interface PreferenceMenuService {

    /**
     * 新加偏好应用
     *
     * @param appId
     */
    void save(String appId, String roleId);

    /**
     * 获取用户偏好菜单
     *
     * @return
     */
    List<AppVO> loadUserPreferenceMenu(String roleId,String systemId);


    /**
     * 交换两个应用的顺序
     *
     * @param fromAppId
     * @param toAppId
     */
    void swapOrderNum(String fromAppId, String toAppId, String roleId);

}
