package com.dorrolin.icop.permission.roleDictionary.repository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.permission.roleDictionary.entity.RoleDictionaryEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

/**
 * 角色字典 - Dao
 */
public interface RoleDictDao extends BaseDao<RoleDictionaryEntity> {
    /**
     * 根据角色代码查询角色数据
     @Param code 角色代码，tenantId 租户id
     */
    @Query(value = "select * from sm_role_dictionary where dr='0' and code=?1 and tenant_id=?2", nativeQuery = true)
    List<RoleDictionaryEntity> findRoleDictByCode(String code, String tenantId);


    /**
     * 根据角色字典id查询角色数据
     * @Param id 角色字典id
     */
    @Query(value = "SELECT a.id,a.`code`,a.`name`,a.category_id,a.instruction,a.property,a.creationtime,a.lastmodifiedtime,a.dr,a.tenant_id,a.supplier_id,a.order_num,a.belong_companyid,a.is_usedfor_layout," +
            "b.name as category_id " +
            "from sm_role_dictionary a,sm_role_dictionary_category b " +
            "WHERE   a.category_id=b.id and a.id=?1", nativeQuery = true)
    RoleDictionaryEntity findByRoleDictId(String id);

    /**
     * 根据角色字典id查询引用方案模板数量
     * @Param  ids 角色字典id集合，tenantId 租户id
     */
    @Query(value = "select count(role_dict_id) from sm_rolelevel_auth_tpl where dr='0' and tenant_id=?2 and role_dict_id in(?1)", nativeQuery = true)
    Integer getBooleanRoleTemplate(List<String> ids,String tenantId);

    // 根据角色字典id查询使用角色管理的数量
    @Query(value = "select count(dictionary_id) from sm_role where dr='0' and tenant_id=?2 and dictionary_id in (?1)", nativeQuery = true)
    Integer getBooleanRole(List<String> ids,String tenantId);

    /**
     * 根据角色类目id查询其下所属角色
     @Param categoryIds 角色字典树形目录id集合，tenantId 租户id
     */
    @Query(value = "select * from sm_role_dictionary where dr='0' and tenant_id=?2 and category_id in (?1)", nativeQuery = true)
    List<RoleDictionaryEntity> findRoleDictByCategoryIds(List<String> categoryIds, String tenantId);

    /**
     * 向上移动角色字典
     @Param  id 角色字典id，categoryId 角色字典树形目录id，tenantId 租户id
     */
    @Query(value = "select * from sm_role_dictionary where dr='0' and  tenant_id=?3 and category_id=?2 and order_num<(select order_num from sm_role_dictionary where id=?1 ) order by order_num desc limit 1", nativeQuery = true)
    RoleDictionaryEntity getUpRoleDictById(String id, String categoryId, String tenantId);

    /**
     * 向下移动角色字典
     @Param  id 角色字典id，categoryId 角色字典树形目录id，tenantId 租户id
     */
    @Query(value = "select * from sm_role_dictionary where dr='0' and  tenant_id=?3 and category_id=?2 and order_num>(select order_num from sm_role_dictionary where id=?1 ) order by order_num asc limit 1", nativeQuery = true)
    RoleDictionaryEntity getDownRoleDictById(String id, String categoryId, String tenantId);

    /**
     * 查询角色字典最大序号
     */
    @Query(value = "select order_num from sm_role_dictionary where dr=0 order by order_num desc limit 1", nativeQuery = true)
    Integer getMaxOrderNum();

    //根据公司查询上级公司
    @Query(value = "select pid from bd_company where id=?1", nativeQuery = true)
    String getParentCompanyId(String pid);
    //根据公司查询本公司名称
    @Query(value = "select company_sh_name from bd_company where id=?1", nativeQuery = true)
    String getShCompanyName(String id);
    /**
     * 查询某公司的所有上级公司
     */
	@Query(value = "select company_sh_name from bd_company where dr=0 and tenant_id=?1 and (select innercode from bd_company where id=?2) " +
			"like concat(INNERCODE,'%') order by innercode desc", nativeQuery = true)
    List<String> getAllParentCompanyShName(String tenantId, String id);
    
    /*根据党的机构id查询父级*/
	@Query(value = "select pid from pub_tenant_party_org where source_id=?1", nativeQuery = true)
    String getParentDangCompanyId(String id);
	
	/* 根据党的组织机构查询所属单位 */
	@Query(value = "select name from pub_tenant_party_org where dr=0 and tenant_id=?1 and (select innercode from pub_tenant_party_org where source_id=?2) " +
			"like concat(INNERCODE,'%') order by innercode desc", nativeQuery = true)
    List<String> getAllParentDangCompanyShName(String tenantId, String id);

	//根据公司查询下级公司
    @Query(value = "select id from bd_company where innercode " +
            "like concat((select innercode from bd_company where id=?1),'%') order by innercode asc", nativeQuery = true)
    List<String> getDownBelongCompanyIds(String id);
    //根据党的组织机构查询下级组织机构id
    @Query(value = "select source_id from pub_tenant_party_org where innercode " +
            "like concat((select innercode from pub_tenant_party_org where source_id=?1),'%') order by innercode asc", nativeQuery = true)
    List<String> getDownBelongDangCompanyIds(String id);

    //通过发放岗位字典tenantId和角色字典类别categoryId获取角色字典
    @Query(value="select o.id from sm_role_dictionary o where o.dr=0 and o.tenant_id = ?1 and category_id = ?2 ", nativeQuery = true)
    List<String> getRoleDictIDsByCategoryId(String lpdicId, String lpcategoryId);
    /**
     * 根据角色节点id查询岗位引用数量
     * @Param  ids 角色节点id集合，tenantId 租户id
     */
    @Query(value = "select count(role_id) from sm_role_pos_dic where dr=0 and tenant_id=?2 and role_id in(?1)", nativeQuery = true)
    Integer getBooleanRolePositionDicTemplate(List<String> ids,String tenantId);
    /**
     * 根据角色节点id查询用户引用数量
     * @Param  ids 角色节点id集合，tenantId 租户id
     */
    @Query(value = "select count(role_id) from sm_role_user_relation where  dr=0 and tenant_id=?2 and role_id in(?1)", nativeQuery = true)
    Integer getBooleanUserTemplate(List<String> ids,String tenantId);
    /**
     * 根据角色节点id查询应用引用数量
     * @Param  ids 角色节点id集合，tenantId 租户id
     */
    @Query(value = "select count(role_id) from sm_role_app where  dr=0 and tenant_id=?2 and role_id in(?1)", nativeQuery = true)
    Integer getBooleanAppTemplate(List<String> ids,String tenantId);
    /**
     * 根据角色节点id查询应用引用数量
     * @Param  ids 角色节点id集合，tenantId 租户id
     */
    @Query(value = "select count(role_id) from sm_rolelevel_app_relation where  dr=0 and tenant_id=?2 and role_id in(?1)", nativeQuery = true)
    Integer getBooleanAdminRoleAppTemplate(List<String> ids,String tenantId);

    /**
     * 根据类目id逻辑删除其下角色字典
     * @param rid 类目id
     */
    @Modifying
    @Transactional
    @Query(value="update sm_role_dictionary set dr=1 where category_id = ?1 ",nativeQuery = true)
    void deleteRoleDictByCatId(String rid);
}
