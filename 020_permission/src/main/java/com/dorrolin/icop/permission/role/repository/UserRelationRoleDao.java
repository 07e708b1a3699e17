/*
 * Reads and changes sm_role_user_relation, the table linking users to roles, often joined with
 * sm_role and with bd_user, bd_staff, bd_dept and bd_company to pick up names. A link is retired
 * by setting dr to 1, and most reads keep only dr = 0 rows; deleteWorkbench is the one method that
 * removes a row outright. The native queries name table columns. deleteRecordsByRoleIds, both
 * deleteBatch overloads and deleteWorkbench are JPQL written against UserRelationRoleEntity and
 * its roleId and userId fields. Many lookups take a tenantId and check it on the relation row.
 */
package com.dorrolin.icop.permission.role.repository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.permission.role.dto.RoleUserDto;
import com.dorrolin.icop.permission.role.entity.UserRelationRoleEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

/**
 * In the keyword searches, %?1% wraps the bound keyword in wildcards, and the same value fills
 * every ?1. For example, keyword "li" matches any user, staff, company or department name
 * containing "li". searchUserRelationRole returns each hit as an Object[] in select order:
 * relation id, user name, staff name, org name, dept name, property, source. Because every join is
 * a left join, some name columns can be null while another column supplies the match.
 */
public interface UserRelationRoleDao extends BaseDao<UserRelationRoleEntity> {
    /**
     * 关联关系列表查询，根据用户名、员工名、组织名、部门名搜索
     *
     * @param keyword
     * @param tenantId
     * @return
     */
    @Query(value = " select sru.id as id, bu.name as userName,bs.name as staffName,bc.company_name as orgName,bd.dept_name as deptName,bsp.property as property ,sru.source as source " +
            " from sm_role_user_relation as sru  " +
            " left join bd_user as bu on bu.id=sru.user_id" +
            " left join bd_staff as bs on sru.user_id=bs.userid " +
            " left join bd_dept as bd on bs.deptid = bd.id" +
            " left join bd_company as bc on bd.company_id=bc.id" +
            " left join bd_staff_partjob as bsp on bs.id=bsp.id" +
            " where  sru.dr=0 and (bu.name like %?1% or bs.name like %?1% or bc.company_name like %?1% or bd.dept_name like %?1% ) and sru.tenant_id=?2", nativeQuery = true)
    List<Object[]> searchUserRelationRole(String keyword, String tenantId);

    /**
     * 参照查询用户拥有的员工关系
     *
     * @param tenantId
     * @return
     */
    @Query(value = " select bu.id,bu.name,bs.name from bd_staff as bs " +
            " left join bd_user as bu on bs.is_user=1 and bu.id=bs.userid" +
            " where bs.tenant_id=?2 and (bu.name like %?1% or bs.name like %?1%)", nativeQuery = true)
    List<Object[]> refSearchUserRelStaff(String keyword, String tenantId);

    /**
     * Counts exactly the rows refSearchUserRelStaff returns, using the same joins and conditions,
     * so changing one query without the other makes the count disagree with the list. The is_user
     * = 1 test sits in the join, so a staff member who is not a user is still counted, matched on
     * staff name alone with null user columns. A staff member named "Li Wei" with is_user = 0
     * counts once for the keyword "Wei".
     */
    @Query(value = " select count(*) from bd_staff as bs " +
            " left join bd_user as bu on bs.is_user=1 and bu.id=bs.userid" +
            " where bs.tenant_id=?2 and (bu.name like %?1% or bs.name like %?1%)", nativeQuery = true)
    long refCount(String keyword, String tenantId);

    /**
     * 根据用户ID查询角色用户关联关系
     *
     * @param userId
     * @param tenantId
     * @return
     */
    @Query(value = " select  * from sm_role_user_relation as sru where sru.user_id=?1 and sru.tenant_id=?2", nativeQuery = true)
    List<UserRelationRoleEntity> findByUserId(String userId, String tenantId);

    /**
     * 通过roleID查询userID
     *
     * @param roleId
     * @return
     */
    @Query(value = " select * from sm_role_user_relation as sru where sru.role_id=?1 and sru.dr=0 ", nativeQuery = true)
    List<UserRelationRoleEntity> findUserByRoleId(String roleId);

    /**
     * 根据角色id集合查询关系
     * @param roleIds
     * @param tenantId
     * @return
     */
    @Query(value = " select * from sm_role_user_relation as sru where sru.role_id in (?1) and sru.tenant_id=?2 and sru.dr=0 ", nativeQuery = true)
     List<UserRelationRoleEntity> findURsByRoleIds(List<String> roleIds, String tenantId);

    /**
     * 根据角色id集合查询关系
     * @param roleIds
     * @return
     */
    @Query(value = " select * from sm_role_user_relation as sru where sru.role_id in (?1) and sru.dr=0 ", nativeQuery = true)
     List<UserRelationRoleEntity> findURsByRoleIds(List<String> roleIds);


    /**
     * 通过角色字典id查询用户id
     * @param roleDictIds
     * @return
     */
    @Query(value = " select user_id from sm_role_user_relation as sru where sru.role_id in (select id from sm_role sr where sr.dr = 0 and  sr.dictionary_id in(?1) )  and sru.dr=0 ", nativeQuery = true)
    List<String> findUserIdsByCompanyIdAndRoleDictId(List<String> roleDictIds);

    /**
     * 通过角色查询用户
     *
     * @param roleId
     * @return
     */
    @Query(value = " select sru.user_id from sm_role_user_relation as sru where sru.role_id=?1 and tenant_id=?2 and sru.dr=0 ", nativeQuery = true)
    List<String> findUserIdsByRoleId(String roleId, String tenantId);

    /**
     * 通过角色，用户查询关联关系
     *
     * @param roleId
     * @param userId
     * @return
     */
    @Query(value = " select * from sm_role_user_relation as sru where sru.role_id=?1 and sru.user_id=?2 and sru.dr=0 ", nativeQuery = true)
    UserRelationRoleEntity findOne(String roleId, String userId);

    /**
     * 根据角色Id查询关联关系条数
     *
     * @param roleId
     * @param tenantId
     * @return
     */
    @Query(value = " select count(*) from sm_role_user_relation as sru where sru.role_id=?1 and sru.tenant_id=?2 and sru.dr=0 ", nativeQuery = true)
    long count(String roleId, String tenantId);

    /**
     * 根据userId查询用户拥有的角色Id
     *
     * @param userId
     * @return
     */
    @Query(value = "select sru.role_id  from sm_role_user_relation as sru where sru.user_id=?1 and sru.dr=0", nativeQuery = true)
    List<String> findRoleIdByUserId(String userId);

    /**
     * 根据角色Id，userIds查询未关联该角色的用户
     *
     * @param roleId
     * @param userIds
     * @param tenantId
     * @return
     */
    @Query(value = " select bu.id from bd_user as bu where bu.id in (?2) and bu.id not in (select smru.user_id from sm_role_user_relation as smru where smru.role_id = ?1 and smru.tenant_id=?3 and smru.dr=0)", nativeQuery = true)
    List<String> findUsersNoRole(String roleId, List<String> userIds, String tenantId);

    /**
     * 根据角色Id，userIds查询关联关系
     *
     * @param roleId
     * @param userId
     * @param tenantId
     * @return
     */
    @Query(value = " select * from sm_role_user_relation as sru where sru.role_id=?1 and sru.user_id=?2 and sru.tenant_id=?3 and sru.dr=0 ", nativeQuery = true)
    List<UserRelationRoleEntity> findListOne(String roleId, String userId, String tenantId);

    /**
     * 通过用户id、租户id查询角色ids
     *
     * @param userId
     * @param tenantId
     * @return
     */
    @Query(value = "select id from sm_role where id  in (select amru.role_id from  sm_role_user_relation as amru where amru.user_id=?1 and amru.dr=0) and dr=0 and tenant_id=?2", nativeQuery = true)
    List<String> findRoleIdsByUserId(String userId, String tenantId);


    /**
     * 通过用户id和租户id，查询角色用户关联关系
     *
     * @param userId
     * @param tenantId
     * @return
     */
    @Query(value = " select * from sm_role_user_relation as amru where amru.user_id=?1 and amru.dr=0 and amru.tenant_id=?2", nativeQuery = true)
    List<UserRelationRoleEntity> findUserRelationByUserId(String userId, String tenantId);


    /**
     * 根据角色删除用户与角色的关联关系
     *
     * @param roleId
     * @return
     */
    @Modifying
    @Transactional
    @Query("update UserRelationRoleEntity urre set urre.dr=1 where urre.roleId=?1")
    int deleteRecordsByRoleIds(String roleId);

    /**
     * 批量删除用户与角色的关联关系
     *
     * @param roleIds
     * @param userId
     * @return
     */
    @Modifying
    @Transactional
    @Query("update UserRelationRoleEntity urre set urre.dr=1 where urre.roleId in (?1) and urre.userId=?2")
    int deleteBatch(List<String> roleIds, String userId);

    /**
     * 批量删除用户与角色的关联关系
     * @param roleIds
     * @return
     */
    @Modifying
    @Transactional
    @Query("update UserRelationRoleEntity urre set urre.dr=1 where urre.roleId in (?1)")
    int deleteBatch(List<String> roleIds);


    /**
     * Each result carries three columns, aliased role_name, role_id and user_id, for the role and
     * user of one live link. The user, dr and tenant conditions sit in the inner join's ON clause,
     * which for an inner join filters the same way a WHERE would. The tenant is checked only on
     * the relation row. The role must also have dr = 0, so a link to a deleted role is left out
     * even while the link itself is still live.
     */
    @Query(value = "select sr.role_name, sr.id role_id, rur.user_id from sm_role_user_relation as rur  " +
            " inner join sm_role  as sr  on  rur.role_id = sr.id  and rur.user_id= ?1  and rur.dr= 0 " +
            " and sr.dr = 0  and rur.tenant_id=?2 ", nativeQuery = true)
    List<RoleUserDto> getRolesByUserId(String userId, String tenantId);


    /**
     * 根据ID删除关联关系
     * @param id
     */
    @Modifying
    @Transactional
    @Query("delete UserRelationRoleEntity where id=?1 ")
    void deleteWorkbench(String id);

    /**
     * Returns whole relation rows, not ids, for every live link whose role_id is in roleIds,
     * across all tenants. A role linked to three users contributes three rows, and a user linked
     * to two listed roles appears twice. Further down, editUserRelationRole touches only one
     * user's live rows with property = 0, replaces their job_comp_id and job_comp_name, and
     * returns the number of rows changed.
     */
    @Query(value = "select * from sm_role_user_relation sr where  sr.dr=0 and role_id in(?1)", nativeQuery = true)
    List<UserRelationRoleEntity> findPowerRoleIds(List<String> roleIds);

    /**
     * 根据角色ID，查询角色用户关联关系
     * @param roleId
     * @return
     */
    @Query(value="select * from sm_role_user_relation sr where  sr.dr=0 and role_id = ?1",nativeQuery = true)
    List<UserRelationRoleEntity> findAllByRoleId(String roleId);

    /**
     * 通过字典id查询关系
     * @param dictId
     * @return
     */
    @Query(value="select * from sm_role_user_relation sr where  sr.dr=0 and role_id in(select id from sm_role where dictionary_id=?1 and dr=0)",nativeQuery = true)
   List<UserRelationRoleEntity> findByRoleDictId(String dictId);

    /**
     * 根据用户ID、角色ID、运营属性、运营中心ID确定关系
     * @param roleId
     * @param userId
     * @param property
     * @param jobCompId
     * @return
     */
    @Query(value="select * from sm_role_user_relation where role_id=?1 and user_id=?2 and property=?3 and job_comp_id=?4 and dr=0",nativeQuery = true)
    UserRelationRoleEntity findByIdAndProperty(String roleId, String userId, Integer property, String jobCompId);

    /**
     * 根据角色与用户查询角色用户关联关系
     * @param roleId
     * @param userId
     * @return
     */
    @Query(value="select * from sm_role_user_relation where role_id=?1 and user_id=?2 and dr=0",nativeQuery = true)
    UserRelationRoleEntity findByIdAndUserId(String roleId, String userId);

    /**
     * 修改用户权限组织
     */
    @Modifying
    @Transactional
    @Query(value="update sm_role_user_relation set job_comp_id=?2,job_comp_name=?3 where property=0 and dr=0 and user_id=?1",nativeQuery = true)
    int editUserRelationRole(String userId,String jobCompId,String jobCompName);

}
