/*
 * Spring Data JPA repository over the bd_company table, made almost entirely of native SQL. Nearly
 * every read keeps only rows with dr=0 and filters by tenant_id, and many methods come in pairs
 * where the overload taking an int enabled adds enabled=? to the filter. The tree is walked in two
 * ways: by innercode prefix, where a descendant's innercode starts with its ancestor's, and by the
 * pid column for direct children and siblings. Descendant queries test innercode LIKE
 * CONCAT(root,'%'), while ancestor queries turn it round as given LIKE CONCAT(innercode,'%'). The
 * update queries carry @Modifying, which Spring Data runs only inside an active transaction.
 */
package com.dorrolin.icop.orgcenter.company.respositoy;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.orgcenter.company.entity.CompanyEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.transaction.annotation.Transactional;

// innercode encodes the company hierarchy: each level appends a 4-character segment to its parent's code
public interface CompanyDao extends BaseDao<CompanyEntity> {
    @Query(value = "select * from bd_company where dr=0 and tenant_id=?2 and id=?1", nativeQuery = true)
    public CompanyEntity getCompanyById(String id,String tenantId);

    /**
     * order_num comes first, so the stored sibling order wins over tree position; innercode and
     * company_code only break ties.
     */
    @Query(value = "select * from bd_company where dr=0 and tenant_id=?1 order by order_num, innercode,company_code ", nativeQuery = true)
    public List<CompanyEntity> getAllOrgFuns(String tenantId);

    /**
     * Sorting by innercode puts each parent right before its subtree, because a string sorts
     * before its own extensions: 0001, 00010001, 000100010001, 00010002.
     */
    @Query(value = "select * from bd_company where dr=0 and tenant_id=?1 order by innercode,company_code ", nativeQuery = true)
    public List<CompanyEntity> getAllCompanyList(String tenantId);
    
    @Query(value = "select * from bd_company where dr=0 and tenant_id=?1 and enabled=?2 order by innercode,company_code ", nativeQuery = true)
    public List<CompanyEntity> getAllCompanyList(String tenantId,int enabled);
    
    /**
     * Subtree of id, including id itself. If id's row has dr=1, the subquery yields NULL, MySQL's
     * CONCAT with NULL is NULL, and LIKE NULL matches nothing, so the list is empty.
     */
    @Query(value = "select * from bd_company where tenant_id=?2 and dr=0 and innercode like CONCAT((select innercode from bd_company where id =?1 and dr = 0),'%') order by innercode,company_code", nativeQuery = true)
    public List<CompanyEntity> getAllOrgCompany(String id,String tenantId);
    
    /**
     * The enabled value is also required of the root row in the subquery, so a root with another
     * enabled value gives an empty list even when descendants match.
     */
    @Query(value = "select * from bd_company where tenant_id=?2 and dr=0 and enabled=?3 and innercode like CONCAT((select innercode from bd_company where id =?1 and dr = 0 and enabled=?3),'%') order by innercode,company_code", nativeQuery = true)
    public List<CompanyEntity> getAllOrgCompany(String id,String tenantId,int enabled);

    /**
     * Looks up by id alone, with no tenant condition.
     */
    @Query(value = "select * from bd_company where id=?1 and dr=0", nativeQuery = true)
    public CompanyEntity getOrgFuns(String id);

    /**
     * Largest last 4-character segment among direct children of id, meaning rows that start with
     * id's innercode and are exactly 4 characters longer. Example: parent 0001 with children
     * 00010001 and 00010003 gives "0003"; grandchild 000100030001 fails the length test. There is
     * no dr filter, so rows with dr=1 count too, and null comes back when there are no children.
     * MAX compares strings, which follows numeric order only while segments have equal width.
     */
    @Query(value = "select max(right(innercode,4)) from bd_company where tenant_id = ?2 and innercode like CONCAT((select innercode from bd_company where id=?1),'%') and length(innercode)=(select length(innercode) from bd_company where id=?1)+4 ", nativeQuery = true)
    public String getMaxInnercode(String id,String tenantId);
    
    /**
     * Same result keyed by company_code. limit 0,1 takes the first active match if the code
     * repeats within the tenant, and the child rows are not filtered by dr.
     */
    @Query(value = "select max(right(innercode,4)) from bd_company where tenant_id = ?2 and innercode like CONCAT((select innercode from bd_company where company_code=?1 and tenant_id = ?2 and dr = 0 limit 0,1),'%') and length(innercode)=(select length(innercode) from bd_company where company_code=?1 and tenant_id = ?2 and dr = 0 limit 0,1)+4 ", nativeQuery = true)
    public String getMaxInnercodeByCode(String companyCode,String tenantId);
    
    @Query(value = "select innercode from bd_company  where id=?1 and dr=0", nativeQuery = true)
    String getInnercode(String id);




    /**
     * ?1 appears on both sides of the OR, so one term searches both name and code as a substring;
     * only innercodes come back.
     */
    @Query(value = "select innercode from bd_company  where tenant_id=?2 and  dr=0 and (company_name like CONCAT('%',?1,'%') or company_code like CONCAT('%',?1,'%') )", nativeQuery = true)
    List<String> getInnercodeByName(String name,String tenantId);
    
    @Query(value = "select innercode from bd_company  where tenant_id=?2 and  dr=0 and enabled=?3 and (company_name like CONCAT('%',?1,'%') or company_code like CONCAT('%',?1,'%') )", nativeQuery = true)
    List<String> getInnercodeByName(String name,String tenantId,int enabled);

    /**
     * Same search, limited to id's subtree through an id IN subquery.
     */
    @Query(value = "select innercode from bd_company  where tenant_id=?3 and dr=0 and (company_name like CONCAT('%',?1,'%') or company_code like CONCAT('%',?1,'%')) and id in (select id from bd_company where dr=0 and innercode like CONCAT((select innercode from bd_company where id =?2 and dr = 0),'%'))", nativeQuery = true)
    List<String> getInnercodeByNameId(String name,String id,String tenantId);


    /**
     * Ancestor chain of innercode, including the row that holds it. Example: for 00010003, rows
     * 0001 and 00010003 match, while 00010004 and 0002 do not. Ordering by innercode puts the root
     * first.
     */
    @Query(value = "SELECT * FROM bd_company WHERE ?1 LIKE CONCAT(INNERCODE,'%') and dr=0 and tenant_id=?2 order by innercode", nativeQuery = true)
    public List<CompanyEntity> queryParentList(String innercode,String tenantId);
    
    @Query(value = "SELECT * FROM bd_company WHERE ?1 LIKE CONCAT(INNERCODE,'%') and dr=0 and tenant_id=?2 and enabled=?3 order by innercode", nativeQuery = true)
    public List<CompanyEntity> queryParentList(String innercode,String tenantId,int enabled);

    /**
     * Rows on the path from id down to innercode, because a row must be both an ancestor of
     * innercode and inside id's subtree. Example: innercode 000100030002 with id at 0001 gives
     * 0001, 00010003, 000100030002. The tenant is checked only inside the subquery.
     */
    @Query(value = "SELECT * FROM bd_company WHERE ?1 LIKE CONCAT(INNERCODE,'%') and dr=0  and id in (select id from bd_company where dr=0 and tenant_id=?3 and innercode like CONCAT((select innercode from bd_company where id =?2 and dr = 0),'%'))", nativeQuery = true)
    public List<CompanyEntity> queryParentListByid(String innercode,String id,String tenantId);

    /**
     * The top level is innercode of length 4. With a single-entity return, Spring Data throws
     * IncorrectResultSizeDataAccessException if a tenant has more than one active root, and
     * returns null if it has none.
     */
    @Query(value = "SELECT * FROM bd_company WHERE length(innercode) =4 and dr=0 and tenant_id=?1", nativeQuery = true)
    public CompanyEntity queryRootCompany(String tenantId);
    
    @Query(value = "SELECT * FROM bd_company WHERE length(innercode) =4 and dr=0 and enabled=?2 and tenant_id=?1", nativeQuery = true)
    public CompanyEntity queryRootCompany(String tenantId,int enabled);

    /**
     * Direct children only: the prefix plus exactly one 4-character segment, in order_num order.
     */
    @Query(value = "SELECT * FROM bd_company WHERE length(?1)+4= length(innercode) and tenant_id=?2 and  innercode like CONCAT(?1,'%') AND dr =0 order by order_num", nativeQuery = true)
    public List <CompanyEntity> queryChildCompany(String innercode,String tenantId);
    
    
    /**
     * Soft-deletes a company and its whole subtree by setting dr=1, limited to that company's
     * tenant. Both subqueries read from the derived table (select * from bd_company) b, because
     * MySQL rejects an UPDATE whose subquery reads the table being updated directly. The derived
     * table is materialised first.
     */
    @Modifying
    @Transactional
    @Query(value = "update bd_company set dr=1 where tenant_id in (select tenant_id from (select * from bd_company) b where id = ?1) and innercode like CONCAT((select innercode from (select * from bd_company) b where id= ?1),'%')", nativeQuery = true)
    void deleteCompanyById(String id);
    
    /**
     * Subtree including id, in display order. The root lookup in the subquery has no dr filter.
     */
    @Query(value = "select * from bd_company where tenant_id = ?2 and dr=0 and innercode like CONCAT((select b.innercode from bd_company b where id= ?1),'%') order by order_num,innercode", nativeQuery = true)
    public List <CompanyEntity> queryAllChildren(String id,String tenantId);
    
    /**
     * Unlike the getAllOrgCompany overload, enabled applies only to the returned rows and not to
     * the root lookup.
     */
    @Query(value = "select * from bd_company where tenant_id = ?2 and dr=0 and enabled=?3 and innercode like CONCAT((select b.innercode from bd_company b where id= ?1),'%') order by order_num,innercode", nativeQuery = true)
    public List <CompanyEntity> queryAllChildren(String id,String tenantId,int enabled);

    @Query(value = "select * from bd_company where tenant_id = ?1 and dr=0 and enabled=?2 order by order_num,innercode", nativeQuery = true)
    public List <CompanyEntity> findAll(String tenantId,int enabled);

    @Query(value = "select * from bd_company where tenant_id = ?1 and dr=0 order by order_num,innercode", nativeQuery = true)
    public List <CompanyEntity> findAll(String tenantId);
    /**
     * The enabled value is fixed at 0 instead of being passed in.
     */
    @Query(value = "select * from bd_company where tenant_id = ?2 and dr=0 and enabled=0 and innercode like CONCAT((select b.innercode from (select * from bd_company) b where id= ?1),'%') order by order_num,innercode", nativeQuery = true)
    public List <CompanyEntity> queryAllEnabledChildren(String id,String tenantId);
    
    @Query(value = "select * from bd_company where tenant_id = ?1 and dr=0 and enabled=0", nativeQuery = true)
    public List <CompanyEntity> queryAllEnabled(String tenantId);

    /**
     * Name or code search inside id's subtree that returns full rows. The subtree subquery reads
     * through a derived table, as in the delete.
     */
    @Query(value = "select * from bd_company where tenant_id = ?3 and (company_name like CONCAT('%',?1,'%') or company_code like CONCAT('%',?1,'%')) and dr=0 and innercode like CONCAT((select b.innercode from (select * from bd_company) b where id= ?2),'%') order by innercode,company_code", nativeQuery = true)
    public List <CompanyEntity> queryAllChildren(String name,String id,String tenantId);

    @Query(value = "select * from bd_company where tenant_id=?2 and (company_name like CONCAT('%',?1,'%') or company_code like CONCAT('%',?1,'%')) and dr=0   order by innercode,company_code", nativeQuery = true)
    List<CompanyEntity> queryAllChildrenByParam(String params,String tenantId);

    /**
     * If company_code matches more than one active row in the tenant, the scalar subquery fails in
     * MySQL with "Subquery returns more than 1 row".
     */
    @Query(value = "select * from bd_company where tenant_id = ?2 and dr=0 and innercode like CONCAT((select b.innercode from bd_company b where b.dr = 0 and b.company_code= ?1 and b.tenant_id = ?2 ),'%') order by innercode,company_code", nativeQuery = true)
    public List <CompanyEntity> queryAllChildrenByCode(String companyCode,String tenantId);
    
    @Query(value = "select * from bd_company where tenant_id = ?2 and dr=0 and enabled=?3 and innercode like CONCAT((select b.innercode from bd_company b where b.dr = 0 and b.company_code= ?1 and enabled=?3 and b.tenant_id = ?2 ),'%') order by innercode,company_code", nativeQuery = true)
    public List <CompanyEntity> queryAllChildrenByCode(String companyCode,String tenantId,int enabled);
    
    
    /**
     * Ids on the ancestor path of id, root first and ending with id. The tenant comes from id's
     * own row, so no tenant argument is needed.
     */
    @Query(value = "SELECT id  FROM bd_company  WHERE tenant_id in (  select tenant_id from bd_company where id = ?1  ) and dr=0 and (SELECT innercode FROM bd_company WHERE id= ?1) LIKE CONCAT(INNERCODE,'%') ORDER BY innercode", nativeQuery = true)
    public List<String> queryAllParent(String id);
    
    /**
     * Counts strict ancestors of id, excluding id itself, whose enabled is 1. A result of 0 means
     * no ancestor has that value.
     */
    @Query(value = "SELECT count(1) FROM bd_company WHERE tenant_id = ?2 and dr=0 and id!=?1 and enabled=1 and (SELECT innercode FROM bd_company WHERE id= ?1) LIKE CONCAT(INNERCODE,'%')", nativeQuery = true)
    public int queryAllUnabledParent(String id,String tenantId);

    @Query(value = "select * from bd_company as bc where bc.tenant_id=?2 and bc.innercode like ?1% and bc.dr = 0  order by bc.innercode", nativeQuery = true)
    List<CompanyEntity> getCompanysByInnerCode(String innercode,String tenantId);

    /**
     * Company of the first active staff row for userId. limit 1 keeps the scalar subquery to one
     * row when a user has several staff rows, and without ORDER BY which row is used is not fixed.
     */
    @Query(value = "select * from bd_company as bdc where bdc.id=(select bds.companyId from bd_staff as bds where bds.dr=0 and bds.userid=?1 limit 1)", nativeQuery = true)
    CompanyEntity getCompanyByUserId(String userId);

    /**
     * Spring Data expands the named array parameter into the IN list.
     */
    @Query(value = "select * from bd_company where id in (:companyIds) and dr=0 order by innercode", nativeQuery = true)
    List<CompanyEntity> initTree(@Param("companyIds") String[] companyIds);

    /**
     * JPQL rather than native SQL, so it names entity properties instead of columns.
     */
    @Modifying
    @Query(value = "update CompanyEntity c set c.innercode=?1 where c.id=?2 and c.dr=0 ")
    void updateInnerCode(String innercode, String id);

    @Query(value = "select id from bd_company  where tenant_id = ?2 and innercode=?1 and dr=0", nativeQuery = true)
    String getCompanyIdByCode(String innercode,String tenantId);

    /**
     * Longest innercode in the tenant, returned as a String. With 4-character segments, 12 means
     * three levels.
     */
    @Query(value = "SELECT Max(Length (innercode)) FROM bd_company WHERE dr=0 and tenant_id=?1 ", nativeQuery = true)
    String getMaxCodeLength(String tenantId);

    /**
     * No dr or tenant filter on the returned companies or on the link table.
     */
    @Query(value = "select * from bd_company where id in (select  company_id  from bd_company_funcs where company_func_id=?1)", nativeQuery = true)
    List<CompanyEntity> getCompanyByFunc(String companyFuncId);

    @Query(value = "select count(1) from bd_company where dr=0 and tenant_id=?1 ", nativeQuery = true)
    int getCountByDate(String tenantId);

    /**
     * Same count without the dr filter, so soft-deleted rows are included.
     */
    @Query(value = "select count(1) from bd_company where tenant_id=?1 ", nativeQuery = true)
    int getCountByDateNew(String tenantId);

    /**
     * Counts active rows whose lastmodifiedtime is strictly later than the given value.
     * countByDateNew below drops the dr filter.
     */
    @Query(value = "select count(1) from bd_company where tenant_id=?2 and dr=0 and lastmodifiedtime >?1", nativeQuery = true)
    int countByDate(String lastModifiedTime, String tenantId);

    @Query(value = "select count(1) from bd_company where tenant_id=?2 and lastmodifiedtime >?1", nativeQuery = true)
    int countByDateNew(String lastModifiedTime, String tenantId);
    /**
     * MySQL limit offset,count. With no ORDER BY, what each page holds depends on the order in
     * which the database returns rows.
     */
    @Query(value = "select * from bd_company where dr=0 and tenant_id=?3 limit ?1,?2 ", nativeQuery = true)
    List<CompanyEntity> getPageInfo(int offset, int pageSize, String tenantId);

    /**
     * Same paging with soft-deleted rows included.
     */
    @Query(value = "select * from bd_company where tenant_id=?3 limit ?1,?2 ", nativeQuery = true)
    List<CompanyEntity> getPageInfoNew(int offset, int pageSize, String tenantId);

    /**
     * Pages rows changed after the given time, including rows with dr=1.
     */
    @Query(value = "select * from bd_company where tenant_id=?4 and lastmodifiedtime >?1 limit ?2,?3 ", nativeQuery = true)
    List<CompanyEntity> getPageInfoByTime(String lastModifiedTime, int offset, int pageSize, String tenantId);

    @Query(value = "select * from bd_company where dr=0 and innercode=?1 and tenant_id=?2", nativeQuery = true)
    CompanyEntity getObjByInnercode(String innercode, String tenantId);

    /**
     * The staff lookup in the subquery is not filtered by dr.
     */
    @Query(value = "select *  from bd_company where dr=0 and id =(SELECT companyId from bd_staff where id=?1) ", nativeQuery = true)
    CompanyEntity getCompanyByStaff(String staffId);

    /**
     * Spring Data expands the list into the IN clause. There is no tenant filter.
     */
    @Query(value = "select * from bd_company where dr = 0 and id in (?1)", nativeQuery = true)
    List<CompanyEntity> getCompanys(List<String> ids);

    @Query(value = "select * from bd_company where tenant_id=?2 and  dr = 0 and innercode in (?1)", nativeQuery = true)
    List<CompanyEntity> getNamesByInnercodes(List<String> innercodes,String tenantId);

    /**
     * Other active rows with the same company_code in any tenant, excluding the row being edited.
     */
    @Query(value = "select * from bd_company where dr = 0 and id<>?1 and company_code=?2", nativeQuery = true)
    List<CompanyEntity> findCompanyByIdAndCode(String id, String code);

    /**
     * Count form of the check above; 0 means no other active row uses the code.
     */
    @Query(value = "select count(*) from bd_company where dr = 0 and id<>?1 and company_code=?2", nativeQuery = true)
    int countCompanyCode(String id, String code);

    /**
     * Single result, so duplicate active codes in a tenant make Spring Data throw.
     */
    @Query(value = "select * from bd_company where tenant_id=?2 and company_code=?1 and dr=0 ", nativeQuery = true)
    CompanyEntity findCompanyByCode(String code,String tenantId);

    @Query(value = "select * from bd_company where tenant_id=?2 and company_code=?1 and dr=0 and enabled=?3", nativeQuery = true)
    CompanyEntity findCompanyByCode(String code,String tenantId,int enabled);

    /**
     * Keeps only companies that have an active bd_finance row with is_settlement_center = 0.
     */
    @Query(value = "SELECT * FROM bd_company as bdc WHERE bdc.tenant_id=?1 and  bdc.dr=0 and bdc.id in (select bf.company_id from bd_finance bf where is_settlement_center = 0 and dr=0)", nativeQuery = true)
    List<CompanyEntity> getCompanysRelationFinance(String tenantId);

    /**
     * The tenant is filtered inside the bd_finance_audit subquery rather than on bd_company.
     */
    @Query(value = "SELECT * FROM bd_company as bdc WHERE bdc.dr=0 and bdc.id in (select company_id from bd_finance_audit where tenant_id=?1 and dr=0)", nativeQuery = true)
    List<CompanyEntity> getCompanysRelationFinanceAudit(String tenantId);
    
    /**
     * Subtree by innercode prefix, including the row itself, in no set order.
     */
    @Query(value = "select * from bd_company where dr=0 and tenant_id=?2 and  innercode like CONCAT(?1,'%')", nativeQuery = true)
    List<CompanyEntity> queryChildList(String innercode,String tenantId);

    @Query(value = "select id from bd_company  where  dr=0 and tenant_id=?2 and  (company_name like CONCAT('%',?1,'%') or company_code like CONCAT('%',?1,'%')) ", nativeQuery = true)
    List<String> getcompanyIdByName(String name,String tenantId);

    /**
     * Strict ancestors, because innercode!=?1 drops the row that holds the given code.
     */
    @Query(value = "SELECT id FROM bd_company WHERE ?1 LIKE CONCAT(INNERCODE,'%') and tenant_id=?2 and  dr=0 and innercode!=?1", nativeQuery = true)
    List<String> queryParentListIds(String innercode,String tenantId);
    
    /**
     * Ancestor innercodes including id's own, in no set order.
     */
    @Query(value = "SELECT innercode FROM bd_company WHERE tenant_id = ?2 and dr=0 and (SELECT innercode FROM bd_company WHERE id= ?1) LIKE CONCAT(INNERCODE,'%')", nativeQuery = true)
    List<String> queryAllParentInnercode(String id,String tenantId);

    /**
     * Ancestor at an exact innercode length: 4 gives the root, 8 the second level. Example:
     * 000100030002 with length 8 gives 00010003.
     */
    @Query(value = "SELECT * FROM bd_company as bdc WHERE bdc.tenant_id=?3 and  bdc.dr=0 and ?1 LIKE CONCAT(INNERCODE,'%') and length(innercode)=?2", nativeQuery = true)
    CompanyEntity getOrgParentFuns(String innercode,int length,String tenantId);

    @Query(value = "SELECT * FROM bd_company WHERE dr=0 and tenant_id=?1 and  company_type=?2 ", nativeQuery = true)
    List<CompanyEntity> findCompanysByType(String tenantId,String companyType);

    /**
     * Ancestors of id, including id, with the given company_type. Deepest comes first, so the
     * first element is the nearest match.
     */
    @Query(value = "SELECT * FROM bd_company WHERE dr=0 and tenant_id=?1 and  company_type=?2 and  (SELECT innercode FROM bd_company WHERE id= ?3) LIKE CONCAT(INNERCODE,'%') ORDER BY innercode desc", nativeQuery = true)
    List<CompanyEntity> getCompanyParentsByType(String tenantId,String companyType,String id);

    /**
     * Full ancestor chain, deepest first.
     */
    @Query(value = "SELECT * FROM bd_company WHERE dr=0 and tenant_id = ?2 and (SELECT innercode FROM bd_company WHERE id= ?1) LIKE CONCAT(INNERCODE,'%') order by innercode desc", nativeQuery = true)
    List<CompanyEntity> getCompanyParentsById(String id,String tenantId);
    
    @Query(value = "SELECT * FROM bd_company WHERE dr=0 and tenant_id = ?2 and enabled=?3 and (SELECT innercode FROM bd_company WHERE id= ?1) LIKE CONCAT(INNERCODE,'%') order by innercode desc", nativeQuery = true)
    List<CompanyEntity> getCompanyParentsById(String id,String tenantId,int enabled);

    /**
     * Descendants of companyId at an absolute innercode length. For a company at 0001, a length of
     * 8 gives its children and 12 its grandchildren.
     */
    @Query(value = "SELECT * FROM bd_company as bdc WHERE bdc.tenant_id=?3 and  bdc.dr=0 and innercode LIKE CONCAT((select innercode from bd_company where id=?1),'%') and length(innercode)=?2", nativeQuery = true)
    List<CompanyEntity> findCompanyChildsById(String companyId,int length,String tenantId);

    /**
     * Tenant-scoped companies that have an active row in bd_company_discipline. The methods down
     * to getCompanysRelationHR follow the same pattern, each with its own link table.
     */
    @Query(value = "SELECT * FROM bd_company as bdc WHERE bdc.tenant_id=?1 and  bdc.dr=0 and bdc.id in (select company_id from bd_company_discipline where dr = 0)", nativeQuery = true)
    List<CompanyEntity> getCompanysRelationDiscipline(String tenantId);

    /**
     * Also limits the result to the subtree under the innercode prefix.
     */
    @Query(value = "SELECT * FROM bd_company as bdc WHERE bdc.tenant_id=?1 and  bdc.dr=0 and bdc.innercode like CONCAT(?2,'%') and bdc.id in (select company_id from bd_company_corporate where dr = 0)", nativeQuery = true)
    List<CompanyEntity> getCompanysRelationCorporate(String tenantId, String innercode);

    @Query(value = "SELECT * FROM bd_company as bdc WHERE bdc.tenant_id=?1 and  bdc.dr=0 and bdc.id in (select company_id from bd_procurement where dr = 0)", nativeQuery = true)
    List<CompanyEntity> getCompanysRelationProcurement(String tenantId);

    @Query(value = "SELECT * FROM bd_company as bdc WHERE bdc.tenant_id=?1 and  bdc.dr=0 and bdc.id in (select company_id from bd_investment where dr = 0)", nativeQuery = true)
    List<CompanyEntity> getCompanysRelationInvestment(String tenantId);

    @Query(value = "SELECT * FROM bd_company as bdc WHERE bdc.tenant_id=?1 and  bdc.dr=0 and bdc.id in (select company_id from bd_isfinance where dr = 0)", nativeQuery = true)
    List<CompanyEntity> getCompanysRelationIsfinance(String tenantId);

    @Query(value = "SELECT * FROM bd_company as bdc WHERE bdc.tenant_id=?1 and  bdc.dr=0 and bdc.id in (select company_id from bd_company_bill where dr = 0)", nativeQuery = true)
    List<CompanyEntity> getCompanysRelationBill(String tenantId);

    @Query(value = "SELECT * FROM bd_company as bdc WHERE bdc.tenant_id=?1 and  bdc.dr=0 and bdc.id in (select company_id from bd_hr where dr = 0)", nativeQuery = true)
    List<CompanyEntity> getCompanysRelationHR(String tenantId);
    
    /**
     * Direct children by pid in order_num order. This uses the adjacency column rather than
     * innercode.
     */
    @Query(value = "select * from bd_company where tenant_id=?2 and pid=?1 and dr=0 order by order_num", nativeQuery = true)
    List<CompanyEntity> getNextCompany(String pid,String tenantId);
    
    @Query(value = "select * from bd_company where tenant_id=?2 and pid=?1 and dr=0 and enabled=?3 order by order_num", nativeQuery = true)
    List<CompanyEntity> getNextCompany(String pid,String tenantId,int enabled);

    /**
     * Excludes company_type 4 and has no tenant filter.
     */
    @Query(value = "select * from bd_company where pid=?1 and dr=0 and company_type<>4", nativeQuery = true)
    List<CompanyEntity> getNextCompanyNotVirtual(String pid);

    /**
     * Strict descendants, with the parent row itself left out.
     */
    @Query(value = "select distinct * from bd_company where dr=0 and tenant_id=?2 and innercode !=?1 and  innercode like CONCAT( ?1,'%')", nativeQuery = true)
    public List<CompanyEntity> queryChildListNotHaveThis(String innercode,String tenantId);

    @Query(value = "SELECT id FROM bd_company as bdc WHERE bdc.tenant_id=?2 and  bdc.dr=0 and innercode LIKE CONCAT((select innercode from bd_company where id=?1),'%')", nativeQuery = true)
    public List<String> queryAllIdChildren(String id,String tenantId);

    /**
     * No dr filter, so soft-deleted companies with a listed code are returned too.
     */
    @Query(value="SELECT * FROM bd_company m WHERE m.tenant_id=?2 and m.`company_code` IN (?1) ",nativeQuery = true)
    public List<CompanyEntity> findCompanysByCodeList(List<String> companyCodes,String tenantId);
    

    @Query(value = "SELECT * FROM bd_company WHERE tenant_id=?2 and dr=0 and length(innercode) =4 and company_name =?1", nativeQuery = true)
    CompanyEntity findRootCompanyByName(String name,String tanantId);
    
    @Query(value = "SELECT * FROM bd_company WHERE tenant_id=?3 and dr = 0 and pid =?1 and company_name =?2", nativeQuery = true)
    CompanyEntity findCompanyByPidAndName(String pid,String name,String tanantId);
    
    /**
     * Same segment maximum as getMaxInnercode, but children are picked by pid, with no tenant or
     * dr filter.
     */
    @Query(value = "SELECT MAX(RIGHT(innercode,4)) FROM bd_company b WHERE b.`pid` =?1", nativeQuery = true)
    String getMaxInnercodeNew(String pid);
    
    @Query(value = "SELECT * FROM bd_company WHERE tenant_id=?1 and dr=0", nativeQuery = true)
    public List<CompanyEntity> getAllCompanyMap(String tenantId);
 
	@Query(value="select * from bd_company where dr=0 and company_name=?1 and pname=?2 and tenant_id=?3",nativeQuery=true)
	public CompanyEntity getCompanyByNameAndPname(String name,String pname,String tenantId);

	/**
	 * Companies linked in bd_org_center to orgFunsId, where both the company and the link have
	 * enabled=0.
	 */
	@Query(value = "SELECT DISTINCT * FROM bd_company WHERE dr=0 and tenant_id=?1 and enabled=0 and id in (SELECT src_id FROM bd_org_center WHERE org_funs_id=?2 and dr=0 and enabled=0 AND tenant_id=?1)", nativeQuery = true)
	public List<CompanyEntity> getCompanysByCheckType(String tenantId,String orgFunsId );
	/**
	 * The linked companies that are ancestors of fatherId, or fatherId itself, deepest first.
	 */
	@Query(value = "SELECT c.* FROM (SELECT DISTINCT * FROM bd_company WHERE dr=0 AND tenant_id=?1 AND enabled=0 AND id IN (SELECT src_id FROM bd_org_center WHERE org_funs_id=?2 AND dr=0 AND enabled=0 AND tenant_id=?1)) c WHERE c.dr=0 AND c.tenant_id = ?1 AND (SELECT innercode FROM bd_company WHERE id= ?3) LIKE CONCAT(INNERCODE,'%') ORDER BY innercode DESC", nativeQuery = true)
    List<CompanyEntity> getUpCompanysByCondition(String tenantId,String orgFunsId ,String fatherId);
	/**
	 * The linked companies inside fatherId's subtree, in display order.
	 */
	@Query(value = "SELECT c.* FROM (SELECT DISTINCT * FROM bd_company WHERE dr=0 AND tenant_id=?1 AND enabled=0 AND id IN (SELECT src_id FROM bd_org_center WHERE org_funs_id=?2 AND dr=0 AND enabled=0 AND tenant_id=?1)) c WHERE c.tenant_id = ?1 AND c.dr=0 AND c.innercode LIKE CONCAT((SELECT b.innercode FROM (SELECT * FROM bd_company) b WHERE id= ?3),'%') ORDER BY order_num,innercode", nativeQuery = true)
    List<CompanyEntity> getDownCompanysByCondition(String tenantId,String orgFunsId ,String fatherId);
	
	/**
	 * Previous sibling: the row under the same pid with the largest order_num below id's. Example:
	 * siblings 1, 3, 5 with id at 3 give 1. Equal order_num values are skipped, and null means id
	 * comes first.
	 */
	@Query(value = "SELECT * FROM bd_company cmp1 WHERE cmp1.dr = '0' AND cmp1.tenant_id = :tenantId AND cmp1.order_num < (SELECT order_num FROM bd_company cmp2 WHERE cmp2.id = :id) and cmp1.pid=:pid ORDER BY order_num DESC LIMIT 1", nativeQuery = true)
	public CompanyEntity getUpCompanyById(@Param("id") String id,@Param("pid") String pid,@Param("tenantId") String tenantId);
	
	/**
	 * Next sibling: the smallest order_num above id's under the same pid, or null when id is last.
	 */
	@Query(value = "SELECT * FROM bd_company cmp1 WHERE cmp1.dr = '0' AND cmp1.tenant_id = :tenantId AND cmp1.order_num > (SELECT order_num FROM bd_company cmp2 WHERE cmp2.id = :id) and cmp1.pid=:pid ORDER BY order_num ASC LIMIT 1", nativeQuery = true)
	public CompanyEntity getDownCompanyById(@Param("id") String id,@Param("pid") String pid,@Param("tenantId") String tenantId);
	
	/**
	 * Parent through pid, with no dr filter on either row.
	 */
	@Query(value = "select * from bd_company cmp where cmp.id =(select pid from bd_company where id=:id)",nativeQuery = true)
	public CompanyEntity getFatherCompanyById(@Param("id") String id);
	
	/**
	 * Ancestor ids including companyId, nearest first.
	 */
	@Query(value = "SELECT id FROM bd_company WHERE tenant_id = :tenantId and dr=0 and (SELECT innercode FROM bd_company WHERE id= :companyId) LIKE CONCAT(INNERCODE,'%') ORDER BY innercode DESC", nativeQuery = true)
    List<String> getAllSortFather(@Param("companyId") String companyId,@Param("tenantId") String tenantId);
	
	@Query(value = "SELECT DISTINCT company_id FROM bd_company_funcs WHERE company_func_id=:id and dr=0 AND tenant_id=:tenantId", nativeQuery = true)
    List<String> getCompanyIdsByCheckBoxId(@Param("id") String id,@Param("tenantId") String tenantId);

	@Query(value = "select id from bd_company  where dr=0  and tenant_id in (  select tenant_id from bd_company where id = ?1  )  and innercode like concat((select innercode from bd_company where id = ?1), '%') order by innercode", nativeQuery = true)
	public List<String> getAllCompanyIdsById(String id);

	/**
	 * Company of the user's part-job row with cur_state=0 and property=0, where the part-job and
	 * staff rows must both have dr=0. Only the first match is taken.
	 */
	@Query(value="select o.* from bd_company o "
			+ " inner join bd_staff_partjob a on o.id = a.company_id and a.cur_state=0 and a.property=0 and a.dr = 0 "
	        + " inner join bd_staff b on a.staff_id = b.id and b.dr = 0 "
			+ " where o.dr = 0 and b.userid=?1 limit 0,1" , nativeQuery = true)
	public CompanyEntity queryCurrUserMainJob(String userId);
	
	/**
	 * Query derived from the method name by Spring Data, with no dr or tenant condition.
	 */
	public CompanyEntity findByCompanyCodeAndSourceId(String companyCode,String sourceId);

    /**
     * Integer is null when the tenant has no active rows, so unboxing it to int would throw
     * NullPointerException.
     */
    @Query(value = "select max(order_num) from bd_company where dr=0 and tenant_id=?1", nativeQuery = true)
	public Integer getMaxOrderNum(String tenantId);
	
	/**
	 * Copies pname onto every active direct child of pid.
	 */
	@Modifying
	@Query(value = "update bd_company bc set bc.pname=?2 where dr=0 and bc.pid=?1 ", nativeQuery = true)
	void updateAllSon(String pid, String pname);

	@Query(value = "select * from bd_company where dr=0 and tenant_id=?2 and source_id = ?1 ", nativeQuery = true)
	public CompanyEntity getCompanyBySourceId(String id,String tenantId);
	

	
	/**
	 * No tenant filter, so one code must be unique across tenants or the single result throws.
	 */
	@Query(value = "select * from bd_company where dr=0 and company_code = ?1 ", nativeQuery = true)
	public CompanyEntity findByCompanyCode(String companyCode);
 
	/**
	 * Unlike updateInnerCode, this native update has no dr filter.
	 */
	@Modifying
	@Query(value = "update bd_company set innercode=?2 where id=?1 ", nativeQuery = true)
	public void updateCodeId(String id,String innercode );

    /**
     * Hard delete of every row with a null innercode, in any tenant and with any dr. It returns
     * the deleted row count.
     */
    @Modifying
    @Transactional
    @Query(value = "DELETE FROM bd_company  where innercode is null ", nativeQuery = true)
    public int deleteAllIsNull();
    
    @Query(value = "select * from bd_company where dr=0 and innercode is null order by company_code", nativeQuery = true)
	public List<CompanyEntity> queryAllNull();
    
    /**
     * Ancestor chain without the root level, since length(innercode)>4 drops it.
     */
    @Query(value = "SELECT * FROM bd_company WHERE ?1 LIKE CONCAT(INNERCODE,'%') and dr=0 and tenant_id=?2 and length(innercode)>4 order by innercode", nativeQuery = true)
	public List<CompanyEntity> queryParentListForPubcloud(String innercode, String tenantId);
    
	@Query(value = "select * from bd_company where dr = 0 and tenant_id = ?3 and innercode like concat(?2,'%') and company_name like  concat('%',?1,'%')", nativeQuery = true)
	public List<CompanyEntity> searchCompanys( String companyName,String innercode, String tenantId);
	/**
	 * Roots are rows whose pid is empty or null.
	 */
	@Query(value = "select * from bd_company where tenant_id=?1 and dr=0 and (pid='' or pid is null) order by order_num", nativeQuery = true)
	List<CompanyEntity> queryCompanyRoot(String tenantId);
	@Query(value = "select * from bd_company where pid=?1 and dr=0 order by order_num", nativeQuery = true)
	List<CompanyEntity> queryCompanyByPid(String pid);
	@Query(value = "SELECT o.* FROM bd_company o WHERE o.dr=0 AND o.tenant_id = ?2 AND o.innercode IN (?1) ORDER BY o.innercode ", nativeQuery = true)
	public List<CompanyEntity> queryCompanyListByInnerCodeList(List<String> innercodes,String tenantId);
	
	/**
	 * Nearest company on id's ancestor path, id included, that is linked in bd_org_center to the
	 * org_funs row with code ?3. The inner query collects ancestor ids, bd_org_center narrows them
	 * to linked ones, and max(innercode) picks the deepest, since an ancestor's code is a prefix
	 * that sorts before its extensions. Example: with 0001 and 00010003 both linked, 00010003 is
	 * returned. Null when none is linked.
	 */
	@Query(value = "SELECT * from bd_company where dr = 0 AND tenant_id = ?2 AND innercode=(SELECT max(innercode) from bd_company where id in ( SELECT src_id from bd_org_center where src_id in ( "
            + " SELECT id  FROM bd_company  "
			+ " WHERE tenant_id in (select tenant_id from bd_company where id = ?1) and dr=0 and (SELECT innercode FROM bd_company WHERE id= ?1) LIKE CONCAT(INNERCODE,'%') ORDER BY innercode desc"
	        + " ) and dr = 0 and org_funs_id in ( SELECT id from bd_org_funs where code =?3 and tenant_id = ?2 ))"
            + " and dr =0)" , nativeQuery = true)
    public CompanyEntity queryParentFunctionBycompany(String id, String tenantId, String code);

}
