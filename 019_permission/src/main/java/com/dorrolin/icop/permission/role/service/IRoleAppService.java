package com.dorrolin.icop.permission.role.service;

import com.dorrolin.icop.permission.app.vo.AppVO;
import com.dorrolin.icop.permission.role.vo.RoleAppBtnTreeVO;
import com.dorrolin.icop.permission.role.vo.RoleAppVO;
import com.dorrolin.icop.permission.role.vo.RoleVO;

import java.util.Collection;
import java.util.List;

/**
 * Service for the link between roles and apps; save returns the stored RoleAppVO while delete
 * returns nothing.
 */
public interface IRoleAppService {

    RoleAppVO save(RoleAppVO roleAppVO);

    void delete(RoleAppVO roleAppVO);

    RoleAppVO getOneRoleApp(String roleId, String appId);

    /**
     * Returns ids as Strings; findRoleAppByRoleId returns the full RoleAppVO records.
     */
    List<String> getRoleAppByRoleId(String roleId);

    /**
     * Returns an int rather than void, matching IRoleAppBtnService.deleteBatchByRoleIds.
     */
    int deleteBatchByRoleIds(List<String> roleIds);

    List<String> getRoleAppIdsByRoleId(String roleId);

    /**
     * pageNumber is used as a row offset, not a page number; count below takes the same param and
     * roleId for the total.
     */
    List<AppVO> getAppByRoleId(String param, String roleId, int pageNumber, int pageSize);

    /**
     * Total for getAppByRoleId; returns a primitive long.
     */
    long count(String param, String roleId);

    /**
     * @param roleAppBtnTreeVOS
     * @param roleId
     * @description 传入一个roleId和节点集合，将该集合转换为应用集合，然后根据roleId和
     * 获取的应用集合进行删除操作，所有的应用下原有按钮关系不受影响
     */
    void removeBatch(RoleAppBtnTreeVO[] roleAppBtnTreeVOS, String roleId);

    /**
     * Accepts any Collection of app ids.
     */
    void batchSave(String roleId, Collection<String> appIds);

    List<String> getAuthAppBelongGoupIds(String roleId);

    /**
     * 根据角色ID获取授权的菜单ID
     * @param id
     * @return
     */
    List<String> getAuthAppMenuIdsByRoleId(String id);

    /**
     * 根据应用ID获取授权的角色
     * @param id
     * @return
     */
    List<RoleVO> getRolesByAppId(String id);

    List<RoleAppVO> findRoleAppByRoleId(String roleId);

    /**
     * Removes only the given ids under one roleId, unlike deleteBatchByRoleIds, which takes whole
     * roles.
     */
    void deleteBatchByRoleIdAndIDs(String roleId, List<String> ids);

    /**
     * Tenant-scoped form; RoleService.getRoleIdsByAppId takes only the appId.
     */
    List<String> getRoleIdsByAppId(String appId, String tenantId);
}
