package com.dorrolin.icop.permission.role.service;

import com.dorrolin.icop.permission.role.vo.AuthUserVO;
import com.dorrolin.icop.permission.role.vo.Params;
import com.dorrolin.icop.permission.role.vo.RoleAndPositionDictionaryVO;
import com.dorrolin.icop.permission.role.vo.RoleVO;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;

/**
 * 角色相关Service
 *
 * @description 功能描述
 */
public interface RoleService {
    /**
     * 根据条件分页查询所有角色
     *
     * @param companyId
     * @param proper
     * @param code
     * @param category
     * @return
     * @throws Exception
     */
    List<RoleVO> findByParam(String companyId, String proper, String code, String category) throws Exception;

    /**
     * 保存
     *
     * @param role
     * @return
     * @throws Exception
     */
    RoleVO save(RoleVO role) throws Exception;

    /**
     * 删除
     *
     * @param id
     */
    void delRole(List<String> id);

    /**
     * 根据id查一个角色
     *
     * @param id
     * @return
     */
    RoleVO findOneRoleById(String id);

    /**
     * 查询所有的角色
     *
     * @return
     */
    List<RoleVO> findAllRoles();

    /**
     * category is a boxed Integer and is not used; the overload with a tenant id is
     * findOneRoleByCode(String, Integer, String).
     */
    RoleVO findOneRoleByCode(String roleCode, Integer category);

    /**
     * Takes only a role id; it has no type or property filter.
     */
    RoleVO findOneRole(String id);

    /**
     * Removes the role's position dictionary links by role id; deleteRoleAndUser below removes its
     * user links.
     */
    void deleteRoleAndPositionDictionarys(String id);

    void deleteRoleAndUser(String id);

    /**
     * @param roleAndPos
     * @return
     * @description 角色职务字典数据保存 uapRoleAndPositionDictionaryVO
     */
    RoleAndPositionDictionaryVO save(RoleAndPositionDictionaryVO roleAndPos);

    /**
     * 同步角色修改信息到uap
     *
     * @param roleVO
     */
    void syncRoleUpdate(RoleVO roleVO);

    /**
     * 删除角色uap同步
     *
     * @param rootId
     */
    void syncRoleDel(String rootId);


    /**
     * 同步角色新增
     * @param roleVO
     */
    void syncRoleAdd(RoleVO roleVO);

    /**
     * 判断该角色下的人员,职务是否发生改变
     * @param id
     * @param positionIds
     * @return
     */
    boolean isPositionDictionarysChanged(String id, List<String> positionIds);

    /**
     * 查询当前用户可授权的所有角色集合
     *
     * @param companyId
     * @param property
     * @return
     */
    Page<RoleVO> findPageableRoleList(String param, String companyId, Integer category, String property, PageRequest pageRequest,List<String> ids, String roleDicCategory);

    /**
     * 查询工作台角色
     * @param uid
     * @return
     */
    RoleVO findOneWorkbenchRole(String uid);

    /**
     * 根据用户id查询授权角色列表
     *
     * @return
     */
    List<RoleVO> findRolesByUserId(String userId);

    /**
     * 根据参数查询角色列表
     *
     * @param param
     * @param roleId
     * @param pageReq
     * @return
     */
    List<RoleVO> findPageableRoles(String param, String roleId, PageRequest pageReq);

    /**
     * 根据角色类别查询角色列表
     * @param category
     * @return
     */
    Page<RoleVO> findPageRoleByCategory(String param, Integer category, PageRequest pageRequest, List<String> ids);

    /**
     * 根据单位和编码查询
     * @param companyId
     * @param code
     * @return
     */
    RoleVO findRoleByCompanyIdAndCode(String companyId, String code);

    /**
     * 根据属性和编码查询
     * @param property
     * @param code
     * @return
     */
    RoleVO findRoleByPropertyAndCode(String property, String code);

    /**
     * 根据单位和用户ID查询
     * @param userId
     * @param companyId
     * @return
     */
    List<RoleVO> findRolesByUserAndCompanyId(String userId, String companyId);

    /**
     * 查询单位下拥有角色的用户
     * @param companyIds
     * @param roleDictId
     * @return
     */
    List<AuthUserVO> findUserByCompanyIdAndRoleDictId(List<String> companyIds, List<String>  roleDictId);

    /**
     * 根据登录组织和ids查询角色
     * @param companyIds
     * @param roleDicIds
     * @return
     */
    List<RoleVO> findByRoleDicIds(Collection<String> companyIds, Collection<String> roleDicIds);

    /**
     * 根据归属单位编码和属性查询
     * @param roleProperty
     * @return
     */
    RoleVO findRoleByCompanyIdAndPropertyAndCode(String companyId, String roleProperty, String roleCode);

    /**
     * 创建供应商管理员角色
     * @return
     */
    RoleVO createSupplierManagerRole(String companyId);

    /**
     * 创建供应商角色
     * @return
     */
    RoleVO createSupplierRole(String companyId);

    /**
     * 根据参数查询
     * @param param
     * @param ids
     * @return
     */
    List<RoleVO> findRolesByLayout(String param, List<String> ids);

    /**
     * 根据参数查询
     * @param param
     * @param ids
     * @return
     */
    List<RoleVO> findOrgFunsRolesByLayout(String param, List<String> ids);

    /**
     * 查询用户拥有的所有角色
     * @return
     */
    List<RoleVO> findAllRolesByUserId(String userId);

    /**
     * 根据单位和员工id查询所有角色
     * @param userId
     * @param readCache
     * @return
     */
    List<RoleVO> findAllUserRoles(String userId, String readCache);

    /**
     * Overload of findAllUserRoles that takes the tenantId instead of using the context tenant.
     */
    List<RoleVO> findAllUserRoles(String userId, String readCache, String tenantId);

    /**
     * 根据条件查询角色列表
     * @param params
     * @param pageReq
     * @return
     */
    Page<RoleVO> findRolesByParams(Params params, PageRequest pageReq);

    /**
     * Overload of the longer findPageableRoleListNew without onLayoutRole, userType and
     * currentRoleId.
     */
    Page<RoleVO> findPageableRoleListNew(String param, List<String> companyIds, Integer category, String property, PageRequest pageRequest, List<String> ids, String roleDicCategory, String orgType);

    /**
     * pageNumber and pageSize are primitive ints and come first; isContextCompanyId is a primitive
     * boolean. orgType and userType come last.
     */
    List<RoleVO> getRoleLevelPageList(int pageNumber,int pageSize,String param, String companyId,String roleCategory, String property, boolean isContextCompanyId,String orgType,String userType) ;

    /**
     * Count that goes with getRoleLevelPageList; it takes the same filters except orgType.
     */
    Long getRoleLevelPageListCount(String param, String companyId,String roleCategory, String property, boolean isContextCompanyId,String userType);

    /**
     * Takes a single role dictionary category id; getRolesByDicIds below takes a list of
     * dictionary ids.
     */
    List<String> getAllByRoleDictId(String roleDicCategory);

    List<RoleVO> getRolesByDicIds(List<String> dicIds);

    /**
     * Takes a list of role dictionary ids plus one roleProperty and returns nothing.
     */
    void updateRoleByDictIDS(List<String> roleDictIDs, String roleProperty);

    List<String> getRoleIdsByRoleDicIds(List<String> roleDicIds);

    /**
     * Returns RoleVO objects; getRoleIdsByAppId below returns only ids.
     */
    List<RoleVO> getRolesByAppId(String appId);

    /**
     * 根据应用ID获取当前应用配置授权的角色列表
     * @param appId
     * @return
     * 1. 实体类型的集合授权
     * 2. 指定某些实体的授权名单
     */
    List<String> getRoleIdsByAppId(String appId);

    /**
     * 查询用户所拥有的角色id
     * @param userId
     * @return
     */
    List<String> queryRoleIdsByUserId(String userId);

    /**
     * Three-argument overload that looks the code up in the given tenant instead of the context
     * tenant.
     */
    RoleVO findOneRoleByCode(String roleCode, Integer category, String tenantid);

    /**
     * 新增角色
     * @param roleVO
     * @return
     * @throws Exception
     */
    RoleVO addRole(RoleVO roleVO) throws Exception;

    /**
     * Count that goes with findAllByCompanyId, using the same companyId and searchText.
     */
    long countByCompanyId(String companyId,String searchText);

    /**
     * startIndex is a row offset, not a page number as in getRoleLevelPageList.
     */
    List<RoleVO> findAllByCompanyId(String defaultCompanyId, String searchText, int startIndex, int pageSize);

    /**
     * @param userId
     * @param param
     * @description 查询用户全部角色
     */
    List<RoleVO> getUserRoles(String userId, String param);

    //查询用户拥有的角色（一般业务人员）：自己创建的角色+授权的角色
    List<RoleVO> findSourceRolesByUserId(String currentUserId);

    /**
     * Extends findUserByCompanyIdAndRoleDictId with a third list, of org function ids.
     */
    List<AuthUserVO> findUserByCompanyIdAndRoleDictIdAndOrgFunId(List<String> companyIds, List<String> roleDictIds, List<String> orgFunIds);

    /**
     * Map-based count that goes with getRoleLevelPageList(Map); values are typed Object.
     */
    Long getRoleLevelPageCountByPros(Map<String, Object> paramsMap);

    /**
     * Map-based form of getRoleLevelPageList; the keys it reads are not fixed by this signature.
     */
    List<RoleVO> getRoleLevelPageList(Map<String, Object> paramsMap);

    /**
     * Longest overload, adding onLayoutRole as a primitive boolean plus userType and currentRoleId.
     */
    Page<RoleVO> findPageableRoleListNew(String param, List<String> companyIds, Integer category, String property, PageRequest pageRequest, List<String> ids, String roleDicCategory, String orgType, boolean onLayoutRole, String userType,String currentRoleId);

    /**
     * Returns a String for one tenantId.
     */
    String findCurrentTenantLogo(String tenantId);

    /**
     * Filters are passed as a Map with Object values.
     */
    List<String> findRoleIdsByproperties(Map<String, Object> param);
}
