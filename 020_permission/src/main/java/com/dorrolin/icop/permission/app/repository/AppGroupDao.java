/*
 * Spring Data JPA repository for sm_app_group rows, mostly through native SQL, where most queries
 * keep only rows with dr=0 and skip those marked removed by setting dr to 1. Groups form a tree
 * held in innercode: a root has a 4-character code and each child adds 4 characters to its
 * parent's code, so prefix matching with LIKE or LEFT finds descendants and ancestors. group_order
 * sorts siblings, and the up/down queries return the nearest sibling before or after a group. Root
 * siblings are found by code length and other siblings by pid. Some queries are limited to one
 * tenant_id, some also take 'global' rows, and the rest span all tenants.
 */
package com.dorrolin.icop.permission.app.repository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.permission.app.entity.AppGroupEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

/**
 * 应用分组持久接口
 */
public interface AppGroupDao extends BaseDao<AppGroupEntity> {

    /**
     * 通过租户Id 查询所有的分组
     * @param tenantId
     * @return
     */
    @Query(value = "select * from sm_app_group where tenant_id=?1 and dr=0 ORDER by group_order asc", nativeQuery = true)
    List<AppGroupEntity> getAllAppGroups(String tenantId);

    /**
     * 根据id获取应用分组
     *
     * @param id
     * @return
     */
    @Query(value = "select * from sm_app_group where dr=0 and id = ?1", nativeQuery = true)
    AppGroupEntity getAppGroupById(String id);

    /**
     * 根据id集合查询应用分组列表
     *
     * @param ids
     * @return
     */
    @Query(value = "select * from sm_app_group where dr=0 and id in (?1) order by group_order asc ", nativeQuery = true)
    List<AppGroupEntity> queryGroupsByIds(List<String> ids);

    /**
     * 根据id获取分组对象
     *
     * @param id
     * @return
     */
    AppGroupEntity findById(String id);


    /**
     * 根据排序号获取分组信息
     **/
    @Query(value = "select * from sm_app_group where dr=0 and group_order=?1", nativeQuery = true)
    List<AppGroupEntity> getAppGroupByOrder(String groupOrder);

    /**
     * 查询所有的基础应用组
     *
     * @return
     */
    @Query(value = "select * from sm_app_group where dr=0 order by group_order", nativeQuery = true)
    List<AppGroupEntity> findAllAppGroup();

    /**
     * 查询所有的基础应用组 根据参数
     *
     * @return
     */
    @Query(value = "select * from sm_app_group where dr=0 and group_name like %?1% order by group_order", nativeQuery = true)
    List<AppGroupEntity> findAllAppGroupByParam(String groupName);

    /**
     * 获取最大的innerCode
     *
     * @return
     */
    @Query(value = "select max(o.innercode) from sm_app_group o where o.dr=0 and length(o.innercode)=4 ", nativeQuery = true)
    String getMaxInnerCode();

    /**
     * 获取父节点的innerCode
     *
     * @param id
     * @return
     */
    @Query(value = "select o.innercode from sm_app_group o where o.dr=0 and o.id=?1", nativeQuery = true)
    String getPInnerCodeById(String id);

    /**
     * 获取父节点下最大的innerCode
     *
     * @param id
     * @return
     */
    @Query(value = "select max(right(o.innercode,4)) from sm_app_group o where o.dr=0 and o.innercode like CONCAT((select b.innercode from sm_app_group b where b.id=?1),'%') and length(o.innercode)=(select length(a.innercode) from sm_app_group a where a.id=?1)+4", nativeQuery = true)
    String getMaxInnerCode(String id);

    /**
     * 根据某个节点的innercode查询
     * ?1 innercode
     * ?2 截取的字符的长度
     */
    @Query(value = "select o.* from sm_app_group o where o.dr=0 and LEFT(o.innercode, ?2)=?1 ORDER BY o.innercode ASC ", nativeQuery = true)
    List<AppGroupEntity> findAppGroupByInnercode(String innercode, int length);

    /**
     * 根据某个节点的innercode查询
     *
     * @param innercode
     */
    @Query(value = "select o.* from sm_app_group o where o.dr=0 and o.innercode=?1 ", nativeQuery = true)
    AppGroupEntity findAppGroupByInnercode(String innercode);

    /**
     * 获取节点的同父级的前一个节点
     * 根节点
     *
     * @param id
     * @param tenantId
     * @return
     */
    @Query(value = "SELECT * FROM sm_app_group WHERE dr = 0 AND tenant_id =?2 AND LENGTH(innercode)=4 AND group_order < (SELECT group_order FROM sm_app_group WHERE id =?1) ORDER BY group_order DESC LIMIT 1", nativeQuery = true)
    AppGroupEntity getUpAppGroupById(String id, String tenantId);

    /**
     * 获取节点的同父级的前一个节点
     * 非根节点
     *
     * @param id
     * @param pid
     * @param tenantId
     * @return
     */
    @Query(value = "SELECT * FROM sm_app_group WHERE dr = 0 AND tenant_id =?3 AND pid =?2 AND group_order < (SELECT group_order FROM sm_app_group WHERE id =?1) ORDER BY group_order DESC LIMIT 1", nativeQuery = true)
    AppGroupEntity getUpAppGroupById(String id, String pid, String tenantId);

    /**
     * 获取节点的同父级的后一个节点
     * 根节点
     *
     * @param id
     * @param tenantId
     * @return
     */
    @Query(value = "SELECT * FROM sm_app_group WHERE dr = 0 AND tenant_id =?2 AND LENGTH(innercode)=4 AND group_order > (SELECT group_order FROM sm_app_group WHERE id =?1) ORDER BY group_order ASC LIMIT 1", nativeQuery = true)
    AppGroupEntity getDownAppGroupById(String id, String tenantId);

    /**
     * 获取节点的同父级的后一个节点
     * 非根节点
     *
     * @param id
     * @param pid
     * @param tenantId
     * @return
     */
    @Query(value = "SELECT * FROM sm_app_group WHERE dr = 0 AND tenant_id =?3 AND pid =?2 AND group_order > (SELECT group_order FROM sm_app_group WHERE id =?1) ORDER BY group_order ASC LIMIT 1", nativeQuery = true)
    AppGroupEntity getDownAppGroupById(String id, String pid, String tenantId);

    /**
     * Returns the highest group_order among live root groups, meaning those whose innercode is 4
     * characters long, across all tenants. For example, roots ordered 1, 2 and 5 give 5, so any
     * order above 5 sorts after every live root. When no live root exists, MAX yields SQL NULL,
     * which arrives as a null Integer, so unboxing it or adding to it without a null check throws.
     */
    @Query(value = "select max(group_order) from sm_app_group where dr=0 and length(innercode) = 4 ", nativeQuery = true)
    Integer getMaxGroupOrderOfRoot();

    /**
     * Returns the highest group_order among the live direct children of the given pid across all
     * tenants. Unlike the root query, it matches on the pid column rather than on innercode
     * length, which is the same split the non-root up/down queries use. For example, children
     * ordered 3 and 7 give 7. A parent with no live children gives a null Integer, not 0, so
     * callers must check for null before doing arithmetic with it.
     */
    @Query(value = "select max(group_order) from sm_app_group where dr=0 and pid = ?1 ", nativeQuery = true)
    Integer getMaxGroupOrderByPid(String pid);

    /**
     * Returns one live group whose group_code equals the argument, or null when none matches, and
     * it is not limited to a tenant. "limit 0, 1" is MySQL syntax for offset 0 and at most one
     * row. If several live rows share a code, the query has no ORDER BY, so the database decides
     * which row comes back. The limit also keeps a single-result method from failing when a code
     * is duplicated.
     */
    @Query(value = "select * from sm_app_group where dr=0 and group_code = ?1 limit 0, 1 ", nativeQuery = true)
    AppGroupEntity getAppGroupByGroupCode(String groupCode);
    /**
     * 根据应用组名称获取实体对象innercode集合
     *
     * @param name
     * @return
     */
    @Query(value = "select o.innercode from sm_app_group o where o.dr=0 and o.tenant_id=?2 and (o.group_name LIKE CONCAT('%',?1,'%') or o.group_code LIKE CONCAT('%',?1,'%')) ", nativeQuery = true)
    List<String> getInnercodeListByName(String name, String tenantId);

    /**
     * 统计根节点的数量
     */
    @Query(value = "select count(o.id) from sm_app_group o where length(o.innercode) = 4 ", nativeQuery = true)
    String getMaxGroupCode();

    /**
     * 统计父节点下子节点的数量
     */
    @Query(value = "select count(o.id) from sm_app_group o where o.pid = ?1", nativeQuery = true)
    String getMaxGroupCode(String pid);

    /**
     * 根据innerCode获取与其存在父子关系的组id
     * ?1 innerCode
     * @param innerCode
     * @param tenantId
     * @return
     */
    @Query(value = "select o.id from sm_app_group o where o.dr=0 and o.tenant_id = ?2 and ((?1 LIKE concat(o.innercode, '%')) OR (o.innercode like concat(?1, '%')))", nativeQuery = true)
    List<String>  queryGroupIdsByInnerCode(String innerCode ,String tenantId);

    /**
     * 根据应用组Ids查询所有的innerCode
     * @param listIds :应用组Id
     * @return
     */
    @Query(value = "select o.innercode from sm_app_group o where o.dr=0 and o.id in (?1) ", nativeQuery = true)
    List<String> getInnerCodeListByIds(List<String> listIds);

    /**
     * 根据应用组id查询其自身及上级应用组信息
     * @param ids
     * @param tenantId
     * @return
     */
    @Query(value = "select s1.* from sm_app_group s1 where s1.dr=0 and s1.tenant_id = ?2 and exists( select 1 from sm_app_group s2 where s2.dr =0 and s2.id in(?1)  and s2.innercode like concat(s1.innercode, '%')) group by s1.id order by s1.group_order asc ", nativeQuery = true)
    List<AppGroupEntity> queryParentGroupsByIds(List<String> ids, String tenantId);


    /**
     * 查询所有的分组
     * @return
     */
    @Query(value = "select * from sm_app_group where dr=0 ORDER by group_order asc", nativeQuery = true)
    List<AppGroupEntity> getAllAppGroups();

    /**
     * 根据appGroup ID 查询应用组信息
     * @param id：应用组ID
     * @param tenantId:租户编码
     * @return
     */
    @Query(value = "SELECT o.* FROM sm_app_group o WHERE o.dr = 0 AND o.id = ?1 AND o.tenant_id = ?2 ",nativeQuery = true)
    AppGroupEntity queryAppGroupByIdAndTenantId(String id, String tenantId);

    /**
     * 作用：根据租户ID 查询全局及该租户的根应用组ID
     * @param tenantId
     * @return
     */
    @Query(value = "SELECT o.id FROM sm_app_group o WHERE o.dr = 0 AND LENGTH(o.innercode) = 4 AND (o.tenant_id = 'global' OR o.tenant_id = ?1) ", nativeQuery = true)
    List<String> getAppGroupIdsByTenantId(String tenantId);

    /**
     * 作用：根据租户ID ，父ID查询全局及该租户的子应用组ID
     * @param tenantId
     * @param fatherId
     * @return
     */
    @Query(value = "SELECT o.id FROM sm_app_group o WHERE o.dr = 0 AND o.pid = ?2 AND (o.tenant_id = 'global' OR o.tenant_id = ?1) ", nativeQuery = true)
    List<String> getAppGroupIdsByFatherIdAndTenantId(String tenantId, String fatherId);
}
