/*
 * Declares native SQL lookups and soft deletes over the sm_role table, each run by Spring Data JPA
 * from the annotation on its method. A role is removed by setting dr to 1, and most reads keep
 * only rows with dr = 0, so after deleteRoleById the same id makes findOneById return null. Many
 * lookups are limited to one tenant_id, while the company_id queries narrow by company instead.
 * role_category separates ordinary roles (1 or null, getRolesAll) from manager roles (2,
 * getRolesMgr). getPowerRolesByRoleId follows sm_manager_role_power from a manager role to the
 * roles stored in its power_role_id rows.
 */
package com.dorrolin.icop.permission.role.repository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.permission.role.entity.RoleEntity;

import java.util.Collection;
import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

public interface RoleDao extends BaseDao<RoleEntity> {

    //删除角色
    @Modifying
    @Transactional
    @Query(value = "update sm_role set dr=1 where id=?1", nativeQuery = true)
    void deleteRoleById(String id);

    //通过id查找角色
    @Query(value = "select * from sm_role sr where sr.id = ?1 and sr.dr = 0" ,nativeQuery = true)
    RoleEntity findOneById(String id);

    //租户下所有角色
    @Query(value = "select * from sm_role sr where sr.dr = 0 and sr.tenant_id=?1" ,nativeQuery = true)
    List<RoleEntity> findAllRoles(String tenantId);

    //通过租户下编码查找角色
    @Query(value = "select * from sm_role sr where sr.role_code=?1 and sr.tenant_id=?2 and sr.dr=0" , nativeQuery = true)
    List<RoleEntity> findRolesByCode(String roleCode,String tenantId);

    //通过租户下名称查找角色
    @Query(value = "select * from sm_role sr where sr.role_name=?1 and sr.tenant_id=?2 and sr.dr=0" , nativeQuery = true)
    List<RoleEntity> findRolesByName(String roleName,String tenantId);

    //租户下普通角色
    @Query(value = "select * from sm_role sr where sr.dr = 0 and (role_category =1 or role_category is null) and sr.tenant_id=?1 ORDER BY role_type" ,nativeQuery = true)
    List<RoleEntity> getRolesAll(String tenantId);

    //租户下管理员角色
    @Query(value = "select * from sm_role sr where sr.dr = 0 and  role_category =2 and sr.tenant_id=?1 ORDER BY role_type" ,nativeQuery = true)
    List<RoleEntity> getRolesMgr(String tenantId);

    //租户下管理员角色的权限
    @Query(value = "select * from sm_role sr where sr.dr = 0 and id in(select power_role_id from sm_manager_role_power where role_id=?1) and sr.tenant_id=?2 ORDER BY role_type" ,nativeQuery = true)
    List<RoleEntity> getPowerRolesByRoleId(String roleId,String tenantid);

    //根据用户id查找角色
    @Query(value="select * from sm_role where id in (select role_id from pub_tenant_user_mgr_role WHERE user_id=?1) and tenant_id=?2",nativeQuery = true)
    List<RoleEntity> findRolesByUserId(String userId,String tenantId);

    //通过用户id查询角色权限
    @Query(value = "select distinct o.id,o.role_name,o.role_code,o.role_type,o.creationtime,o.lastmodifiedtime,o.dr,o.role_property," +
            " o.instruction,o.supplier,o.role_category,GROUP_CONCAT(a.job_comp_id) AS company_id,o.dictionary_id,o.tenant_id,o.system_id," +
            " o.source_id,o.layout_created, o.is_usedfor_layout " +
            " from sm_role o " +
            " inner join sm_role_user_relation a on o.id = a.role_id and a.dr=0 " +
            " left join sm_role_dictionary b on o.dictionary_id = b.id and b.dr=0  " +
            " left join sm_role_dictionary_category c on b.category_id = c.id and c.dr=0 " +
            " where o.dr=0 and a.user_id = ?1 group by o.id order by c.order_num,b.order_num ", nativeQuery = true)
    List<RoleEntity> findAuthByUserId(String userId);

    /**
     * Returns the roles linked to one user inside one company, one result row per live relation
     * row. The inner join drops roles the user has no dr = 0 link to. The dictionary and category
     * joins are left joins, so a role without a dictionary still appears. Unlike findAuthByUserId,
     * this query neither groups by role nor concatenates job_comp_id, so a role linked to the user
     * through two relation rows comes back twice. Rows are ordered by category order_num, then by
     * dictionary order_num.
     */
    @Query(value = "select o.* from sm_role o inner join sm_role_user_relation a on o.id = a.role_id and a.dr=0 left join sm_role_dictionary b on o.dictionary_id = b.id and b.dr=0 left join sm_role_dictionary_category c on b.category_id = c.id where o.dr=0 and o.company_id=?1 and a.user_id = ?2 order by c.order_num,b.order_num", nativeQuery = true)
    List<RoleEntity> findAuthByCompanyUserId(String companyId, String userId);

    //通过编码与类型查询角色list
    @Query(value = "select * from sm_role where role_code=?2 and role_property=?1 and tenant_id=?3 and dr=0", nativeQuery = true)
    List<RoleEntity> findRoleByPropertyAndCode(String roleProperty, String code,String tenantId);

    //通过运营中心id与编码查询角色list
    @Query(value = "select * from sm_role where role_code=?2 and company_id=?1 and tenant_id=?3 and dr=0", nativeQuery = true)
    List<RoleEntity> findRoleByCompanyIdAndCode(String companyId, String code,String tenantId);

    //根据公司id查询角色
    @Query(value = "select * from sm_role sr where sr.dr = 0 and (sr.role_category =1 or sr.role_category is null) and sr.company_id=?1 ORDER BY sr.role_type",nativeQuery =true)
    List<RoleEntity> findRolesAllByCompanyId(String companyId);

    //根据运营中心id和角色字典id查询角色id
    @Query(value="select id from sm_role sr where sr.dr = 0 and  sr.dictionary_id=?2 and sr.company_id=?1 ",nativeQuery = true)
    List<String> findRoleIdsByCompanyIdAndRoleDictId(String companyId,String roleDictId);

    //根据角色字典id查询角色
    @Query(value=" SELECT * from sm_role role where role.dictionary_id in (?1) AND role.dr = 0",nativeQuery =true)
    List<RoleEntity> findRoleByCompanyIdsAndRoleDicIds(Collection<String> dictFunIds);

    //通过运营中心id、编码、角色类型查询角色
    @Query(value = "select * from sm_role where company_id=?1 and role_code=?3 and role_property=?2 and tenant_id=?4 and dr=0", nativeQuery = true)
    List<RoleEntity> findRoleByCompanyIdAndPropertyAndCode(String companyId, String roleProperty, String code,String tenantId);

    //根据多个角色字典id、租户id查询
    @Query(value = "SELECT * FROM sm_role " +
            "WHERE dictionary_id IN (?1) and tenant_id=?2 and dr=0", nativeQuery = true)
    List<RoleEntity> getRolesByDicIds(List<String> dicId,String tenantId);

    //根据角色字典id查询
    @Query(value = "SELECT * FROM sm_role " +
            "WHERE  dictionary_id = ?1 and tenant_id=?2 and dr=0", nativeQuery = true)
    List<RoleEntity> findRoleByDicId(String dicIds,String tenantId);

    //修改角色类型
    @Modifying
    @Query(value="update sm_role set role_category = ?2 where dr=0 and tenant_id = ?1 and dictionary_id in (?3) ", nativeQuery = true)
    void updateRoleByDictIDS(String tenantId,String roleCategory,List<String> ids);

    /**
     * 通过角色字典id集合获取角色id集合
     * @param roleDicIds
     * @return
     */
    @Query(value = " select id from sm_role where dr=0 and tenant_id=?2 and dictionary_id in(?1) ", nativeQuery = true)
     List<String> getRoleIdsByRoleDicIds(List<String> roleDicIds,String tenantId);

    /**
     * 根据角色id集合查询角色
     * @param roleIds
     * @param tenantId
     * @return
     */
    @Query(value=" select * from sm_role where dr=0 and tenant_id=?2 and id in(?1) ",nativeQuery = true)
    List<RoleEntity> getRolesByIds(List<String> roleIds,String tenantId);


}
