/*
 * Spring Data JPA repository of native SQL over bd_dept, where departments form a tree encoded in
 * innercode: each level adds four characters, so a root has length 4 and a child's code starts
 * with its parent's. Descendants are found with innercode LIKE parent-prefix, and ancestors with
 * the reverse test. Most reads keep only rows with dr=0, and the two bulk updates set dr=1 rather
 * than deleting, so those rows drop out of such reads. Sibling order comes from dept_order.
 * getInnercode, getMaxInnercode, getMaxDeptByComId and the max dept_order queries return the
 * values a new node's code and position can be built from.
 */
package com.dorrolin.icop.orgcenter.dept.respository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.orgcenter.dept.entity.DeptEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

/**
 * Positional markers ?1, ?2 and so on bind the method arguments in declaration order. A
 * single-entity return gives null when no row matches.
 */
public interface DeptDao extends BaseDao<DeptEntity> {
	/**
	 * Sorting by company and then innercode puts each parent right before its subtree, because a
	 * prefix sorts before longer strings that start with it.
	 */
	@Query(value = "select * from bd_dept where dr=0 and tenant_id=?1 order by company_id, innercode", nativeQuery = true)
	public List<DeptEntity> getAllDept(String tenantId);
	/**
	 * The enabled value must match on both the department and its company. Departments of a
	 * company with a different value are dropped.
	 */
	@Query(value = "SELECT * from bd_dept where tenant_id=?1 and dr=0 and enabled=?2 and company_id in (SELECT id from bd_company where tenant_id=?1 and dr=0 and enabled=?2) order by company_id, innercode", nativeQuery = true)
	public List<DeptEntity> getAllDept(String tenantId, int enabled);
	/**
	 * Siblings come out by dept_order, with innercode and dept_code breaking ties.
	 */
	@Query(value = "select * from bd_dept where company_id=?1 and dr=0 order by dept_order,innercode,dept_code", nativeQuery = true)
	public List<DeptEntity> getAllDepts(String companyId);
	
	@Query(value = "select * from bd_dept where company_id=?1 and dr=0 and enabled=?2 order by dept_order,innercode,dept_code", nativeQuery = true)
	public List<DeptEntity> getAllDepts(String companyId, int enabled);

	/**
	 * With innercode sorted first, the rows come out in depth-first tree order, and dept_order
	 * only settles equal innercodes.
	 */
	@Query(value = "select * from bd_dept where company_id=?1 and dr=0 order by innercode,dept_order,dept_code", nativeQuery = true)
	public List<DeptEntity> getAllDeptsOrderByInnerCode(String companyId);

	@Query(value = "select * from bd_dept where company_id=?1 and dr=0 and enabled=?2 order by innercode,dept_order,dept_code", nativeQuery = true)
	public List<DeptEntity> getAllDeptsOrderByInnerCode(String companyId, int enabled);
	
	/**
	 * Null when the id is unknown or the row has dr=1.
	 */
	@Query(value = "select * from bd_dept where id=?1 and dr=0", nativeQuery = true)
	public DeptEntity getDept(String deptId);
	/**
	 *
	 * @Description：获取部门最后一级编码
	 * @param：@param deptid
	 */
	@Query( value = "select max(right(innercode,4)) from bd_dept where tenant_id = ?2 and innercode like CONCAT((select innercode from bd_dept where id=?1),'%') and length(innercode)=(select length(innercode) from bd_dept where id=?1)+4 ", nativeQuery = true)
	public String getMaxInnercode(String deptid,String tenantId);

	/**
	 * Null for unknown or marked ids. getMaxInnercode above returns only the last four characters
	 * of the highest direct child code: children 00010001 and 00010003 under parent 0001 give
	 * 0003, and it gives null when there are none. Its filter does not check dr.
	 */
	@Query(value = "select innercode from bd_dept  where id=?1 and dr=0", nativeQuery = true)
	public String getInnercode(String deptid);
	/**
	 * 通过公司ID获取同级最大的部门CODE
	 * 
	 * @param companyId
	 * @return
	 */
	@Query(value = "select max(innercode) from bd_dept where dr=0 and company_id=?1 and length(innercode)=4", nativeQuery = true)
	public String getMaxDeptByComId(String companyId);

	/**
	 * 获取第一级部门
	 */
	@Query(value = "select * from bd_dept where dr=0 and company_id=?1 and length(innercode)=4 order by dept_order,innercode,dept_code", nativeQuery = true)
	public List<DeptEntity> getRootDeptByComId(String companyId);
	
	/**
	 *
	 * @Description：获取第一级部门
	 */
	@Query(value = "select * from bd_dept where dr=0 and company_id=?1 and enabled=0 and length(innercode)=4 order by dept_order,innercode,dept_code", nativeQuery = true)
	public List<DeptEntity> getRootDeptByComIdNew(String companyId);
	
	/**
	 * 获取下级部门
	 */
	@Query(value = "SELECT * FROM bd_dept WHERE company_id =?1 and length(?2)+4= length(innercode) and  innercode like CONCAT(?2,'%')  and dr=0 order by dept_order,innercode,dept_code", nativeQuery = true)
	public List<DeptEntity> queryChildDept(String companyId, String parentInnercode);

	/**
	 * 获取下级部门
	 */
	@Query(value = "SELECT * FROM bd_dept WHERE company_id =?1 and length(?2)+4= length(innercode) and  innercode like CONCAT(?2,'%')  and dr=0 and enabled=0 order by dept_order,innercode,dept_code", nativeQuery = true)
	public List<DeptEntity> queryChildDeptNew(String companyId, String parentInnercode);

	/**
	 * Ids of every live department of the company, in no fixed order.
	 */
	@Query(value = "select id from bd_dept where company_id=?1 and dr=0 ", nativeQuery = true)
	public List<String> getAllDeptIds(String companyId);

	/**
	 * 查询所有子节点,包含自己
	 *
	 * @param：@param deptid
	 * @param：@return
	 */
	@Query(value = "select * from bd_dept where dr=0 and company_id=?1 and innercode like CONCAT((select innercode from bd_dept where dr=0 and id= ?2),'%')", nativeQuery = true)
	public List<DeptEntity> queryAllChildren(String companyId, String deptid);

	/**
	 * A row matches when its own innercode is a prefix of the target's, so the target itself is
	 * included. Target 00010002 matches 0001 and 00010002.
	 */
	@Query(value = "SELECT id FROM bd_dept WHERE dr=0 and company_id=?1 and (SELECT innercode FROM bd_dept WHERE id= ?2) LIKE CONCAT(INNERCODE,'%')", nativeQuery = true)
	public List<String> queryAllParent(String companyId, String deptid);

	/**
	 * Uses the same ancestor test as queryAllParent but leaves out the department itself and
	 * counts only ancestors with enabled=1.
	 */
	@Query(value = "SELECT count(1) FROM bd_dept WHERE dr=0 and company_id=?1 and id!=?2 and enabled=1 and (SELECT innercode FROM bd_dept WHERE id= ?2) LIKE CONCAT(INNERCODE,'%')", nativeQuery = true)
	public int queryAllUnabledParent(String companyId, String deptid);

	/**
	 *
	 * @Description：通过日期和租户ID统计该日期之后修改过的部门数量
	 * @param：@param updatetime
	 * @param：@return
	 */
	@Query(value = "select count(1) from bd_dept  where lastmodifiedtime>?1 and  dr=0 and tenant_id=?2", nativeQuery = true)
	public int countByDate(String updatetime,String tenantId);
	
	/**
	 * Unlike countByDate it also counts rows with dr=1, so departments marked by deleteDeptId,
	 * which stamps lastmodifiedtime, are counted.
	 */
	@Query(value = "select count(1) from bd_dept  where lastmodifiedtime>?1 and tenant_id=?2", nativeQuery = true)
	public int countByDateNew(String updatetime,String tenantId);

	/**
	 * Takes no date: it counts all live departments of the tenant.
	 */
	@Query(value = "select count(1) from bd_dept  where tenant_id=?1 and dr=0", nativeQuery = true)
	public int getCountByDate(String tenantId);
	
	/**
	 * Counts every row of the tenant, marked ones included.
	 */
	@Query(value = "select count(1) from bd_dept  where tenant_id=?1", nativeQuery = true)
	public int getCountByDateNew(String tenantId);

	/**
	 * LIMIT ?3,?4 is MySQL offset,count, so startpage is a row offset: startpage 20 with pagesize
	 * 10 returns rows 21 to 30. There is no ORDER BY and no dr filter.
	 */
	@Query(value = "select * from bd_dept where lastmodifiedtime >?1 and tenant_id=?2 limit ?3,?4 ", nativeQuery = true)
	public List<DeptEntity> getPageInfoByTime(String updatetime,String tenantId, int startpage, int pagesize);

	/**
	 * Same offset,count paging, over live rows only.
	 */
	@Query(value = "select * from bd_dept where dr=0 and tenant_id=?1 limit ?2,?3 ", nativeQuery = true)
	public List<DeptEntity> getPageInfo(String tenantId,int startpage, int pagesize);
	
	/**
	 * Same paging, including rows with dr=1.
	 */
	@Query(value = "select * from bd_dept where tenant_id=?1 limit ?2,?3 ", nativeQuery = true)
	public List<DeptEntity> getPageInfoNew(String tenantId,int startpage, int pagesize);
	
	/**
	 * The list argument is expanded into the IN list.
	 */
	@Query(value = "select * from bd_dept where dr=0 and id in (?1)", nativeQuery = true)
	public List<DeptEntity> getDepts(List<String> ids);

	/**
	 * Sets dr=1 on the department and every descendant in the company, and stamps
	 * lastmodifiedtime. The inner select goes through the derived table b because MySQL rejects an
	 * UPDATE whose subquery reads the target table directly.
	 */
	@Modifying
	@Transactional
	@Query(value = "update bd_dept set lastmodifiedtime=now(),dr=1 where innercode like CONCAT((select b.innercode from (select * from bd_dept) b where id=?1),'%')  and company_id =?2", nativeQuery = true)
	public void deleteDeptId(String deptId, String companyId);
	
	/**
	 * Marks every live department of the company with dr=1, leaving lastmodifiedtime as it was.
	 */
	@Modifying
	@Transactional
	@Query(value = "update bd_dept set dr=1 where dr=0 and company_id=?1 ", nativeQuery = true)
	public void delAllDeptByCompanyId(String companyId);

	/**
	 * Code uniqueness is checked across all companies of the tenant, not within one. Passing the
	 * department's own id excludes it when editing.
	 */
	@Query(value = "select * from bd_dept where  dr=0 and id<>?1 and dept_code=?2 and tenant_id=?3", nativeQuery = true)
	public List<DeptEntity> findDeptByIdAndCode(String id, String deptCode, String tenantId);
	
	/**
	 * The name check is limited to one company, unlike the tenant-wide code check above. Passing
	 * the department's own id leaves it out.
	 */
	@Query(value = "select * from bd_dept where  dr=0 and company_id=?1 and id<>?2 and dept_name=?3", nativeQuery = true)
	public List<DeptEntity> findDeptByIdAndName(String companyId, String id, String deptName);
	
	/**
	 * Reads bd_dept by id, giving the same rows as getDepts.
	 */
	@Query(value = "select * from bd_dept as bd where bd.id in (?1) and bd.dr=0 ", nativeQuery = true)
	public List<DeptEntity> getPostionsByIds(List<String> positioIds);

	/**
	 * The company code picks one company. The company innercode prefix then matches that company
	 * and all its descendant companies, so departments of the whole company subtree are returned.
	 */
	@Query(value = "SELECT * FROM bd_dept f WHERE tenant_id=?2 and f.dr=0 and f.company_id IN (SELECT k.id FROM bd_company k WHERE k.innercode LIKE CONCAT((SELECT b.innercode FROM bd_company b WHERE b.company_code= ?1 AND b.dr = 0 and b.tenant_id=?2 ),'%')) order by f.company_id, f.innercode", nativeQuery = true)
	public List<DeptEntity> getAllDeptByCompanyCode(String companyCode,String tenantId);

	/**
	 * If the company with that code has a different enabled value, the innercode subquery yields
	 * null. CONCAT with null is null, so nothing matches.
	 */
	@Query(value = "SELECT * FROM bd_dept f WHERE tenant_id=?2 and f.dr=0 and f.enabled=?3 and f.company_id IN (SELECT k.id FROM bd_company k WHERE k.innercode LIKE CONCAT((SELECT b.innercode FROM bd_company b WHERE b.company_code= ?1 AND b.dr = 0 and enabled=?3 and b.tenant_id=?2 ),'%')) order by f.company_id, f.innercode", nativeQuery = true)
	public List<DeptEntity> getAllDeptByCompanyCode(String companyCode,String tenantId, int enabled);

	/**
	 * Substring match: deptName "sales" matches any name containing it. Any % or _ in the argument
	 * acts as a wildcard.
	 */
	@Query(value = "select * from bd_dept where company_id=?1 and dr=0 and dept_name like CONCAT('%',?2,'%') ", nativeQuery = true)
	public List<DeptEntity> getDeptsByComIdAndName(String companyId, String deptName);

	@Query(value = "select * from bd_dept where company_id=?1 and dr=0 and enabled=?3 and dept_name like CONCAT('%',?2,'%') ", nativeQuery = true)
	public List<DeptEntity> getDeptsByComIdAndName(String companyId, String deptName, int enabled);
	
	/**
	 * Resolves the staff row's deptid. Null when either the staff row or the department is missing
	 * or marked.
	 */
	@Query(value = "select * from bd_dept as bdd where bdd.id=(select bds.deptid from bd_staff as bds where bds.id=?1 and bds.dr=0 ) and bdd.dr=0", nativeQuery = true)
	public DeptEntity getDeptByStaffId(String staffId);

	/**
	 * Returns the same ancestors as queryAllParent, as entities, root first because shorter codes
	 * sort first.
	 */
	@Query(value = "SELECT * FROM bd_dept WHERE dr=0 and company_id=?1 and (SELECT innercode FROM bd_dept WHERE id= ?2) LIKE CONCAT(INNERCODE,'%') order by INNERCODE", nativeQuery = true)
	public List<DeptEntity> queryAllParentEntity(String companyId, String deptid);

	/**
	 * limit 0,1 keeps one row when several share the code. Without ORDER BY, which row is kept is
	 * not fixed.
	 */
	@Query(value = "select * from bd_dept where dr=0 and dept_code = ?1 and tenant_id=?2 limit 0,1", nativeQuery = true)
	DeptEntity findDeptByCode(String pdeptCode,String tenantId);

	/**
	 * Ids of the department and all its descendants, read through derived table b as in
	 * deleteDeptId.
	 */
	@Query(value = "select id from bd_dept where dr=0 and company_id=?1 and tenant_id=?3 and innercode like CONCAT((select b.innercode from (select * from bd_dept) b where id= ?2),'%')", nativeQuery = true)
	public List<String> queryAllIdChildren(String companyId, String id,String tenantId);

	/**
	 * The lengths choose tree levels: companyInnercodeLength 4 and deptInnercodeLength 8 find
	 * second-level departments under a top-level company with that name.
	 */
	@Query(value = "select * from bd_dept where dr=0  and tenant_id=?1 and dept_name=?4 and LENGTH(innercode)=?5 and company_id in(SELECT id from bd_company where company_name=?2 and dr=0 and tenant_id=?1 and LENGTH(innercode)=?3)", nativeQuery = true)
	List<DeptEntity> findByCompanyNameAndDeptName(String tenantId, String companyName, Integer companyInnercodeLength, String deptName, Integer deptInnercodeLength);

	/**
	 * Treats a null pid as the root. The single-entity return expects at most one match.
	 */
	@Query(value = "select * from bd_dept where dr='0' and tenant_id=?2 and dept_name=?1 and pid is null", nativeQuery = true)
	DeptEntity findRootDeptByPdeptName(String pdeptName,String tenantId);

	/**
	 * Finds a child by parent id and name within the tenant.
	 */
	@Query(value = "select * from bd_dept where dr='0' and tenant_id=?3 and dept_name=?2 and pid=?1", nativeQuery = true)
	DeptEntity findDeptByPidAndName(String pid, String deptName,String tenantId);

	/**
	 * No tenant or company filter, so it returns every live row with that code.
	 */
	@Query(value = "select * from bd_dept where dr='0' and dept_code=?1", nativeQuery = true)
    List<DeptEntity> findDeptsByCodeList(String deptCode);

    /**
     * LEFT(innercode,?3)=?4 keeps nodes under the given ancestor. Name X with selfLength 12, level
     * 4 and parentInnercode 0001 finds third-level departments named X under root 0001.
     */
    @Query(value = "select * from bd_dept where dr=0 and dept_name=?1 and LENGTH(innercode)=?2 and LEFT(innercode,?3)=?4 and tenant_id=?5 ", nativeQuery = true)
	List<DeptEntity> getByNameAndLevel(String name, Integer selfLength, Integer level, String parentInnercode,String tenantId);

	/**
	 * Finds departments with this name at one tree level within a company.
	 */
	@Query(value = "select * from bd_dept where dr=0 and dept_name=?1 and LENGTH(innercode)=?2 and company_id=?3", nativeQuery = true)
	List<DeptEntity> getByNameAndCompanyId(String deptName, int innercodeLength, String companyId);


	/**
	 * UNION of the user's main department (bd_staff.deptid) and part-time departments whose
	 * cur_state is in curStates. UNION drops duplicate rows, so a department reached both ways
	 * appears once. Neither side filters dr.
	 */
	@Query(value = "SELECT dept.* FROM bd_dept dept JOIN bd_staff staff ON dept.`id` = staff.`deptid` AND staff.`userid` = ?1 " +
				   "UNION " +
				   "SELECT d.* FROM bd_dept d JOIN bd_staff_partjob pt ON d.`id` = pt.`dept_id` AND pt.`cur_state` IN(?2) " +
				   "JOIN bd_staff s ON pt.`staff_id` = s.`id` AND s.`userid` = ?1", nativeQuery = true)
	List<DeptEntity> getAllDeptsByUserId(String userId, List<Integer> curStates);

    /**
     * Ids of live departments in the company and all its live descendant companies, found by
     * company innercode prefix.
     */
    @Query(value = "select id from bd_dept where company_id IN (SELECT id FROM bd_company	WHERE dr=0 and innercode LIKE concat((SELECT innercode FROM bd_company WHERE id =?1 ),'%')) and tenant_id=?2 and dr=0 ", nativeQuery = true)
	List<String> queryAllIdByByCompanyId(String companyId,String tenantId);
	/**
	 * The enabled value must match on both the companies and the departments.
	 */
	@Query(value = "select id from bd_dept where company_id IN (SELECT id FROM bd_company	WHERE dr=0 and enabled=?3 and innercode LIKE concat((SELECT innercode FROM bd_company WHERE id =?1 ),'%')) and tenant_id=?2 and dr=0 and enabled=?3", nativeQuery = true)
	List<String> queryAllIdByByCompanyId(String companyId,String tenantId, int enabled);


	/**
	 * No dr filter. Null when the id is unknown.
	 */
	@Query(value = "select dept_order from bd_dept where id = ?1",nativeQuery = true)
    Integer getDeptOrderById(String id);
	/**
	 * Previous sibling: among live rows with the same pid, the one with the highest dept_order
	 * below this department's. With orders 1, 3 and 5 and current 3, it returns the row with 1,
	 * and null for the first.
	 */
	@Query(value = "SELECT * FROM bd_dept WHERE dr=0 and company_id=?3 and tenant_id=?4 and pid=?2 and dept_order<(select dept_order from bd_dept where id=?1) ORDER BY dept_order DESC LIMIT 1", nativeQuery = true)
	public DeptEntity getUpDeptEntity(String id, String pid, String companyId, String tenantId);
	/**
	 * Next sibling: with orders 1, 3 and 5 and current 3, it returns the row with 5, and null for
	 * the last.
	 */
	@Query(value = "SELECT * FROM bd_dept WHERE dr=0 and company_id=?3 and tenant_id=?4 and pid=?2 and dept_order>(select dept_order from bd_dept where id=?1) ORDER BY dept_order asc LIMIT 1", nativeQuery = true)
	public DeptEntity getDownDeptEntity(String id, String pid, String companyId, String tenantId);

	/**
	 * A root-level version is needed because pid = NULL is never true in SQL, so getUpDeptEntity
	 * cannot match roots.
	 */
	@Query(value = "SELECT * FROM bd_dept WHERE dr=0 and company_id=?2 and tenant_id=?3 and pid is null and dept_order<(select dept_order from bd_dept where id=?1) ORDER BY dept_order DESC LIMIT 1", nativeQuery = true)
	public DeptEntity getUpDeptEntityExtra(String id, String companyId, String tenantId);
	/**
	 * Root-level counterpart of getDownDeptEntity, for departments whose pid is null.
	 */
	@Query(value = "SELECT * FROM bd_dept WHERE dr=0 and company_id=?2 and tenant_id=?3 and pid is null and dept_order>(select dept_order from bd_dept where id=?1) ORDER BY dept_order asc LIMIT 1", nativeQuery = true)
	public DeptEntity getDownDeptEntityExtra(String id, String companyId, String tenantId);

	/**
	 * Null, not zero, when the parent has no live children, which is why it returns Integer.
	 */
	@Query(value = "select max(dept_order) from bd_dept where dr=0 and tenant_id = ?2 and pid = ?1", nativeQuery = true)
	public Integer getMaxDeptOrderByPid(String pid, String tenantId);
	/**
	 * Highest dept_order among the company's root departments (innercode length 4), or null when
	 * there are none.
	 */
	@Query(value = "select max(dept_order) from bd_dept where dr=0 and tenant_id = ?2 and company_id = ?1 and length(innercode)=4 ", nativeQuery = true)
	public Integer getMaxDeptOrderByCompanyId(String companyId,String tenantId);

	/**
	 * Ids of live departments across the listed companies. The list is expanded into the IN list.
	 */
	@Query(value = "select id from bd_dept where dr=0 and tenant_id = ?2 and company_id in (?1)", nativeQuery = true)
    List<String> getAllDeptIdsByCompanyIds(List<String> companyIds,String tenantId);
	/**
	 * Resolves a department code within the one company that has the given company code.
	 */
	@Query(value = "SELECT bd.* FROM bd_dept bd INNER JOIN bd_company bc ON bc.`company_code` = ?1 AND bc.`id` = bd.`company_id` AND bc.`dr` = 0 AND bc.`tenant_id` = ?3 WHERE bd.dr=0 AND bd.`dept_code` = ?2 AND bd.tenant_id=?3" , nativeQuery = true)
    DeptEntity getByCompanyCodeAndDeptCode(String companyCode, String deptCode,String tenantId);

	/**
	 * Direct children by pid rather than by innercode, in no fixed order.
	 */
	@Query(value = "select * from bd_dept where dr=0 and company_id=?1 and pid=?2", nativeQuery = true)
	public List<DeptEntity> getNextByCompanyIdAndPid(String companyId, String pid);

	/**
	 * Physically deletes every row with a null innercode, marked or not, and returns the number of
	 * rows removed.
	 */
	@Modifying
	@Transactional
	@Query(value = "DELETE FROM bd_dept where innercode is null ", nativeQuery = true)
	public int deleteAllIsNull();

	/**
	 * Prefers a code match: (dept_code=?2) is 1 for a code match and 0 for a name-only match, so
	 * DESC sorts code matches first. With code D01 and name Sales, it returns the D01 row even
	 * when another row is named Sales.
	 */
	@Query(value = "SELECT bd.* FROM bd_dept bd INNER JOIN bd_company bc ON bc.`company_code` = ?1 AND bc.`id` = bd.`company_id` AND bc.`dr` = 0 AND bc.`tenant_id` = ?4 WHERE bd.dr=0 AND (bd.`dept_code` = ?2 or bd.`dept_name` = ?3) AND bd.tenant_id=?4 ORDER BY (bd.`dept_code` = ?2) DESC LIMIT 1" , nativeQuery = true)
	DeptEntity getByCompanyCodeAndCodeOrName(String companyCode, String deptCode, String deptName, String tenantId);

	/**
	 * Live rows with a null innercode. The prefix queries cannot place these in the tree.
	 */
	@Query(value = "select * from bd_dept where dr=0 and innercode is null ", nativeQuery = true)
	List<DeptEntity> queryAllNull();
}
