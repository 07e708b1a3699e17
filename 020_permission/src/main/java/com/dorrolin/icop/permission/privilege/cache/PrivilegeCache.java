package com.dorrolin.icop.permission.privilege.cache;

import com.dorrolin.icop.permission.userauth.web.bo.UserCompanyAppVO;
import com.dorrolin.icop.permission.menu.vo.AppMenuVO;
import com.dorrolin.icop.permission.role.vo.RoleAppVO;
import com.dorrolin.icop.permission.role.vo.RoleVO;
import com.dorrolin.icop.permission.userauth.web.bo.UserCompanyBO;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Permission cache keyed by user, role, app and menu ids. PrivilegeCacheService fills it by
 * calling clear() first, then put(List<RoleAppVO>) and putUserCompanyApp once per page of at most
 * 5000 rows. Those two methods therefore have to add to what earlier pages stored rather than
 * replace it, or only the last page would remain. The tenant-only reload calls
 * put(List<RoleAppVO>) and putAppBtn without clear(), so those entries land on top of existing
 * ones. putAppBtn gets one single-entry map per button row, keyed by "openlog_" or "closelog_"
 * plus the url, with the description as value. That list is empty when a tenant has no buttons.
 * Same-named methods differ only by parameter types, so a null argument needs a cast to pick one.
 */
public interface PrivilegeCache {

    /**
     * 获取用户的角色集合
     *
     * @param userId 用户id
     * @return java.util.List<RoleVO>
     */
    List<RoleVO> getUserRoles(String userId);

    /**
     * 获取用户在指定应用下能访问的业务单元集合
     *
     * @param userId 用户id
     * @param appId  应用id
     * @return java.util.List<String>
     */
    List<String> getAppOrgIds(String userId, String appId);

    /**
     * 获取用户在指定应用下能访问的业务单元集合（不包括岗位）
     *
     * @param userId 用户id
     * @param appId  应用id
     * @return java.util.List<String>
     */
    List<String> getAppOrgIdsNoJob(String userId, String appId);

    /**
     * 获取用户有权限的应用
     *
     * @param userId 用户id
     * @return java.util.List<String>
     */
    List<String> getUserAuthAppOrgs(String userId, String appId);

    /**
     * 获取角色在指定应用下能分配的业务单元集合
     *
     * @param userId
     * @param appId  应用id
     * @return java.util.List<String>
     */
    List<String> getRoleAuthAppOrgs(String userId, String appId);
    /**
     * 获取角色在指定应用下能分配的业务单元集合(不包含岗位)
     *
     * @param userId
     * @param appId  应用id
     * @return java.util.List<String>
     */
    List<String> getRoleAuthAppOrgsNoJob(String userId, String appId);

    /**
     * 获取角色有权限的应用
     *
     * @param userId
     * @return java.util.Map<java.lang.String, java.util.List < java.lang.String>>
     */
    Map<String, List<String>> getRoleOrgs(String userId);
    /**
     * 获取角色有权限的应用(不包含岗位)
     *
     * @param userId
     * @return java.util.Map<java.lang.String, java.util.List < java.lang.String>>
     */
    Map<String, List<String>> getRoleOrgsNoJob(String userId);

    /**
     * 获取用户有权限的菜单
     *
     * @param userId 用户id
     * @return java.util.Set<java.lang.String>
     */
    Set<String> getPrivilegedAppMenuId(String userId);

    /**
     * 获取用户在指定应用有权限的菜单
     *
     * @param userId 用户id
     * @param roleId
     * @return java.util.Set<java.lang.String>
     */
    Set<String> getPrivilegedAppMenuId(String userId, String roleId);

    /**
     * 缓存角色应用
     *
     * @param roleApps 要缓存的角色应用集合
     */
    void put(List<RoleAppVO> roleApps);

    /**
     * 缓存用户会话应用
     *
     * @param userCompanyApps 要缓存的用户会话应用集合
     */
    void putUserCompanyApp(List<UserCompanyAppVO> userCompanyApps);

    /**
     * 缓存指定用户角色集合
     *
     * @param userId 要缓存权限的用户id
     * @param roles  角色集合
     */
    void put(Collection<RoleVO> roles, String userId);

    /**
     * 缓存指定用户应用集合
     *
     * @param userCompanyBOS 要缓存权限的用户会话应用集合
     */
    void put(Collection<UserCompanyBO> userCompanyBOS);

    /**
     * 通过角色id和菜单id缓存权限
     *
     * @param roleId
     * @param appMenuIds 菜单集合
     */
    void put(String roleId, Collection<String> appMenuIds);

    /**
     * 通过用户应用和菜单id缓存权限
     *
     * @param userCompany 要缓存权限的用户应用
     * @param menuIds     菜单集合
     */
    void put(UserCompanyBO userCompany, Collection<String> menuIds);

    /**
     * 删除应用菜单
     *
     * @param appMenu 要删除的应用菜单
     */
    void remove(AppMenuVO appMenu);

    /**
     * 根据角色id和应用id集合删除缓存
     *
     * @param roleId
     * @param appMenuIds 应用id集合
     */
    void remove(String roleId, Collection<String> appMenuIds);

    /**
     * 根据用户应用和菜单id集合删除缓存
     *
     * @param userCompany 用户应用
     * @param appMenuIds      菜单id集合
     */
    void remove(UserCompanyBO userCompany, Collection<String> appMenuIds);

    /**
     * 删除用户应用集合
     *
     * @param userCompanies 要删除的应用集合
     */
    void remove(Collection<UserCompanyBO> userCompanies);

    /**
     * 根据用户id清除用户角色缓存
     *
     * @param userId 用户id
     */
    void clearUserRoles(String userId);

    /**
     * 清除所有的权限缓存
     */
    void clear();

    /**
     * 缓存应用按钮
     *
     * @param result 按钮集合
     */
    void putAppBtn(List<Map<String, String>> result);

    /**
     * 缓存中获取所有角色ID
     *
     * @param userId 用户ID
     * @return 角色ID集合
     */
    List<String> getAllRoleIdsByUserId(String userId);
}
