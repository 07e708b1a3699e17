/*
 * Spring Data repository for tenant users in pub_tenant_user, mostly through native MySQL queries
 * (backtick names, REGEXP, LIMIT offset,count). Paged lists come with count queries that use the
 * same filter, so a caller runs the count for the total and the list for one page. The
 * findNoStaffUser family leaves out users that have any pub_tenant_user_ext row, the table
 * UserExtDao reads. Some queries name the tenant and construction schemas explicitly.
 */
package com.dorrolin.icop.usercenter.repository;

import com.dorrolin.icop.usercenter.entity.UserEntity;

import java.util.List;

import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.CrudRepository;

public interface UserDao extends CrudRepository<UserEntity,String>,JpaSpecificationExecutor<UserEntity> {

    /**
     * The findNoStaffUser overloads return tenant users that have no pub_tenant_user_ext row. The
     * name matches as a substring of either user_name or user_code, and usedIds are excluded as
     * well. A sort of "user_name" orders by name, any other by user_code.
     */
    @Query(value="select * from pub_tenant_user p where (user_name like CONCAT('%',?5,'%') or user_code like CONCAT('%',?5,'%')) and tenant_id=?1 and not  EXISTS (select user_id from pub_tenant_user_ext b where p.user_id=b.user_id) and user_id not in (?4) order by case ?6 when 'user_name' then user_name else user_code end limit ?2,?3",nativeQuery = true)
    List<UserEntity> findNoStaffUser(String tenantId,int index,int pagesize,List<String> usedIds,String name,String sort);

    /**
     * Same as the overload above, without the name filter. LIMIT ?2,?3 takes a row offset, not a
     * page number: index 20 with pagesize 10 returns rows 21 to 30.
     */
    @Query(value="select * from pub_tenant_user p where  tenant_id=?1 and not  EXISTS (select user_id from pub_tenant_user_ext b where p.user_id=b.user_id) and user_id not in (?4) order by case ?5 when 'user_name' then user_name else user_code end limit ?2,?3",nativeQuery = true)
    List<UserEntity> findNoStaffUser(String tenantId,int index,int pagesize,List<String> usedIds,String sort);

    /**
     * No usedIds exclusion here, so only the ext-row check and the name match narrow the result. A
     * null sort matches no WHEN branch and falls to user_code.
     */
    @Query(value="select * from pub_tenant_user p where (user_name like CONCAT('%',?4,'%') or user_code like CONCAT('%',?4,'%')) and tenant_id=?1 and not  EXISTS (select user_id from pub_tenant_user_ext b where p.user_id=b.user_id)   order by case ?5 when 'user_name' then user_name else user_code end limit ?2,?3",nativeQuery = true)
    List<UserEntity> findNoStaffUser(String tenantId,int index,int pagesize,String name,String sort);

    /**
     * Only the tenant and ext-row filters apply; paging and sort work as in the overloads above.
     */
    @Query(value="select * from pub_tenant_user p where   tenant_id=?1 and not  EXISTS (select user_id from pub_tenant_user_ext b where p.user_id=b.user_id)   order by case ?4 when 'user_name' then user_name else user_code end limit ?2,?3",nativeQuery = true)
    List<UserEntity> findNoStaffUser(String tenantId,int index,int pagesize,String sort);

    /**
     * First of four counts that mirror the findNoStaffUser overloads filter for filter, without
     * paging. Here usedIds comes second, not fourth.
     */
    @Query(value="select count(*) from pub_tenant_user p where (user_name like CONCAT('%',?3,'%') or user_code like CONCAT('%',?3,'%')) and tenant_id=?1 and not  EXISTS (select user_id from pub_tenant_user_ext b where p.user_id=b.user_id) and user_id not in (?2)",nativeQuery = true)
    int findNoStaffUserCount(String tenantId,List<String> usedIds,String name);

    @Query(value="select count(*) from pub_tenant_user p where (user_name like CONCAT('%',?2,'%') or user_code like CONCAT('%',?2,'%')) and tenant_id=?1 and not  EXISTS (select user_id from pub_tenant_user_ext b where p.user_id=b.user_id)  ",nativeQuery = true)
    int findNoStaffUserCount(String tenantId,String name);

    @Query(value="select count(*) from pub_tenant_user p where   tenant_id=?1 and not  EXISTS (select user_id from pub_tenant_user_ext b where p.user_id=b.user_id) and user_id not in (?2)",nativeQuery = true)
    int findNoStaffUserCount(String tenantId,List<String> usedIds);

    @Query(value="select count(*) from pub_tenant_user p where  tenant_id=?1 and not  EXISTS (select user_id from pub_tenant_user_ext b where p.user_id=b.user_id) ",nativeQuery = true)
    int findNoStaffUserCount(String tenantId);

    /**
     * No tenant or dr filter applies; rows match on user_id only.
     */
    @Query(value="select * from pub_tenant_user where user_id in (?1)",nativeQuery = true)
    List<UserEntity> findUsersByIds(List<String> ids);

    /**
     * Unlike findNoStaffUserCount, users that have ext rows are counted too; only the tenant and
     * usedIds narrow the count.
     */
    @Query(value="select count(*) from pub_tenant_user p where  tenant_id=?1 and user_id not in (?2)",nativeQuery = true)
    int findNoStaffUserCountIncludeExt(String tenantId,List<String> usedIds);

    /**
     * Keeps users that have ext rows and matches the name in user_name only, not user_code. It
     * returns every match, with no LIMIT.
     */
    @Query(value="select * from pub_tenant_user p where   tenant_id=?1 and user_id not in (?2) and user_name like CONCAT('%',?4,'%') order by case ?3 when 'user_name' then user_name else user_code end ",nativeQuery = true)
    List<UserEntity> findNoStaffUserIncludeExt(String tenantId,List<String> usedIds,String sort,String name);

    /**
     * Same as findNoStaffUserIncludeExt without the name match, so it lists every tenant user
     * outside usedIds.
     */
    @Query(value="select * from pub_tenant_user p where   tenant_id=?1 and user_id not in (?2) order by case ?3 when 'user_name' then user_name else user_code end ",nativeQuery = true)
    List<UserEntity> findNoStaffUserInclude(String tenantId,List<String> usedIds,String sort);


    /**
     * JPQL on the entity field, with no tenant filter, so a mobile number is counted across every
     * tenant.
     */
    @Query("select count(1) from UserEntity u where u.userMobile = ?1")
    long getCountByUserMobile(String UserMobile);

    /**
     * Returns a single entity: more than one user with the same mobile, type and tenant makes the
     * call throw, and no match gives null.
     */
    @Query("select u from UserEntity u where u.userMobile = ?1 and u.typeId = ?2 and u.tenantId=?3")
    UserEntity findByUserMobileAndTypeId(String userMobile, int typeId, String tenantId);

    /**
     * There is no tenant filter, so the user code must be unique across all tenants for this
     * single-entity lookup to succeed.
     */
    @Query("select u from UserEntity u where u.userCode = ?1")
    UserEntity findByUserCode(String userCode);

    @Query(value = "select type_id from tenant.pub_tenant_user where user_id=?1 and tenant_id=?2", nativeQuery = true)
    int findUsertype(String userId,String tenantId);

    /**
     * Returns users whose ids appear as bd_staff.userid in the construction schema for the given
     * companies with dr 0, limited to one tenant.
     */
    @Query(value = "select * from tenant.pub_tenant_user where tenant_id=?2 and pub_tenant_user.user_id in (select bd_staff.userid from construction.bd_staff where companyId in (?1) and dr=0)", nativeQuery = true)
    List<UserEntity> findByCompanyId(List<String> companyId, String tenantId);

    /**
     * Same as findByCompanyId, but the user ids come from bd_staff_partjob rows with the given
     * company_id and dr 0, joined to bd_staff on staff_id. These two tables carry no schema name.
     */
    @Query(value = "select * from tenant.pub_tenant_user where tenant_id=?2 and pub_tenant_user.user_id in (select userid from bd_staff_partjob as p,bd_staff as s where p.staff_id=s.id and p.company_id in (?1) and p.dr=0)", nativeQuery = true)
    List<UserEntity> findByCompanyIdPartjob(List<String> companyId, String tenantId);

    /**
     * Returns a single entity, so at most one user may hold a supplier id within a tenant.
     */
    @Query("select u from UserEntity u where u.supplierId = ?1 and tenantId=?2")
    UserEntity findBySupplierId(String supplierId, String tenantId);

    @Modifying
    @Query(value = "update pub_tenant_user set supplier_id=?2  where user_id = ?1 and tenant_id=?3" ,nativeQuery = true)
    void updateUserSupplierId(String userId,String supplierId,String tenantId);

    /**
     * 获取租户下的超级用户
     * @param tenantId
     * @return
     */
    @Query(value = "select * from pub_tenant_user where tenant_id=?1 and type_id=1 limit 0,1 ",nativeQuery = true)
    UserEntity findSuperUserByTenantId(String tenantId);

    /**
     * 根据用户code获取user
     * @param codeRegex
     * @return
     */
    @Query(value = "SELECT * FROM pub_tenant_user u WHERE u.`user_code` REGEXP ?1 ",nativeQuery = true)
    List<UserEntity> findAllByCode(String codeRegex);

    /**
     * Count partner of searchStaffsByUserIdsAll, with the same dr, id-list and keyword filter; the
     * keyword may appear in user_code or user_name.
     */
    @Query(value="SELECT COUNT(*) FROM pub_tenant_user u WHERE u.`dr` = 0 AND u.`user_id` IN (?1) AND (u.`user_code` LIKE CONCAT('%',?2,'%') OR u.`user_name` LIKE CONCAT('%',?2,'%') )",nativeQuery = true)
    int getCountByByUserIdsAll(List<String> userId,String keyWord);

    /**
     * Returns one page by row offset: index 0 with pageSize 15 gives the first 15 matches, and
     * index 15 the next 15. With no ORDER BY, which rows fall on a page depends on the database.
     */
    @Query(value="SELECT * FROM pub_tenant_user u WHERE u.`dr` = 0 AND u.`user_id` IN (?1) AND (u.`user_code` LIKE CONCAT('%',?2,'%') OR u.`user_name` LIKE CONCAT('%',?2,'%')) LIMIT ?3,?4",nativeQuery = true)
    List<UserEntity> searchStaffsByUserIdsAll(List<String> userId,String keyWord,int index,int pageSize);
    
    /**
     * Joins each user to its mappings with dr 0 in the given part organisations, so a user mapped
     * to two of them is returned twice. No paging applies.
     */
    @Query(value = "SELECT u.* FROM pub_tenant_user u  INNER JOIN tenant_partmember_mapping m ON u.`user_id` = m.`user_id` AND m.`dr` = 0 AND m.`partorg_id` IN (?1) WHERE u.`dr` = 0 AND (u.`user_code` LIKE CONCAT('%',?2,'%') OR u.`user_name` LIKE CONCAT('%',?2,'%'))",nativeQuery = true)
    List<UserEntity> searchUsersByPartOrgIds(List<String> partOrgId,String keyWord);
    
     /**
      * Duplicate join rows are counted as well.
      */
     @Query(value = "SELECT COUNT(*) FROM pub_tenant_user u  INNER JOIN tenant_partmember_mapping m ON u.`user_id` = m.`user_id` AND m.`dr` = 0 AND m.`partorg_id` IN (?1) WHERE u.`dr` = 0 AND (u.`user_code` LIKE CONCAT('%',?2,'%') OR u.`user_name` LIKE CONCAT('%',?2,'%'))",nativeQuery = true)
    int getSearchUserCountByPartOrgIds(List<String> partOrgId,String keyWord);
     
     /**
      * Paged form of the query above. getSearchUserCountByPartOrgIds counts the same join rows, so
      * its total matches what these pages hold.
      */
     @Query(value = "SELECT u.* FROM pub_tenant_user u  INNER JOIN tenant_partmember_mapping m ON u.`user_id` = m.`user_id` AND m.`dr` = 0 AND m.`partorg_id` IN (?1) WHERE u.`dr` = 0 AND (u.`user_code` LIKE CONCAT('%',?2,'%') OR u.`user_name` LIKE CONCAT('%',?2,'%')) LIMIT ?3,?4",nativeQuery = true)
     List<UserEntity> searchUsersByPartOrgIds(List<String> partOrgId,String keyWord,int index,int pageSize);

}
