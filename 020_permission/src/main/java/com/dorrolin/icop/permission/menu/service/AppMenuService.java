package com.dorrolin.icop.permission.menu.service;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.permission.app.vo.AppGroupTreeVO;
import com.dorrolin.icop.permission.menu.vo.AppMenuVO;
import com.dorrolin.icop.permission.menu.web.bo.AppMenuBO;
import com.dorrolin.icop.permission.roleleveltpl.web.bo.PageBO;

import java.util.List;
import java.util.Map;

/**
 * Contract for app menus. Write methods declare BusinessException for rule failures. Both
 * querySlice overloads share paging, category and word arguments, and the longer one also takes
 * tenantId and limitByCombo. The two queryByAppTypeAndBelongStatus overloads differ in arity: the
 * int pair is one form, and the Integer form adds an authMenuAppIds list. Callers pick one by
 * argument count and boxing, so keep those signatures distinct when adding overloads.
 */
public interface AppMenuService {
    /**
     * 保存
     *
     * @param appMenuBO
     * @return
     * @throws BusinessException
     */
    String save(AppMenuBO appMenuBO) throws BusinessException;

    /**
     * 根据菜单ID获取菜单信息
     *
     * @param id
     * @return
     */
    AppMenuBO findById(String id);

    /**
     * 统计菜单
     *
     * @param category
     * @return
     */
    long countByCategory(String category);

    /**
     * 查询所有的 1-系统定制的应用，2-profile的应用，3-all的应用
     *
     * @param page
     * @param pageSize
     * @param category
     * @param word
     * @return
     */
    PageBO<AppMenuBO> querySlice(int page, int pageSize, String category,
                                 String word);

    /**
     * 删除菜单
     *
     * @param id
     * @throws BusinessException
     */
    void delete(String id) throws BusinessException;

    /**
     * 按照应用类别、业务所属查询所有的应用
     *
     * @param appType
     * @param belongStatus
     * @return
     */
    List<AppMenuBO> queryByAppTypeAndBelongStatus(int appType, int belongStatus);

    /**
     * 移动应用
     *
     * @param id
     * @param direction
     * @throws BusinessException
     */
    void order(String id, String direction) throws BusinessException;

    /**
     * 批量移动应用
     *
     * @param categoryId
     * @param appMenuIds
     * @return
     */
    String batchMoveAppMenu(String categoryId, List<String> appMenuIds);

    /**
     * 按类别查询应用树---只查系统定制和多租户定制
     *
     * @param appType
     * @param belongStatus
     * @param authMenuAppIds
     * @return
     */
    List<AppMenuBO> queryByAppTypeAndBelongStatus(Integer appType,
                                                  Integer belongStatus, List<String> authMenuAppIds);

    /**
     * 查询所有菜单
     *
     * @return
     */

    List<AppMenuBO> queryAllAppMenus();

    /**
     * 更改菜单授权状态
     *
     * @param pkAppMenu
     * @param isNeedCheck
     */
    void changeAuthbleStatus(String pkAppMenu, boolean isNeedCheck, int newsStatus);

    /**
     * 查询所有应用
     *
     * @return
     */
    List<AppMenuBO> queryAllAppMenuses();

    /**
     * 查询所有可授权应用树
     *
     * @param appType
     * @param belongStatus
     * @param authMenuAppIds
     * @return
     */
    List<AppMenuBO> queryAllAuthbleMenus(Integer appType, Integer belongStatus, List<String> authMenuAppIds);

    /**
     * 查询所有租户定制应用树
     *
     * @param tenantId
     * @return
     */
    List<AppMenuBO> queryAllTenantAppMenues(String tenantId);

    /**
     * 获取指定类别的所有应用,并扁平化
     *
     * @param category
     * @param searchText
     * @return
     */
    List<AppMenuBO> appsOfCategory(String category, String searchText);

    /**
     * 按照应用id查找角色
     *
     * @param menuId
     * @return
     */
    List<String> findRoleIdsByMenuId(String menuId);

    /**
     * 通过单据类型获取应用
     *
     * @param list
     * @param searchText
     * @param startIndex
     * @param pageSize
     * @return
     */
    List<AppMenuBO> appsWithBillType(List<String> list, String searchText, Integer startIndex, Integer pageSize);

    /**
     * 通过单据类型获取应用 总数
     *
     * @param groupIds
     * @param searchText
     * @return
     */
    long countAppsWithBillType(List<String> groupIds, String searchText);

    /**
     * 查询所有业务应用树，
     * 若billType不为空，则非此组的node减为一绿色点标记，且不可选
     * 若authOnly为true，则只获取授权应用，否则所有
     *
     * @param map
     * @return
     */
    List<AppGroupTreeVO> getAllBillTypeAppsTree(Map<String, Object> map);

    /**
     * 获取当前用户授权应用id
     *
     * @param cookieRoleId
     * @return
     */
    Map<String, String> getAuthAppList(String cookieRoleId);

    /**
     * 通过编码查找应用
     *
     * @param code
     * @return
     */
    AppMenuVO findByCode(String code);

    /**
     * Takes a menu id and the file path to store for it. It returns nothing, so the caller gets no
     * result showing whether a menu with that id matched. Any result has to come from a later read
     * such as findById.
     */
    void eidtAppFilePath(String appId, String filePath);

    /**
     * 递归删除应用及其下级关系
     *
     * @param id
     * @throws BusinessException 删除改模型或表单时事物回滚
     */
    void deleteWithRelation(String id) throws BusinessException;

    /**
     * 保存推送的内容
     *
     * @param menuBO
     * @param tenantId
     * @return
     */
    String savePushMenu(AppMenuBO menuBO, String tenantId);

    /**
     * 查找所有内部系统
     *
     * @return
     */
    List<AppMenuVO> queryInnerSystem();

    /**
     * 查找所有内部系统
     *
     * @return
     */
    List<AppMenuVO> queryInnerSystem(String tenantId);

    /**
     * 按照某几个属性 批量查询
     *
     * @param queryParams
     * @return
     */
    List<String> queryAllByProperties(Map<String, Object> queryParams);

    /**
     * 单据级授权
     *
     * @param userId
     * @param billTypeId
     * @return
     */
    Map<String, Boolean> getAuthByUserIdAndBillId(String userId, String billTypeId);

    /**
     * 获取分页租户应用
     *
     * @param page
     * @param pageSize
     * @param tenantId
     * @param searchText
     * @return
     */
    PageBO<AppMenuBO> getPageTenantMenu(Integer page, Integer pageSize, String tenantId, String searchText);

    /**
     * 查询所有的 1-系统定制的应用，2-profile的应用，3-all的应用
     *
     * @param page
     * @param pageSize
     * @param category
     * @param word
     * @param tenantId
     * @param limitByCombo
     * @return
     */
    PageBO<AppMenuBO> querySlice(int page, int pageSize, String category,
                                 String word, String tenantId, String limitByCombo);
}
