/*
 * Builds the set of app menu ids the current user may open. It picks one of three menu queries
 * according to which filter is given, then adds the menus of every app the tenant marks as not
 * needing permission. The user and tenant are read from InvocationInfoProxy, and the result is a
 * writable set with no duplicates.
 */
package com.dorrolin.icop.userprivilege.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.permission.app.service.IAppService;
import com.dorrolin.icop.permission.app.vo.AppVO;
import com.dorrolin.icop.permission.menu.service.IAppMenuService;
import com.dorrolin.icop.permission.role.service.IRoleAppBtnService;
import com.dorrolin.icop.userprivilege.service.UserPrivilegeService;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class UserPrivilegeServiceImpl implements UserPrivilegeService {

    @Autowired
    private IAppService appService;

    @Autowired
    private IAppMenuService appMenuService;

    @Autowired
    private IRoleAppBtnService roleAppBtnService;

    @Override
    public Set<String> getAllPrivilegeAppMenuIds(String userId, String roleId, String systemId) {
        // Role and system are exclusive filters, so passing both as non-blank is rejected rather
        // than silently preferring one.
        if (StringUtils.isNotBlank(roleId) && StringUtils.isNotBlank(systemId)) {
            throw new IllegalArgumentException("roleId, systemId 不允许同时有值");
        }
        Set<String> authAppMenuIds;
        // For example, roleId "r1" with a blank systemId queries by role, while both blank queries
        // every menu the user is authorised for.
        if (StringUtils.isNotBlank(roleId)) {
            authAppMenuIds = appMenuService.queryUserAuthAppMenuIds(InvocationInfoProxy.getUserid(), roleId);
        } else if (StringUtils.isNotBlank(systemId)) {
            authAppMenuIds = appMenuService.queryUserAuthAppMenuIdsBySystem(InvocationInfoProxy.getUserid(), systemId);
        } else {
            authAppMenuIds = appMenuService.queryUserAuthAppMenuIds(InvocationInfoProxy.getUserid());
        }
        // A null or empty result is replaced with a fresh HashSet, so the adds below always have a
        // writable target.
        if (CollectionUtils.isEmpty(authAppMenuIds)) {
            authAppMenuIds = new HashSet<>();
        }
        // 租户下的免权限应用，其菜单一并返回
        List<AppVO> noPermissionApps = roleAppBtnService.queryNoPermissionApp(InvocationInfoProxy.getTenantid());
        if (CollectionUtils.isNotEmpty(noPermissionApps)) {
            // A menu id that is already present is kept only once, because the result is a set.
            for (AppVO vo : noPermissionApps) {
                authAppMenuIds.add(vo.getPkAppMenu());
            }
        }
        return authAppMenuIds;
    }
}
