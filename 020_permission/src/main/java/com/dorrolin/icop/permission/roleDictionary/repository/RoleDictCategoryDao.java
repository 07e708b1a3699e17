/*
 * Native MySQL-style queries, using ifnull and limit, over the category table. Rows with dr=0 are
 * the live ones, and most queries filter on it. Root nodes have a null or empty pid and a
 * four-character innercode, and each child's innercode is its parent's plus four characters.
 * Because of this, getMaxInnerCode(id, tenantId) returns the largest last segment among a parent's
 * direct children, and a LIKE on a prefix fetches a node with its whole subtree. The up and down
 * lookups only read the nearest sibling by order_num under the same pid; nothing in this interface
 * writes rows.
 */
package com.dorrolin.icop.permission.roleDictionary.repository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.permission.roleDictionary.entity.RoleDictionaryCategoryEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

/**
 * 角色字典树形目录 - Dao
 */
public interface RoleDictCategoryDao extends BaseDao<RoleDictionaryCategoryEntity> {
    /**
     * 根据类目编码查询类目数据
     @Param code 类目编码，tenantId 租户id
     */
    @Query(value = "select * from sm_role_dictionary_category where dr=0 and code=?1 and tenant_id=?2", nativeQuery = true)
    List<RoleDictionaryCategoryEntity> findRoleDictCategoryByCode(String code, String tenantId);

    /**
     * 查询全部角色字典树形目录数据(升序排列)
     @Param  name 角色字典树形目录名称，tenantId 租户id
     */
    @Query(value = "select * from sm_role_dictionary_category where dr=0 and tenant_id=?2 and (name like %?1% or code like %?1%) order by order_num", nativeQuery = true)
    List<RoleDictionaryCategoryEntity> getAllRoleDictCategory(String name, String tenantId);

    /**
     * Overload without the name filter: returns every live category of the tenant as one flat list
     * sorted by order_num across all levels. Sorting alone does not group children under their
     * parents, so any tree has to be rebuilt from pid or innercode.
     */
    @Query(value = "select * from sm_role_dictionary_category where dr=0 and tenant_id=?1 order by order_num", nativeQuery = true)
    List<RoleDictionaryCategoryEntity> getAllRoleDictCategory(String tenantId);
    
    /**
     * A row whose func_type_id is null is compared as '0'. Example: with funcTypeIds ["A"], only
     * rows whose func_type_id is "A" are returned. With ["0","A"], rows with a null func_type_id
     * are returned as well, together with any row that literally stores "0". Results are limited
     * to live rows of the tenant and sorted by order_num.
     */
    @Query(value = "select * from sm_role_dictionary_category where dr=0 and tenant_id=?1 and ifnull(func_type_id, '0') in(?2) order by order_num", nativeQuery = true)
    List<RoleDictionaryCategoryEntity> getAllRoleDictCategory(String tenantId, List<String> funcTypeIds);

    /*查询最大节点值*/
    @Query(value = "select max(innercode) from sm_role_dictionary_category where length(innercode)=4 and tenant_id=?1", nativeQuery = true)
    String getMaxInnerCode(String tenantId);

    /*根据id获取父节点信息*/
    @Query(value = "select innercode from sm_role_dictionary_category where id=?1", nativeQuery = true)
    String getPInnerCodeById(String id);

    /*根据父节点信息获取最大值*/
    @Query(value = "select max(right(innercode,4)) from sm_role_dictionary_category where dr=0 and tenant_id=?2 and innercode like CONCAT((select innercode from sm_role_dictionary_category where id=?1),'%') and length(innercode)=(select length(innercode) from sm_role_dictionary_category where id=?1)+4 ", nativeQuery = true)
    String getMaxInnerCode(String id, String tenantId);

    /**
     * 查询全部下级角色字典树形目录
     @Param  innercode 内码，tenantId 租户id
     */
    @Query(value = "select * from sm_role_dictionary_category where dr=0 and tenant_id=?2 and innercode like concat(?1,'%') ORDER BY innercode ASC ", nativeQuery = true)
    List<RoleDictionaryCategoryEntity> findAllRoleDictCategoryByInnercode(String innercode, String tenantId);


    /**
     * 根据内码查询角色字典树形目录数据
     @Param innercode 内码，tenantId 租户id
     */
    @Query(value = "select * from sm_role_dictionary_category where dr=0 and innercode=?1 and tenant_id=?2", nativeQuery = true)
    RoleDictionaryCategoryEntity findRoleDictCategoryByInnercode(String innercode, String tenantId);

    /**
     * 向上移动角色字典树形目录
     @Param  id 角色字典树形目录id，pid 角色字典树形目录父节点id，tenantId 租户id
     */
    @Query(value = "select * from sm_role_dictionary_category where dr=0 and tenant_id=?3 and pid=?2 and order_num<(select order_num from sm_role_dictionary_category where id=?1) order by order_num desc limit 1", nativeQuery = true)
    RoleDictionaryCategoryEntity getUpRoleCategoryById(String id, String pid, String tenantId);
    // 根节点（树节点最上层）向上移动角色字典树形目录
    @Query(value = "select * from sm_role_dictionary_category where dr=0 and tenant_id=?2 AND (pid is null OR pid = '') and order_num<(select order_num from sm_role_dictionary_category where id=?1) order by order_num desc limit 1", nativeQuery = true)
    RoleDictionaryCategoryEntity getUpRoleCategoryById(String id, String tenantId);
    /**
     * 向下移动角色字典树形目录
     @Param  id 角色字典树形目录id，pid 父节点id，tenantId 租户id
     */
    @Query(value = "select * from sm_role_dictionary_category where dr=0 and tenant_id=?3 and pid=?2 and order_num>(select order_num from sm_role_dictionary_category where id=?1) order by order_num asc limit 1", nativeQuery = true)
    RoleDictionaryCategoryEntity getDownRoleCategoryById(String id, String pid, String tenantId);
    // 根节点（树节点最上层）向下移动角色字典树形目录
    @Query(value = "select * from sm_role_dictionary_category where dr=0 and tenant_id=?2 AND (pid is null OR pid = '') and order_num>(select order_num from sm_role_dictionary_category where id=?1) order by order_num asc limit 1", nativeQuery = true)
    RoleDictionaryCategoryEntity getDownRoleCategoryById(String id, String tenantId);
    /**
     * 根据父节点id查询当前节点最大序号
     @Param  pid 角色字典树形目录父节点id，tenantId 租户id
     */
    @Query(value = "select max(order_num) from sm_role_dictionary_category where dr=0 and tenant_id=?2 and pid=?1", nativeQuery = true)
    Integer getMaxOrderNumByPid(String pid, String tenantId);
    // 查询树节点最上层（根节点）最大序号
    @Query(value = "select max(order_num) from sm_role_dictionary_category where dr=0 and tenant_id=?1 and (pid is null or pid = '')", nativeQuery = true)
    Integer getMaxOrderNumOfRoot(String tenantId);

    /**
     * 根据id获取类目属性
     */
    @Query(value = "select category_property from sm_role_dictionary_category where dr=0 and id=?1", nativeQuery = true)
    String getChcategoryProperty(String id);


    /**
      * 根据名称或编码搜索目录树内码
      * @param nameOrCode 名字或编码
      * @param tenantId 租户ID
    */
    @Query(value = "SELECT innercode FROM sm_role_dictionary_category WHERE dr = 0 AND tenant_id = ?2 AND (code LIKE CONCAT('%' , ?1, '%') OR name LIKE CONCAT('%' , ?1, '%')) ORDER BY innercode ", nativeQuery = true)
    List<String> getInnerCodeListByNameOrCode(String nameOrCode, String tenantId);
    
    
    /**
     * @description 根据名称或编码及职能id分类搜索目录树内码
     * @param nameOrCode 名字或编码
     * @param tenantId   租户ID
     * @param funcTypeIds 职能分类ID
     * @return List
     */
    @Query(value = "SELECT innercode FROM sm_role_dictionary_category WHERE dr = 0 AND tenant_id = ?2 AND ifnull(func_type_id, '0') in(?3) AND (code LIKE CONCAT('%' , ?1, '%') OR name LIKE CONCAT('%' , ?1, '%')) ORDER BY innercode ", nativeQuery = true)
    List<String> getInnerCodeListByNameAndFunId(String nameOrCode, String tenantId, List<String> funcTypeIds);

    /**
      * 根据内码查询所有上下节点
      * @param innerCode 条件信息
    */
    @Query(value = "SELECT * FROM sm_role_dictionary_category WHERE dr = 0 AND tenant_id = ?2 AND (?1 LIKE CONCAT(INNERCODE, '%') OR innercode LIKE CONCAT(?1, '%')) ORDER BY order_num ", nativeQuery = true)
    List<RoleDictionaryCategoryEntity> getUpAndDownEntitiesByInnerCode(String innerCode, String tenantId);

    /**
     * 查询全部下级角色字典树形目录
     */
    @Query(value = "select * from sm_role_dictionary_category where dr=0 and tenant_id=?2 and innercode like concat((select innercode from sm_role_dictionary_category where id=?1),'%') order by innercode asc", nativeQuery = true)
    List<RoleDictionaryCategoryEntity> getAllDownRoleDictionaryCategory(String parentId, String tenantId);

    /**
     * Unlike the tenant-scoped lookups, this query has no tenant_id condition, so it returns
     * matching live category ids from every tenant. As in the other func_type_id filters, a null
     * func_type_id matches only when "0" is in funcTypeIds.
     */
    @Query(value = "SELECT DISTINCT(id) from sm_role_dictionary_category where dr = 0 and ifnull(func_type_id, '0') in (?1)", nativeQuery = true)
	List<String> getAllRoleDictCategoryIds(List<String> funcTypeIds);
	
}
