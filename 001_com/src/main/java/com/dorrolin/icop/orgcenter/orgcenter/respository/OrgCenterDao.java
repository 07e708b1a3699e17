/*
 * Spring Data JPA repository over bd_org_center using native SQL, so column names, LIKE patterns
 * and functions such as UUID() and limit go to the database unchanged. The tree is navigated
 * mainly by innercode prefixes. Descendants are rows whose innercode starts with a node's code,
 * ancestors are rows whose code is a prefix of the node's code, and each level adds four
 * characters, which the max-code queries rely on. Rows are soft-deleted by setting dr=1. src_id
 * links a node to a company id, which many lookups take in place of the node id.
 */
package com.dorrolin.icop.orgcenter.orgcenter.respository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.orgcenter.orgcenter.entity.OrgCenterEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.transaction.annotation.Transactional;

public interface OrgCenterDao extends BaseDao<OrgCenterEntity> {

    /**
     * Ordering by innercode lists each parent before its children, e.g. 0001, 00010001, 0002.
     * creationtime only breaks ties between equal codes.
     */
    @Query(value = "select * from bd_org_center where enabled = 0 and org_funs_id = ?1 and tenant_id=?2 and dr=0 order by innercode,creationtime", nativeQuery = true)
    public List<OrgCenterEntity> getOrgsByFunId(String funId,String tenantId);

    @Query(value = "select * from bd_org_center where id = ?1 and dr=0 ", nativeQuery = true)
    public OrgCenterEntity getOrgById(String id);

    /**
     * Returns null when no live row has that id.
     */
    @Query(value = "select innercode from bd_org_center  where id=?1 and dr=0", nativeQuery = true)
    public String getInnercode(String id);

    /**
     * Looks only at the node's direct children: the code must match the prefix and be exactly four
     * characters longer. For a parent 0003 with children 00030001 and 00030007 it returns the
     * string 0007; because every segment has the same width, the string max equals the numeric
     * max. It returns null when there are no children. There is no dr filter, so soft-deleted
     * children still count.
     */
    @Query(value = "select max(right(innercode,4)) from bd_org_center where tenant_id=?2 and innercode like CONCAT((select innercode from bd_org_center where id=?1),'%') and length(innercode)=(select length(innercode) from bd_org_center where id=?1)+4 ", nativeQuery = true)
    public String getMaxInnercode(String id,String tenantId);

    /**
     * Soft-deletes the node and every descendant in the business system and also gives each one a
     * fresh UUID id without hyphens, so later lookups by the old id find nothing. The subquery
     * reads from a derived table because MySQL does not let an update select directly from its
     * target table.
     */
    @Modifying
    @Query(value = "update bd_org_center set id=REPLACE(UUID(),'-',''),dr=1 where innercode like CONCAT((select b.innercode from (select * from bd_org_center) b where id= ?1),'%') and org_funs_id = ?2", nativeQuery = true)
    public void deleteOrgById(String id,String funsId);

    /**
     * The node matches its own prefix, so it is included, together with disabled descendants.
     */
    @Query(value = "select * from bd_org_center where org_funs_id = ?1 and dr=0 and innercode like CONCAT((select b.innercode from (select * from bd_org_center) b where id= ?2),'%')", nativeQuery = true)
    public List<OrgCenterEntity> queryAllChildren(String funId, String id);

    /**
     * The start node is found by src_id within the same business system. Only enabled nodes among
     * it and its descendants are returned.
     */
    @Query(value = "select * from bd_org_center where org_funs_id = ?1 and dr=0 and enabled = 0 and innercode like CONCAT((SELECT innercode FROM bd_org_center where org_funs_id=?1 and src_id=?2 and dr=0),'%')", nativeQuery = true)
    public List<OrgCenterEntity> queryAllChildrenByCompanyId(String funId, String id);

    /**
     * The prefix test runs in reverse: the node's code is compared with each row's code plus '%'.
     * For node 000100020003 this returns the ids of 0001, 00010002 and the node itself.
     */
    @Query(value = "SELECT id FROM bd_org_center WHERE org_funs_id = ?1 and dr=0 and (SELECT innercode FROM bd_org_center WHERE id= ?2) LIKE CONCAT(INNERCODE,'%')", nativeQuery = true)
    public List<String> queryAllParent(String funId, String id);

    /**
     * Leaves out the node itself, so a result of zero means no ancestor has enabled 1.
     */
    @Query(value = "SELECT count(1) FROM bd_org_center WHERE org_funs_id = ?1 and dr=0 and id!=?2 and enabled=1 and (SELECT innercode FROM bd_org_center WHERE id= ?2) LIKE CONCAT(INNERCODE,'%')", nativeQuery = true)
    public int queryAllUnabledParent(String funId, String id);

    @Query(value = "SELECT * FROM bd_org_center WHERE innercode = ?1 and tenant_id=?2 and dr=0", nativeQuery = true)
    public OrgCenterEntity getObjBycode(String code,String tenantId);
    @Query(value = "SELECT * FROM bd_org_center WHERE innercode = ?1 and  org_funs_id = ?2 and dr=0",nativeQuery = true)
    public OrgCenterEntity getObjByInnercode(String Innercode,String funsId);
    //根据code的长度查询同级的内部code
    @Query(value = "SELECT innercode from bd_org_center where Length (innercode)=(SELECT DISTINCT(Length (innercode)) FROM bd_org_center WHERE dr=0 and innercode=?1) and org_funs_id=?2 and tenant_id=?3 and dr=0",nativeQuery = true)
    public List<String> getbrothcode(String innercode,String funsId,String tenantId);
    //查询内部编码包含指定code的所有对象
    @Query(value = "SELECT * FROM bd_org_center WHERE  dr=0 and org_funs_id=?1 and tenant_id=?3 and innercode like CONCAT('%',?2,'%')",nativeQuery = true)
    public List<OrgCenterEntity> getAllEntity(String funsId,String code,String tenantId);

    /**
     * Single-result query: Spring Data raises an error if more than one enabled row in the
     * business system has this company.
     */
    @Query(value = "SELECT * from bd_org_center where enabled = 0 and org_funs_id=?1 and tenant_id = ?3 and src_id=?2 and dr=0", nativeQuery = true)
    public OrgCenterEntity getOrgByCodeAndCompany(String funsId,String companyId,String tenantId);

    /**
     * Matches the org_funs_code column that the entity fills on save, so rows never saved through
     * JPA may carry no code and will not appear.
     */
    @Query(value = "select * from bd_org_center where tenant_id=?2 and org_funs_code = ?1 and dr=0 order by innercode", nativeQuery = true)
    public List<OrgCenterEntity> getOrgsByFunCode(String funCode,String tenantId);

    /**
     * Returns the pid of the company's node, which is the parent node's id.
     */
    @Query(value = "select bd_org_center.pid from bd_org_center where org_funs_id =?1 and dr=0 and src_id=?2", nativeQuery = true)
    public String getParentCompanyByOrgcenterVO(String funsId , String companyId);

    @Query(value = "select bd.src_id from bd_org_center as bd where bd.id=?1 and dr = 0", nativeQuery = true)
    public String getSrcId(String id);

    /**
     * Roots are the four-character codes. Roots 0001 and 0004 give 0004; no roots give null.
     */
    @Query(value = "select max(innercode) from bd_org_center where org_funs_id = ?1 and tenant_id = ?2 and length(innercode) = 4 and dr=0", nativeQuery = true)
    public String getRootMaxInnercodeByOrgFunsId(String orgFunsId,String tenantId);

    /**
     * Unlike getMaxInnercode, this returns the whole child code and ignores soft-deleted rows. A
     * parent 0002 with children 00020001 and 00020004 gives 00020004.
     */
    @Query(value = "SELECT max(innercode) FROM bd_org_center WHERE  dr=0 and org_funs_id=?1 and tenant_id=?3 and LENGTH(innercode)=LENGTH(?2)+4 and innercode like CONCAT(?2,'%')",nativeQuery = true)
    public String getMaxInnercodeByFunsIdAndCode(String funsId,String code,String tenantId);

    @Query(value = "SELECT * FROM bd_org_center WHERE org_funs_id = ?1 and dr=0 and tenant_id=?3 and (SELECT innercode FROM bd_org_center WHERE org_funs_id= ?1 and src_id=?2 and dr=0) LIKE CONCAT(INNERCODE,'%')", nativeQuery = true)
    public List<OrgCenterEntity> queryAllParentByCompanyId(String funId, String id,String tenantId);

    @Query(value = "select id from bd_org_center where innercode=?1 and org_funs_id=?2 and dr = 0 limit 1", nativeQuery = true)
    public String getOrgCenter(String innercode,String funsId);

    /**
     * Marks only the rows whose src_id matches. Descendants keep dr=0, unlike
     * delOrgCenterAndChildrenByFunAndCompanyId.
     */
    @Modifying
    @Query(value = "update bd_org_center set dr=1 where src_id=?1 and org_funs_id = ?2", nativeQuery = true)
    public void delOrgByCompanyId(String srcId,String funsId);

    /**
     * Here a root is a row with a four-character innercode, while queryOrgCenterRoot takes rows
     * with an empty or null pid. The two agree only while both columns stay consistent.
     */
    @Query(value = "SELECT * FROM bd_org_center WHERE enabled = 0 and length(innercode) =4 and dr=0 and org_funs_id = ?1 and tenant_id=?2 order by order_num ", nativeQuery = true)
    List<OrgCenterEntity> queryRootByFunId(String funId,String tenantId);

    @Query(value = "select * from bd_org_center where src_id=?2 and org_funs_id=?1 and dr = 0 and tenant_id=?3 order by order_num ", nativeQuery = true)
    List<OrgCenterEntity> queryNextByFunId(String funId,String companyId,String tenantId);

    /**
     * The companyId argument is compared with pid, so it must be the parent node's id. Only
     * enabled direct children are returned.
     */
    @Query(value = "select * from bd_org_center where  org_funs_id=?1 and pid=?2 and dr = 0 and enabled = 0 and tenant_id=?3 order by order_num ", nativeQuery = true)
    List<OrgCenterEntity> queryNextChildren(String funId,String companyId,String tenantId);

    /**
     * 查询所有单位
     * @param tenantId
     * @param orgFunId
     */
    @Query(value = "SELECT DISTINCT * FROM bd_org_center WHERE tenant_id = ?1 AND org_funs_id = ?2 AND enabled = 0 AND dr = 0 ORDER BY innercode, creationtime", nativeQuery = true)
    List<OrgCenterEntity> findFunOrgsAll(String tenantId, String orgFunId);

    /**
     * 查询单位及其上级
     * @param tenantId
     * @param orgFunId
     * @param companyId
     */
    @Query(value = "SELECT * FROM bd_org_center WHERE tenant_id = ?1 AND org_funs_id = ?2 AND enabled = 0 AND dr = 0 AND (SELECT innercode FROM bd_org_center WHERE org_funs_id = ?2 AND src_id = ?3 AND enabled = 0 AND dr = 0) LIKE CONCAT(innercode, '%') ORDER BY innercode, creationtime;", nativeQuery = true)
    List<OrgCenterEntity> findFunOrgsUp(String tenantId, String orgFunId, String companyId);

    /**
     * 查询单位及其下级
     * @param tenantId
     * @param orgFunId
     * @param companyId
     */
    @Query(value = "SELECT * FROM bd_org_center WHERE tenant_id = ?1 AND org_funs_id = ?2 AND enabled = 0 AND dr = 0 AND innercode LIKE CONCAT((SELECT innercode FROM bd_org_center WHERE org_funs_id = ?2 AND src_id = ?3 AND dr = 0 AND enabled = 0), '%') ORDER BY innercode, creationtime;", nativeQuery = true)
    List<OrgCenterEntity> findFunOrgsDown(String tenantId, String orgFunId, String companyId);

    @Query(value = "select * from bd_org_center where org_funs_id = ?1 and tenant_id=?2 and dr=0 and (pid='' or pid is null) order by order_num", nativeQuery = true)
    public List<OrgCenterEntity> queryOrgCenterRoot(String funId,String tenantId);

    @Query(value = "select * from bd_org_center where org_funs_id = ?1 and pid=?2 and tenant_id = ?3 and dr=0 order by order_num", nativeQuery = true)
    public List<OrgCenterEntity> queryOrgCenterByPid(String funId,String id,String tenantId);

    /**
     * Runs in a transaction, joining any current one, and changes only this row. Descendants keep
     * codes built on the old prefix unless each one is updated as well.
     */
    @Transactional
    @Modifying
    @Query(value = "update bd_org_center boc set boc.innercode=?1 where boc.id=?2 and boc.dr=0",nativeQuery = true)
    public void updateInnerCode(String innerCode,String id);

    @Query(value = "select * from bd_org_center where org_funs_id = ?1 and src_id = ?2 and tenant_id = ?3 and dr = 0 and enabled = 0", nativeQuery = true)
    public OrgCenterEntity getByfuncIdAndCompanyId(String funsId,String companyId,String tenantId);

    /**
     * Finds the parent through pid. If the company has more than one live node in that business
     * system and tenant, the scalar subquery returns several rows and the database rejects the
     * query.
     */
    @Query(value = "select * from bd_org_center where dr = 0 and tenant_id = ?3 and id = (select pid from bd_org_center where dr = 0 and org_funs_id = ?1 and src_id = ?2 and tenant_id = ?3)" , nativeQuery = true)
    public OrgCenterEntity getPOrgCenterByFuncCodeAndCompanyId(String funcId, String companyId, String tenantId);


    /**
     * The condition on funs.code drops rows that have no matching bd_org_funs row, so the left
     * join behaves like an inner join.
     */
    @Query(value = "select org.* from bd_org_center org left join bd_org_funs funs on org.org_funs_id = funs.id where funs.code = ?1 and funs.tenant_id = ?3 and funs.dr = 0 and org.src_id = ?2 and org.tenant_id = ?3 and org.dr = 0", nativeQuery = true)
    public OrgCenterEntity getOrgCenterByFuncCodeAndCompanyId(String funCode, String companyId, String tenantId);


    /**
     * Returns the company's nodes across every business system.
     */
    @Query(value = "select * from bd_org_center where dr = 0 and src_id = ?1 and tenant_id = ?2" , nativeQuery = true)
    public List<OrgCenterEntity> getOrgCentersByCompanyId(String companyId, String tenantId);


    /**
     * Soft-deletes the company's node and all its descendants but keeps their ids, unlike
     * deleteOrgById.
     */
    @Transactional
    @Modifying
    @Query(value = "update bd_org_center set dr=1 where dr = 0 and tenant_id = ?3 and org_funs_id = ?1 and innercode like CONCAT((select b.innercode from (select * from bd_org_center) b where org_funs_id = ?1 and src_id = ?2 and dr = 0),'%')", nativeQuery = true)
    public void delOrgCenterAndChildrenByFunAndCompanyId(String funId,String companyId,String tenantId);

    @Query(value = "select * from bd_org_center where dr = 0 and tenant_id = ?3 and org_funs_id = ?1 and innercode like CONCAT((select innercode from bd_org_center where org_funs_id = ?1 and src_id = ?2 and dr=0), '%')", nativeQuery = true)
    public List<OrgCenterEntity> queryOrgCenterAndChildrenByFunAndCompanyId(String funId, String companyId,String tenantId);

    @Query(value = "select c.src_id from bd_org_center c left join bd_org_funs f on c.org_funs_id = f.id where f.code = ?1 and f.tenant_id = ?2 and f.dr = 0 and c.tenant_id = ?2 and c.dr = 0", nativeQuery = true)
    public List<String> getCompanyIdByFuncCode(String funCode,String tenantId);

    @Query(value = "select src_id from bd_org_center where org_funs_id = ?1 and tenant_id = ?2 and dr = 0", nativeQuery = true)
    public List<String> getCompanyIdByFuncId(String funId,String tenantId);

    /**
     * Returns the company ids of the same set of rows that
     * delOrgCenterAndChildrenByFunAndCompanyId would mark as deleted.
     */
    @Query(value = "select src_id from bd_org_center where dr = 0 and tenant_id = ?3 and org_funs_id = ?1 and innercode like CONCAT((select innercode from bd_org_center where org_funs_id = ?1 and src_id = ?2 and dr=0), '%')", nativeQuery = true)
    public List<String> queryCompanyIdsByFunAndCompanyId(String funId, String companyId,String tenantId);

    /**
     * Substring match on the name: any organization whose name contains companyName is returned.
     */
    @Query(value = "select src_id from bd_org_center where org_name like concat('%', ?1, '%') and org_funs_id = ?2 and tenant_id = ?3 and dr = 0", nativeQuery = true)
    public List<String> getCompanyIdByOrgNameAndFuncId(String companyName, String funId,String tenantId);

    //获取上一个组织
    @Query(value = "select * from bd_org_center where dr = 0 and tenant_id = :tenantId and pid = :pid and order_num < (select order_num from bd_org_center where id = :orgId) order by order_num desc limit 1", nativeQuery = true)
    public OrgCenterEntity findAdjacentUpOrgCenter(@Param("orgId")String orgId, @Param("pid")String pid, @Param("tenantId")String tenantId);

    //获取下一个组织
    @Query(value = "select * from bd_org_center where dr = 0 and tenant_id = :tenantId and pid = :pid and order_num > (select order_num from bd_org_center where id = :orgId) order by order_num limit 1", nativeQuery = true)
    public OrgCenterEntity findAdjacentDownOrgCenter(@Param("orgId")String orgId, @Param("pid")String pid, @Param("tenantId")String tenantId);

    //获取顶层的上一个组织
    @Query(value = "select * from bd_org_center where dr = 0 and tenant_id = :tenantId and org_funs_id = :funsId and pid is null and order_num < (select order_num from bd_org_center where id = :orgId) order by order_num desc limit 1", nativeQuery = true)
    public OrgCenterEntity findTopLevelUpOrgCenter(@Param("orgId")String orgId, @Param("funsId")String funsId, @Param("tenantId")String tenantId);

    //获取顶层的下一个组织
    @Query(value = "select * from bd_org_center where dr = 0 and tenant_id = :tenantId and org_funs_id = :funsId and pid is null and order_num > (select order_num from bd_org_center where id = :orgId) order by order_num limit 1", nativeQuery = true)
    public OrgCenterEntity findTopLevelDownOrgCenter(@Param("orgId")String orgId, @Param("funsId")String funsId, @Param("tenantId")String tenantId);

    //获取当前业务体系中order_num最大的组织
    @Query(value = "select org.* from bd_org_center org left join bd_org_funs funs on org.org_funs_id = funs.id where org.dr = 0 and org.tenant_id = :tenantId and funs.dr = 0 and funs.tenant_id = :tenantId and funs.code = :funcCode order by order_num desc limit 1", nativeQuery = true)
    public OrgCenterEntity findMaxOrgCenter(@Param("funcCode") String funcCode, @Param("tenantId")String tenantId);
}
