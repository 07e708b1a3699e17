/*
 * Contract for creating, deleting and querying the mobile entries attached to an app menu. In
 * MobileAppServiceImpl the tenant is read from the invocation context rather than passed as an
 * argument.
 */
package com.dorrolin.icop.permission.mobileapp.service;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.permission.mobileapp.web.bo.MobileAppBO;
import com.dorrolin.icop.permission.role.vo.RoleVO;

import java.util.Collection;
import java.util.List;
import java.util.Set;

/**
 * 移动端应用服务接口
 *
 */
public interface MobileAppService {
    /**
     * 根据应用ID和移动端类型查询当前租户下的移动端应用
     *
     * @param appMenuId
     * @param mobileType 移动端类型
     * @return
     */
    List<MobileAppBO> queryByAppMenuId(String appMenuId, Integer mobileType);

    /**
     * 保存移动端应用
     *
     * @param mobileAppBO
     */
    public void save(MobileAppBO mobileAppBO) throws BusinessException;

    /**
     * 根据id删除移动端应用，若应用已绑定角色则不删除并返回这些角色
     *
     * @param id
     */
    List<RoleVO> delete(String id);

    /**
     * 根据应用ID查询当前租户下的移动端应用
     *
     * @param pkAppMenu
     * @return
     */
    List<MobileAppBO> queryByPkAppMenu(String pkAppMenu);

    /**
     * 根据应用IDS查询应用下的移动端应用
     *
     * @param pkAppMenus
     * @return
     */
    List<MobileAppBO> queryByPkAppMenus(Collection<String> pkAppMenus);

    /**
     * 根据应用ID集合查询应用下的移动端应用
     *
     * @param appMenuIds
     * @return
     */
    List<MobileAppBO> queryByPkAPpMenuIds(Set<String> appMenuIds);

    /**
     * Returns the number of live entries of mobile_type 1 for the app menu, counted across all
     * tenants.
     */
    long countMobileAppByPkAppMenu(String pkAppMenu);

    /**
     * Returns the number of live entries of mobile_type 2 for the app menu, counted across all
     * tenants.
     */
    long countMobileWidgetByPkAppMenu(String pkAppMenu);

    /**
     * Removes every entry of the app menu in the current tenant, including rows whose dr is not 0,
     * and does not check role bindings.
     */
    void deleteWithPkAppMenu(String pkAppMenuId);

    /**
     * Inserts only when no live entry has the same mobileId, pkAppMenu and mobileType. Unlike
     * save, it runs no code-uniqueness check and does not change the menu's authorization status.
     */
    void saveMobileApp(MobileAppBO mobileAppBO) throws BusinessException;


}
