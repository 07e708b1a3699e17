/*
 * Spring Data JPA repository for party organizations in pub_tenant_party_org, queried with native
 * SQL. The hierarchy is held in innercode: a node's descendants start with its innercode, so
 * subtree queries match the prefix with LIKE. New codes appear to extend the parent's innercode by
 * four characters, and the two max(right(innercode,4)) queries find the largest existing segment
 * at a given code length. Removal is a soft delete, setting dr=1 on a node and its subtree; some
 * lookups filter on dr=0 and the others do not.
 */
package com.dorrolin.icop.permission.partyorg.repository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.permission.partyorg.entity.PartyOrgEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface PartyOrgDao extends BaseDao<PartyOrgEntity>{

    /**
     * 获取该部门及下面的子部门
     * @param name
     * @param innerCode
     * @return
     */
    @Query(value = "select o.* from pub_tenant_party_org o inner join pub_tenant_sys a on o.system_id = a.id where a.code ='DJYZXT'" +
            " and o.innercode like concat(?2,'%') and o.name like concat('%',?1,'%') " , nativeQuery = true)
    List<PartyOrgEntity> searchPartyOrgs(String name, String innerCode);

    /**
     * 获取某个节点下面的所有子节点
     * 入口参数是节点的ID
     * @param id
     * @return
     */
    @Query(value = "select * from pub_tenant_party_org where innercode like CONCAT((select innercode from pub_tenant_party_org where id=?1 or source_id=?1),'%')",nativeQuery = true)
    List<PartyOrgEntity> getChildById(String id);

    /**
     * 根据来源id，查找该部门并返回
     * @param sourceId
     * @return
     */
    @Query(value = "select * from pub_tenant_party_org where source_id=?1 limit 1",nativeQuery = true)
    PartyOrgEntity findBySourceId(String sourceId);

    /**
     * 获取根节点innerCode中最大的一个4位值
     * @param innerCodeLength innerCode的长度，用于区分根节点
     * @return 最大的一个4位值
     */
    @Query(value = "select max(right(innercode,4)) from pub_tenant_party_org where length(innercode)=?1",nativeQuery = true)
    String getRootNextInnerCode(Integer innerCodeLength);

    /**
     * 获取父分部下面4位值中最大值
     *
     * @param innerCodeLength 子节点innerCode的长度
     * @param pid             父节点的ID
     * @return 最大的一个4位值
     */
    @Query(value = "select max(right(innercode,4)) from pub_tenant_party_org where pid=?2 and length(innercode)=?1", nativeQuery = true)
    String getParentNextInnerCode(Integer innerCodeLength, String pid);

    /**
     * 根据组织id更新组织以及子组织的dr标识.
     *
     * @param id 实体id.
     */
    @Query(value = "update pub_tenant_party_org o INNER JOIN pub_tenant_party_org o2 on o2.id =?1 " +
            "and o.innercode LIKE CONCAT(o2.innercode,'%') set o.dr=1",nativeQuery = true)
    @Modifying
    Integer update(String id);

    /**
     * 根据来源id列表查找未删除的组织
     */
    @Query(value = "select * from pub_tenant_party_org where source_id in :sourceIds and dr=0", nativeQuery = true)
    List<PartyOrgEntity> findBySourceIds(@Param("sourceIds") List<String> sourceId);

    /**
     * 获取某个节点及其下面所有未删除子节点的来源id
     * 入口参数是节点的ID
     * @param id
     * @return
     */
    @Query(value = "select source_id from pub_tenant_party_org where innercode like CONCAT((select innercode from pub_tenant_party_org where id=?1 or source_id=?1),'%') AND dr= 0",nativeQuery = true)
    List<String> getChildSIdsByPid(String id);

    /**
     * 根据搜索值，返回租户下编码或名称模糊匹配的组织
     *
     * @param searchText 搜索值
     * @param tenant 租户id
     * @return 组织来源id
     */
    @Query(value = "SELECT o.source_id FROM pub_tenant_party_org o WHERE o.dr=0 AND o.tenant_id = ?2 AND (o.`code` LIKE CONCAT('%',?1,'%') OR o.`name` LIKE CONCAT('%',?1,'%'))",  nativeQuery = true)
    List<String> queryAllOrgIdsBySearchText(String searchText,String tenant);
}
