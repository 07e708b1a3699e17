package com.dorrolin.icop.permission.role.service;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.permission.app.vo.AppBtnVO;
import com.dorrolin.icop.permission.app.vo.AppGroupTreeVO;
import com.dorrolin.icop.permission.app.vo.AppGroupVO;
import com.dorrolin.icop.permission.app.vo.AppVO;
import com.dorrolin.icop.permission.menu.vo.AppMenuVO;
import com.dorrolin.icop.permission.role.vo.RoleAppBtnTreeVO;
import com.dorrolin.icop.permission.role.vo.RoleAppBtnVO;
import com.dorrolin.icop.permission.role.vo.RoleAppVO;
import com.dorrolin.icop.permission.role.vo.RoleVO;
import com.dorrolin.icop.permission.role.vo.UserRelationRoleVO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 *
 * @description 应用和角色按钮权限数据服务
 */
public interface IRoleAppBtnService {

    /**
     * 根据角色查询应用和按钮树
     * @param roleId
     * @param searchName
     * @return
     */
    List<RoleAppBtnTreeVO> getPermissionAppTree(String roleId, String searchName);

    /**
     * 查询登录用户的应用和按钮树
     * @param roleIds
     * @param searchWord
     * @return
     */
    List<RoleAppBtnTreeVO> getPermissionAppTree(Collection<String> roleIds, String searchWord, boolean showBtn);

    /**
     * @param roleAppBtn
     * @return
     * @description 单条保存应用和按钮的数据 roleAppBtnVO.roleId 和 roleAppBtnVO.appId不允许为空
     */
    RoleAppBtnVO save(RoleAppBtnVO roleAppBtn);

    /**
     * @param id
     * @description 根据应用和角色关联表id删除应用和角色关联数据，并且判断当前应用和角色已关联按钮是否在菜单关系表中，如果不存在，就只删除应用与角色的关联,
     * 如果存在，就删除应用和角色的关联以及应用和按钮的关联,不要单独执行
     */
    void deleteRoleAppBtnById(String id);

    /**
     * @description 根据角色id删除该角色的应用和角色关联数据
     */
    void deleteRoleAppBtnByRoleId(String id);

    /**
     * @param roleId 角色id
     * @param appId  应用id
     * @param btnId  按钮id
     * @return 应用和角色按钮对象
     * @description 根据roleId、appId和btnId查询RoleAppBtn
     */
    RoleAppBtnVO getOneRoleAppBtnRecord(String roleId, String appId, String btnId);

    /**
     * Overload of the three-argument lookup without btnId.
     */
    RoleAppBtnVO getOneRoleAppBtnRecord(String roleId, String appId);

    /**
     * @param roleId 角色ID
     * @param appId  应用ID
     * @return 是否存在
     * @description 根据角色id和应用id查询是否存在对应记录
     */
    boolean isExistRoleAppRecord(String roleId, String appId);

    /**
     * @param roleId
     * @param appId
     * @return 记录列表
     * @description 根据角色id和应用id获取按钮对象的集合 roleAppBtnVO
     */
    List<RoleAppBtnVO> getRoleAppRecord(String roleId, String appId);

    /**
     * @param roleId
     * @param appCode
     * @return 记录列表
     * @description 根据角色id和应用id获取按钮对象的集合 roleAppBtnVO
     */
    List<RoleAppBtnVO> getRoleAppRecord2(String roleId, String appCode);

    /**
     *
     * @param roleId
     * @return
     */
    List<RoleAppBtnVO> getAllRoleRecord(String  roleId);

    /**
     * @param roleId
     * @param appCode
     * @param pageCode 界面上节点的nodeId
     * @return 节点上还没有配置权限的按钮集合
     * @description 根据roleId，appId查询节点nodeId还没有配置权限的按钮集合
     */
    List<AppBtnVO> getBtnsPermission(String roleId, String appCode, String pageCode);

    /**
     * Overload that adds widgetCode and portalAppCode. The app is looked up by portalAppCode first,
     * then by the widget, then by appCode and pageCode.
     */
    List<AppBtnVO> getBtnsPermission(String roleId, String appCode, String pageCode, String widgetCode, String portalAppCode);

    /**
     * Adds orgId on top of the five-argument form; the buttons are the current user's in that org.
     */
    List<AppBtnVO> getBtnsPermission(String roleId, String appCode, String pageCode, String widgetCode, String portalAppCode, String orgId);


    /**
     * 授权APP权限。不是全量权限，只有新增APP，和取消APP
     * @param roleId
     * @param appIds
     * @return
     */
    boolean uapAppInit(String roleId, List<String> appIds) ;


    /**
     * Counterpart of uapAppInit. It takes the RoleAppBtnVO records to remove rather than a role id
     * and app ids.
     */
    boolean uapAppDelete(List<RoleAppBtnVO> delBtns) ;


    /**
     * Takes a list of role ids and returns the records for all of them in one list.
     */
    List<RoleAppBtnVO> getRoleAppBtnRecordsByRoleIds(List<String> roleIds) ;

    /**
     * Returns an int rather than void.
     */
    int  deleteBatchByRoleIds(List<String> roleIds);

    /**
     * ids is the list of ids to delete.
     */
    int deleteBatchByIds(List<String> ids);

    /**
     * Inserts and updates are split between this method and updateBatchVos, so callers must sort
     * new records from existing ones before calling.
     */
    void saveBatchVos(List<RoleAppBtnVO> addPermitBtns);

    /**
     * Counterpart of saveBatchVos for records that already exist.
     */
    void updateBatchVos(List<RoleAppBtnVO> updatePermitBtns);

    /**
     * Deletes by the roleId and appId pair, whereas deleteRoleAppBtnById takes a single record id.
     */
    void deleteRoleAppBtns(String roleId, String appId);

    /**
     * @param roleId 角色id
     * @param data
     * @description 根据角色id和应用id进行保存
     */
    void savePermission(String roleId, String data) throws BusinessException;

    /**
     * @param roleId
     * @return 应用分组树形对象集合
     * @description 根据用户id查询该用户所具有权限的分组结构
     */
    ArrayList<AppGroupTreeVO> queryAuthorityAppGroups(String roleId);

    /**
     * @param roleId 角色id
     * @return map<String , String> map<应用Id , 按钮Id>
     * @description 根据角色id查询相关应用按钮map
     */
    Map<String, String> getMapIdByRoleId(String roleId);

    /**
     * @param tplApp 保存的应用按钮对象集合
     * @param roleId        角色id
     * @description 保存应用按钮分配
     */
    void saveBatch(List<RoleAppBtnVO> tplApp, String roleId);

    /**
     * @param roleIds 角色字符串数组
     * @return 应用id list
     * @description 角色的应用list
     */
    List<String> getRoleApps(String[] roleIds);

    /**
     * @param ids grant record ids
     * @return 应用分组树形对象集合
     * @description getRoleAppTreeByIds
     */
    List<RoleAppBtnTreeVO> getRoleAppTreeByIds(List<String> ids, String search);

    /**
     * Takes a single roleId, unlike the getPermissionAppTree overloads, which also take search text.
     */
    List<RoleAppBtnTreeVO> getLoginUserPermissionAppTree(String roleId);

    /**
     * Same signature as IRoleAppService.findRoleAppByRoleId.
     */
    List<RoleAppVO> findRoleAppByRoleId(String roleId);

    /**
     * Saves a single RoleAppVO and returns nothing, unlike save, which returns the stored
     * RoleAppBtnVO.
     */
    void saveRoleAppVO(RoleAppVO uapRoleApp);

    /**
     * property is a boxed Integer but is compared with 2, so it must not be null; a tenantId is
     * passed here, where addWorkbench takes a source.
     */
    UserRelationRoleVO addWorkbenchTenant(String userId, Integer property, String companyId, String companyName, String roleId, String tenantId);

    /**
     * 根据角色获取授权的应用树
     *
     * @param roleId
     * @param selectId
     * @return
     */
    public List<RoleAppBtnTreeVO> getPermissionAppTreeLazy(String roleId, String selectId, String selectType) ;

    /**
     * 查询当前用户某个角色层级下授权的应用分组
     *
     * @param roleVOs
     * @value true 代表完全授权该角色下所有的菜单的权限
     * </p>
     * @value false 代表只授权了某些功能的权限
     */
    List<AppGroupVO> queryAuthorizedAppGroup(List<RoleVO> roleVOs, String isRoleLayout, String systemId);

    /**
     * 查询门户管理员所管理的门户集合树
     *
     * @param isRoleLayout
     * @param groupId
     * @param roleVOs
     * @param systemId
     * @return
     */
    List<AppGroupTreeVO> queryAuthorizedAppTree(String isRoleLayout, String groupId, List<RoleVO> roleVOs, String systemId);

    /**
     * Unlike queryAuthorizedAppTree, it takes a search keyword and a single roleId instead of a list
     * of RoleVO.
     */
    List<AppGroupTreeVO> searchAuthorizedAppTree(String keyword, String roleId, String systemId, String userId, String tenantId);

    /**
     * property is a boxed Integer; both this method and addWorkbenchTenant return the created
     * UserRelationRoleVO.
     */
    UserRelationRoleVO addWorkbench(String userId, Integer property, String companyId, String companyName, String roleId, String source);

    /**
     * 获取当前用户下的未授权的
     *
     * @param tenantId
     * @return
     */
    List<AppVO> queryNoPermissionApp(String tenantId);

    /**
     * 获取未授权的菜单（无任何职务授权）
     * @return
     */
    List<AppMenuVO> queryNoPermissionAppMenus();

    /**
     * 根据应用ID获取当前应用配置授权的组织
     * @param id
     * @return
     * 1. 实体类型的集合授权
     * 2. 指定某些实体的授权名单
     */
    List<String> getAppOrgIds(String id);

    /**
     * Sibling of getAppOrgIds with the same id argument and the same return type.
     */
    List<String> getAppOrgIdsNoJob(String id);
}
