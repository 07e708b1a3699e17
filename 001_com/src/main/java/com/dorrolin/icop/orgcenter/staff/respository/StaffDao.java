/*
 * Spring Data JPA repository over the bd_staff table, read mostly through native SQL plus a few
 * JPQL queries on StaffEntity. Rows are soft-deleted: deleteStaffBatch sets dr to 1, and most
 * reads keep only dr=0 or dr!=1, while the methods whose names end in New leave out that filter
 * and so also return deleted rows. Most lookups are scoped by tenant_id. Subtree queries match
 * bd_company.innercode by prefix. Queries on extra posts join bd_staff_partjob, where property 0
 * means a main post, property 1 a special post, and cur_state=0 a current one. Paged methods take
 * a raw row offset and a page size for LIMIT, and each has a matching count method that returns
 * the total.
 */
package com.dorrolin.icop.orgcenter.staff.respository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.orgcenter.staff.entity.StaffEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;
import org.springframework.transaction.annotation.Transactional;

/**
 * 人员dao
 * 删除采用修改dr的方式直接进行
 */
public interface StaffDao extends BaseDao<StaffEntity> {

	/**
	 * 删除批量
	 * @param ids
	 * @return 将关联人员的dr字段更新为1
	 */
	@Modifying
	@Transactional
	@Query(value = "update bd_staff set dr=1 where id in (?1)",nativeQuery=true)
	void deleteStaffBatch(List<String> ids);
	
	/**
	 * 根据ID查询人员信息，此处排除dr=1的数据
	 * @param id
	 * @return
	 */
	@Query(value = "select * from  bd_staff t where t.dr != 1 and t.id = ?1",nativeQuery=true)
	StaffEntity findById(String id);

	/*
	* 根据name查询人员信息，此处排除dr=1的数据
	* @param name
	* @param tenantId
	* @return
	*/
	@Query(value = "select * from  bd_staff t where t.dr != 1 and t.name = ?1 and tenant_id=?2",nativeQuery=true)
	List<StaffEntity> findByName(String name,String tenantId);
	
	/**
	 * 根据code查询人员信息，此处排除dr=1的数据
	 * @param code
	 * @return
	 */
	@Query(value = "select * from  bd_staff t where t.dr != 1 and t.code = ?1 and tenant_id=?2",nativeQuery=true)
	StaffEntity findByCode(String code,String tenantId);
	
	
	/**
	 * 获取人员code 的个数
	 *
	 * @param code
	 * @return
	 */
	@Query(value = "SELECT COUNT(1) FROM bd_staff WHERE CODE = ?1 and tenant_id=?2 and dr=0", nativeQuery = true)
	int getCodeCount(String code,String tenantId) ;

	/**
	 * 根据部门ids获取其下关联人员
	 * @param deptIds
	 * @return
	 */
	@Query(value="SELECT id FROM bd_staff t WHERE t.dr != 1 and t.deptid in ?1",nativeQuery = true)
	List<String> getStaffIdsByDeptIds(String[] deptIds);

	/**
	 * 根据staffId集合获取其下的userid
	 * @param staffIds
	 * @return
	 */
	@Query(value="SELECT userid FROM bd_staff t WHERE t.dr != 1 and t.userid is not null and t.id in ?1 group by userid ",nativeQuery = true)
	List<String> getUserIdsByStaffIds(List<String> staffIds);

	/**
	 * 根据部门ids获取其下关联人员的userid
	 * @param deptIds
	 * @return
	 */
	@Query(value="SELECT userid FROM bd_staff t WHERE t.dr != 1 and t.userid is not null and t.deptid in ?1 group by userid ",nativeQuery = true)
	List<String> getUserIdsByDeptIds(String[] deptIds);

	/**
	 * 根据部门ids获取其下特聘人员的userid
	 * @param deptIds
	 * @return
	 */
	@Query(value="SELECT userid FROM bd_staff_partjob as p INNER JOIN bd_staff as s on p.staff_id=s.id WHERE p.dr =0 and p.property=1 and p.dept_id in ?1 group by userid ",nativeQuery = true)
	List<String> getUserIdsPartjobByDeptIds(String[] deptIds);
	
	/**
	 * 根据帐号id查询人员信息，此处排除dr=1的数据
	 * @param userid
	 * @return
	 */
	@Query(value = "select * from  bd_staff  where dr != 1 and userid = ?1 ",nativeQuery=true)
	List<StaffEntity>  getStaffByUserId(String userid);


	/**
	 * 根据userid查询所在公司（主职和在任兼职）的innercode
	 * @param userId
	 * @return
	 */
	@Query(value = "select o.* from (" +
			" select bc.innercode from bd_company as bc " +
			"  inner join bd_staff as bs on bc.id = bs.companyid and bs.dr=0 " +
			" where bc.dr=0 and bs.userid=?1 " +
			" union " +
			" select bc.innercode from bd_company as bc " +
			" inner join bd_staff_partjob as bsp on bc.id = bsp.company_id and bsp.dr=0 " +
			" inner join bd_staff as bs on bsp.staff_id = bs.id and bs.dr=0 " +
			" where bs.userid=?1 and bc.dr=0 and bsp.cur_state=0 " +
			" ) o order by innercode asc",nativeQuery=true)
	List<String> getCompanyInnerCodeByUserId(String userId);
	
	/**
	 * 根据部门id获取人员信息
	 * @param deptid
	 * @return
	 */
	@Query(value = "select * from  bd_staff t where t.dr != 1 and t.deptid=?1 ",nativeQuery=true)
	List<StaffEntity>  getStaffByDeptId(String deptid);


	/**
	 * Returns the userid of each staff row in the tenant that is not soft-deleted and has a linked
	 * account. The filter is dr != 1, so any dr value other than 1 passes, and a row whose dr is
	 * NULL is dropped because the comparison is not true. The query has no DISTINCT or GROUP BY,
	 * so one account linked to several staff rows appears once per row. For example, two live rows
	 * sharing userid U give a list that holds U twice. Only NULL userids are removed; rows with an
	 * empty userid are kept.
	 */
	@Query(value = "select t.userid from bd_staff t where t.dr != 1 and t.tenant_id=?1 and t.userid is not null",nativeQuery = true)
	List<String> getUserIdsRelationStaffs(String tenantId);

	/**
	 * 根据岗位id获取人员信息
	 * @param postionid
	 * @return
	 */
	@Query(value = "select * from  bd_staff t where t.dr != 1 and t.position=?1 ",nativeQuery=true)
	List<StaffEntity>  getStaffByPostionId(String postionid);
	
	/**
	 * 根据帐号id查询人员信息，此处排除dr=1的数据
	 * @param userid
	 * @return
	 */
	@Query(value = "select * from  bd_staff  where dr != 1 and userid = ?1 ",nativeQuery=true)
	List<StaffEntity>  getStaffByUserListId(String userid);


	/**
	 * 根据公司id获取人员信息
	 * @param companyid
	 * @return
	 */
	@Query(value = "select * from  bd_staff t where t.dr != 1 and t.companyid=?1 ",nativeQuery=true)
	List<StaffEntity>  getStaffByCompany(String companyid);

	/**
	 * 根据公司id获取下面所有的员工userid
	 * @param companyId
	 * @param tenantId
	 * @return
	 */
	@Query(value = "SELECT distinct bs.userid FROM bd_staff bs " +
			"LEFT JOIN bd_staff_partjob bsp ON bsp.staff_id = bs.id " +
			"WHERE bs.dr = 0 AND bs.tenant_id = ?2 AND bs.userid IS NOT NULL AND bsp.dr = 0 AND bsp.cur_state=0 AND bs.is_user=1 AND bsp.tenant_id = ?2 AND bsp.company_id =?1 ",nativeQuery = true)
	List<String >  getUserIdByCompanyId(String companyId,String tenantId);

	/**
	 * 根据公司ids 查询人员信息
	 * @return
	 */

	@Query("select u from StaffEntity u where u.dr=0 and u.companyId in (:pks)")
	List<StaffEntity>  getStaffByCompanys(@Param("pks")String[] pks);

	/**
	 * 根据岗位ids 查询人员信息
	 * @return
	 */

	@Query("select u from StaffEntity u where u.dr=0 and u.tenantId=:tenantId and u.positionId in (:pks) ")
	List<StaffEntity>  getStaffByDeptId(@Param("pks")String[] pks,@Param("tenantId")String tenantId);

	/**
	 * 获取人员身份证号的 个数
	 *
	 * @param credentialCode
	 * @param tenantId
	 * @return
	 */
	@Query(value = "SELECT COUNT(1) FROM bd_staff WHERE dr=0 and credential_code = ?1 and tenant_id=?2", nativeQuery = true)
	int getCredentialCodeCount(String credentialCode, String tenantId) ;

	/**
	 * 根据岗位Id集合获取人员的userid
	 * @param positionIds 岗位id集合
	 * @return
	 */
	@Query(value = "select distinct o.userid from bd_staff o " +
			" inner join bd_staff_partjob a on o.id = a.staff_id and a.cur_state=0 and a.dr=0 " +
			" where o.dr=0 and a.position in(?1) and o.userid is not null and o.userid <> '' ",nativeQuery = true)
	List<String> getUserIdsByPositionIds(List<String> positionIds);

	/**
	 * 根据岗位字典Id集合获取人员的userid
	 * @param dictIds 岗位字典id集合
	 * @return
	 */
	@Query(value = "select distinct o.userid from bd_staff o " +
			" inner join bd_staff_partjob a on o.id = a.staff_id and a.dr=0 and cur_state=0 " +
			" where o.dr=0 and a.position in ( " +
			"		select id from bd_position WHERE dictionary_id in(?1) and dr=0 " +
			" ) and o.userid is not null ",nativeQuery = true)
	List<String> getUserIdsFromStaffByPositionDictIds(List<String> dictIds);

	/**
	 * 根据岗位字典Id集合获取公司下人员的userid
	 * @param companyId 公司id
	 * @param dictIds 岗位字典id集合
	 * @return
	 */
	@Query(value = "select distinct o.userid from bd_staff o " +
			" inner join bd_staff_partjob a on o.id = a.staff_id and a.dr=0 and a.cur_state=0 and a.company_id = ?1 " +
			" where o.dr=0 and a.position in ( " +
			"		select id from bd_position WHERE dept_id in(select id from bd_dept where company_id=?1 and dr=0) and dictionary_id in(?2) and dr=0 " +
			" ) and o.userid is not null ",nativeQuery = true)
	List<String> getUserIdsFromStaffByPositionDictIds(String companyId, List<String> dictIds);

	/**
	 * 根据岗位字典Id集合获取多个公司下人员的userid
	 * @param companyIds 公司id集合
	 * @param dictIds 岗位字典id集合
	 * @return
	 */
	@Query(value = "select distinct o.userid from bd_staff o " +
			" inner join bd_staff_partjob a on o.id = a.staff_id and a.dr=0 and a.cur_state=0 and a.company_id in (?1) " +
			" where o.dr=0 and a.position in ( " +
			"		select id from bd_position WHERE dept_id in(select id from bd_dept where company_id in (?1) and dr=0) and dictionary_id in(?2) and dr=0 " +
			" ) and o.userid is not null ",nativeQuery = true)
	List<String> getUserIdsFromStaffByPositionDictIds(List<String> companyIds, List<String> dictIds);

	/**
	 * 根据岗位和部门获取职员（主岗）信息
	 *
	 * @param positionId
	 * @param deptId
	 * @return
	 */

	@Query(value = "select distinct bs.id,bs.userid, bs.name,bd.id as dept_id,bd.dept_name,bp.id as position_id,bp.position_name,bsp.property,bs.companyId from bd_staff as bs \n" +
			"left join bd_dept as bd on bd.id=bs.deptid\n" +
			"left join bd_position as bp on bp.id=bs.position\n" +
			"left join bd_staff_partjob as bsp on bsp.staff_id=bs.id\n" +
			"where bs.position = ?1 and bs.dr=0 and bs.deptid=?2 and bsp.position= ?1 and bsp.property=0 ",nativeQuery = true)
	List<Object[]> getStaffByPositionId(String positionId, String deptId);


	/**
	 * 根据岗位查询职员
	 *
	 * @param positionId 岗位id
	 * @return
	 */

	@Query(value = "select distinct bs.id,bs.userid, bs.name,bd.id as dept_id,bd.dept_name,bp.id as position_id,bp.position_name,bsp.property,bs.companyId from bd_staff as bs \n" +
			"left join bd_dept as bd on bd.id=bs.deptid\n" +
			"left join bd_position as bp on bp.id=bs.position\n" +
			"left join bd_staff_partjob as bsp on bsp.staff_id=bs.id\n" +
			"where bs.position = ?1 and bs.dr=0 and bsp.position= ?1 and bsp.property=0 " +
			"union " +
			"select bspc.staff_id,bsc.userid,bsc.name,bdc.id as dept_id,bdc.dept_name,bpc.id as position_id,bpc.position_name,bspc.property,bspc.company_id  from bd_staff_partjob as bspc \n" +
			"left join bd_staff as bsc on bsc.id=bspc.staff_id\n" +
			"left join bd_dept as bdc on bspc.dept_id=bdc.id\n" +
			"left join bd_position as bpc on bspc.position = bpc.id \n" +
			"where  bspc.dr=0 and bspc.property=1 and bspc.position =?1 ",nativeQuery = true)
	List<Object[]> getStaffAndJobPartByPositionId(String positionId);

	/**
	 * 根据lastModifiedTime时间获取人员总条数
	 * @param lastModifiedTime 时间起点
	 * @return
	 */
	@Query(value = "select count(1) from bd_staff where lastmodifiedtime > ?1 and dr=0 and tenant_id=?2",nativeQuery = true)
	int countByDate(String lastModifiedTime,String tenantId);

	/**
	 * 根据lastModifiedTime时间获取人员总条数
	 * @param lastModifiedTime 时间起点
	 * @return
	 */
	@Query(value = "select count(1) from bd_staff where lastmodifiedtime > ?1 and tenant_id=?2",nativeQuery = true)
	int countByDateNew(String lastModifiedTime,String tenantId);

	/**
	 * 根据lastModifiedTime时间和分页参数获取人员信息
	 * @param lastModifiedTime 时间起点
	 * @param start 分页起点
	 * @param pageSize 单页显示数量
	 * @return
	 */
	@Query(value = "select * from bd_staff where lastmodifiedtime > ?1 and tenant_id=?4 and dr=0 limit ?2,?3",nativeQuery = true)
	List<StaffEntity> getPageInfoByTime(String lastModifiedTime,int start,int pageSize,String tenantId);

	/**
	 * 根据lastModifiedTime时间和分页参数获取人员信息
	 * @param lastModifiedTime 时间起点
	 * @param start 分页起点
	 * @param pageSize 单页显示数量
	 * @return
	 */
	@Query(value = "select * from bd_staff where lastmodifiedtime > ?1 and tenant_id=?4 limit ?2,?3",nativeQuery = true)
	List<StaffEntity> getPageInfoByTimeNew(String lastModifiedTime,int start,int pageSize,String tenantId);

	/**
	 * 根据分页参数获取人员信息
	 * @param start 分页起点
	 * @param pageSize 单页显示数量
	 * @return
	 */
	@Query(value = "select * from bd_staff where dr=0 and tenant_id=?3 limit ?1,?2",nativeQuery = true)
	List<StaffEntity> getPageInfo(int start,int pageSize,String tenantId);

	/**
	 * 根据分页参数获取人员信息
	 * @param start 分页起点
	 * @param pageSize 单页显示数量
	 * @return
	 */
	@Query(value = "select * from bd_staff where tenant_id=?3 limit ?1,?2",nativeQuery = true)
	List<StaffEntity> getPageInfoNew(int start,int pageSize,String tenantId);

	/**
	 * 获取全部人员总条数
	 *
	 * @return
	 */
	@Query(value = "select count(1) from bd_staff where dr=0 and tenant_id=?1",nativeQuery = true)
	int totalCount(String tenantId);

	/**
	 * 获取全部人员总条数
	 *
	 * @return
	 */
	@Query(value = "select count(1) from bd_staff where tenant_id=?1",nativeQuery = true)
	int totalCountNew(String tenantId);

	/**
	 * Fuzzy search inside one company. It keeps live rows (dr=0) whose companyId equals the first
	 * argument and whose name contains the second argument anywhere, built as CONCAT('%',
	 * staffName, '%'). For example, staffName "an" becomes the pattern %an%, which matches any
	 * name with "an" at its start, middle or end. The argument is not escaped, so a % or _ inside
	 * it still acts as a LIKE wildcard. There is no tenant_id condition; the company id alone sets
	 * the scope. The result has no ORDER BY and no LIMIT, so every match comes back in the order
	 * the database returns it.
	 */
	@Query(value = "select * from bd_staff as bds where bds.companyId=?1 and bds.name  like CONCAT('%',?2,'%') and bds.dr=0",nativeQuery = true)
	List<StaffEntity> getStaffByCompanyIdAndName(String companyId,String staffName);


	/**
	 * 根据岗位和部门获取职员（主岗）id
	 *
	 * @param positionId 岗位id
	 * @param deptId 部门id
	 * @return
	 */

	@Query(value = "select distinct bs.id from bd_staff as bs \n" +
			"left join bd_dept as bd on bd.id=bs.deptid\n" +
			"left join bd_position as bp on bp.id=bs.position\n" +
			"left join bd_staff_partjob as bsp on bsp.staff_id=bs.id\n" +
			"where bs.position = ?1 and bs.dr=0 and bs.deptid=?2 and bsp.position= ?1 and bsp.property=0 ",nativeQuery = true)
	List<String> getStaffByPositionIdGetStaffId(String positionId, String deptId);


	/**
	 * 根据岗位查询职员
	 *
	 * @param positionId 岗位id
	 * @return
	 */

	@Query(value = "select distinct bs.id from bd_staff as bs \n" +
			"left join bd_dept as bd on bd.id=bs.deptid\n" +
			"left join bd_position as bp on bp.id=bs.position\n" +
			"left join bd_staff_partjob as bsp on bsp.staff_id=bs.id\n" +
			"where bs.position = ?1 and bs.dr=0 and bsp.position= ?1 and bsp.property=0 " +
			"union " +
			"select bspc.staff_id from bd_staff_partjob as bspc \n" +
			"left join bd_staff as bsc on bsc.id=bspc.staff_id\n" +
			"left join bd_dept as bdc on bspc.dept_id=bdc.id\n" +
			"left join bd_position as bpc on bspc.position = bpc.id \n" +
			"where  bspc.dr=0 and bspc.property=1 and bspc.position =?1 ",nativeQuery = true)
	List<String> getStaffAndJobPartByPositionIdGetStaffId(String positionId);


	/**
	 * 获取当前人员所在公司机构下一部门中没有在职的人员
	 *
	 * @param companyId 当前人员所在公司id
	 * @param deptId    当前人员所在部门id
	 * @return
	 */

	@Query(value = "select bs.* from bd_staff bs inner join bd_company bc on bs.companyid = bc.id " +
			"WHERE bc.innercode like concat((select innercode from bd_company where id=?4),'%') " +
			"and bs.dr=0 and bs.deptId <> ?2 and bs.id not in (select bsp.staff_id from bd_staff_partjob bsp where bsp.company_id=?1 and bsp.dept_id=?2 and bsp.dr=0 and bsp.cur_state=0) " +
			"and (bs.name like CONCAT('%',?3,'%') or bs.code like CONCAT('%',?3,'%')) " +
			"ORDER BY staff_order LIMIT ?5,?6", nativeQuery = true)
	List<StaffEntity> getNoPartStaff(String companyId, String deptId, String key, String rootCompanyId, int start, int pageSize);


	/**
	 * 获取当前人员所在公司机构下一部门中没有在职的人员总数
	 *
	 * @param companyId 当前人员所在公司id
	 * @param deptId    当前人员所在部门id
	 * @return
	 */

	@Query(value = "select count(*) from bd_staff bs inner join bd_company bc on bs.companyid = bc.id " +
			"WHERE bc.innercode like concat((select innercode from bd_company where id=?4),'%') " +
			"and bs.dr=0 and bs.deptId <> ?2 and bs.id not in (select bsp.staff_id from bd_staff_partjob bsp where bsp.company_id=?1 and bsp.dept_id=?2 and bsp.dr=0 and bsp.cur_state=0) " +
			"and (bs.name like CONCAT('%',?3,'%') or bs.code like CONCAT('%',?3,'%'))", nativeQuery = true)
	long getNoPartStaffCount(String companyId, String deptId, String key, String rootCompanyId);


	/**
	 * 根据名称模糊查询人员信息
	 *
	 * @param name 名称
	 * @return
	 */
	@Query(value="select * from bd_staff as bds where bds.name  like CONCAT('%',?1,'%') and bds.dr=0 and bds.tenant_id=?2",nativeQuery = true)
	List<StaffEntity> getStaffByName(String name,String tenantId);


	/**
	 * 根据部门获取职员（主岗）信息
	 *
	 * @param deptId 部门id
	 * @return
	 */

	@Query(value = "select distinct bs.id,bs.userid, bs.name,bd.id as dept_id,bd.dept_name,bp.id as position_id,bp.position_name,bsp.property,bs.companyId from bd_staff as bs \n" +
			"left join bd_dept as bd on bd.id=bs.deptid\n" +
			"left join bd_position as bp on bp.id=bs.position\n" +
			"left join bd_staff_partjob as bsp on bsp.staff_id=bs.id\n" +
			"where bs.dr=0 and bs.deptid=?1 and bsp.dept_id= ?1 and bsp.property=0 ",nativeQuery = true)
	List<Object[]> getStaffEntityByDeptId(String deptId);


	/**
	 * 根据部门查询职员（没有在任职外部门的）
	 *
	 * @param deptId 部门id
	 * @return
	 */

	@Query(value = "select distinct bs.id from bd_staff as bs \n" +
			"left join bd_dept as bd on bd.id=bs.deptid\n" +
			"left join bd_position as bp on bp.id=bs.position\n" +
			"left join bd_staff_partjob as bsp on bsp.staff_id=bs.id\n" +
			"where  bs.dr=0 and bs.deptid=?1  and bsp.property=0 ",nativeQuery = true)
	List<String> getStaffIdNotPart(String deptId);
	
	/**
	 * 根据部门查询职员
	 *
	 * @param deptId 部门id
	 * @return
	 */

	@Query(value = "select distinct bs.id from bd_staff as bs \n" +
			"left join bd_dept as bd on bd.id=bs.deptid\n" +
			"left join bd_position as bp on bp.id=bs.position\n" +
			"left join bd_staff_partjob as bsp on bsp.staff_id=bs.id\n" +
			"where  bs.dr=0 and bsp.dept_id= ?1 and bsp.property=0 " +
			"union " +
			"select bspc.staff_id from bd_staff_partjob as bspc \n" +
			"left join bd_staff as bsc on bsc.id=bspc.staff_id\n" +
			"left join bd_dept as bdc on bspc.dept_id=bdc.id\n" +
			"left join bd_position as bpc on bspc.position = bpc.id \n" +
			"where  bspc.dr=0 and bspc.property=1 and bspc.dept_id =?1 ",nativeQuery = true)
	List<String> getStaffByDeptIdGetStaffId(String deptId);
	
	/**
	 * 根据公司机构获取职员（主岗）信息
	 *
	 * @param companyId 公司机构id
	 * @return
	 */

	@Query(value = "select distinct bs.id,bs.userid, bs.name,bd.id as dept_id,bd.dept_name,bp.id as position_id,bp.position_name,bsp.property,bs.companyId from bd_staff as bs \n" +
			"left join bd_dept as bd on bd.id=bs.deptid\n" +
			"left join bd_position as bp on bp.id=bs.position\n" +
			"left join bd_staff_partjob as bsp on bsp.staff_id=bs.id\n" +
			"where bs.dr=0 and bs.companyId=?1 and bsp.company_id= ?1 and bsp.property=0 ",nativeQuery = true)
	List<Object[]> getStaffEntityByCompanyId(String companyId);


	/**
	 * 根据公司机构查询职员（没有在任职外部门的）
	 *
	 * @param companyId 公司机构id
	 * @return
	 */

	@Query(value = "select distinct bs.id from bd_staff as bs \n" +
			"left join bd_dept as bd on bd.id=bs.deptid\n" +
			"left join bd_position as bp on bp.id=bs.position\n" +
			"left join bd_staff_partjob as bsp on bsp.staff_id=bs.id\n" +
			"where  bs.dr=0 and bs.companyId=?1  and bsp.property=0",nativeQuery = true)
	List<String> getStaffIdNotPartByCompanyId(String companyId);


	/**
	 * 根据公司机构查询职员
	 *
	 * @param companyId 公司机构id
	 * @return
	 */

	@Query(value = "select distinct bs.id from bd_staff as bs \n" +
			"left join bd_dept as bd on bd.id=bs.deptid\n" +
			"left join bd_position as bp on bp.id=bs.position\n" +
			"left join bd_staff_partjob as bsp on bsp.staff_id=bs.id\n" +
			"where  bs.dr=0 and bsp.company_id= ?1 and bsp.property=0 " +
			"union " +

			"select bspc.staff_id from bd_staff_partjob as bspc \n" +
			"left join bd_staff as bsc on bsc.id=bspc.staff_id\n" +
			"left join bd_dept as bdc on bspc.dept_id=bdc.id\n" +
			"left join bd_position as bpc on bspc.position = bpc.id \n" +
			"where  bspc.dr=0 and bspc.property=1 and bspc.company_id =?1",nativeQuery = true)
	List<String> getStaffByCompanyIdGetStaffId(String companyId);
	
	/**
	 * 根据部门查询职员（主岗、特聘主职）
	 *
	 * @param deptId 部门id
	 * @return
	 */

	@Query(value = "select distinct bs.id,bs.userid, bs.name,bd.id as dept_id,bd.dept_name,bp.id as position_id,bp.position_name,bsp.property,bs.companyId from bd_staff as bs \n" +
			"left join bd_dept as bd on bd.id=bs.deptid\n" +
			"left join bd_position as bp on bp.id=bs.position\n" +
			"left join bd_staff_partjob as bsp on bsp.staff_id=bs.id\n" +
			"where bs.deptId = ?1 and bs.dr=0 and bsp.dept_id= ?1  " +
			"union " +
			"select bspc.staff_id,bsc.userid,bsc.name,bdc.id as dept_id,bdc.dept_name,bpc.id as position_id,bpc.position_name,bspc.property,bspc.company_id  from bd_staff_partjob as bspc \n" +
			"left join bd_staff as bsc on bsc.id=bspc.staff_id\n" +
			"left join bd_dept as bdc on bspc.dept_id=bdc.id\n" +
			"left join bd_position as bpc on bspc.position = bpc.id \n" +
			"where  bspc.dr=0  and bspc.dept_id =?1 ",nativeQuery = true)
	List<Object[]> getStaffAndJobPartByDeptId(String deptId);


	/**
	 * 根据公司机构查询职员（主岗、特聘主职）
	 *
	 * @param companyId 公司机构id
	 * @return
	 */

	@Query(value = "select distinct bs.id,bs.userid, bs.name,bd.id as dept_id,bd.dept_name,bp.id as position_id,bp.position_name,bsp.property,bs.companyId from bd_staff as bs \n" +
			"left join bd_dept as bd on bd.id=bs.deptid\n" +
			"left join bd_position as bp on bp.id=bs.position\n" +
			"left join bd_staff_partjob as bsp on bsp.staff_id=bs.id\n" +
			"where bs.companyId = ?1 and bs.dr=0 and bsp.company_id= ?1 and bsp.property=0 " +
			"union " +
			"select bspc.staff_id,bsc.userid,bsc.name,bdc.id as dept_id,bdc.dept_name,bpc.id as position_id,bpc.position_name,bspc.property,bspc.company_id  from bd_staff_partjob as bspc \n" +
			"left join bd_staff as bsc on bsc.id=bspc.staff_id\n" +
			"left join bd_dept as bdc on bspc.dept_id=bdc.id\n" +
			"left join bd_position as bpc on bspc.position = bpc.id \n" +
			"where  bspc.dr=0 and bspc.property=1 and bspc.company_id =?1",nativeQuery = true)
	List<Object[]> getStaffAndJobPartByCompanyId(String companyId);

	/**
	 * 通过用户userId分页查询人员信息，此处排除dr=1的数据
	 *
	 * @param start
	 * @param pageSize
	 * @param keyword
	 * @param userIds
	 * @return
	 */
	@Query(value = "select * from  bd_staff where userid in(?4) and dr=0 and tenant_id=?5 and " +
			"  (name  like CONCAT('%',?3,'%') or " +
			"  companyId in (select id from bd_company where company_name like CONCAT('%',?3,'%')) or " +
			"deptid in(select id from bd_dept where dept_name like CONCAT('%',?3,'%')))   " +
			"  limit ?1,?2",nativeQuery=true)
	List<StaffEntity> findStaffPageByParam(int start, int pageSize, String keyword, List<String> userIds,String tenantId);

	/**
	 * 查询其他人员数据,包括用户已注册
	 * @param start
	 * @param pageSize
	 * @param userIds
	 * @param tenantId
	 * @return
	 */
	@Query(value = "select * from  bd_staff where userid in(?3) and dr=0  and tenant_id=?4  and userid is not null limit ?1,?2",nativeQuery=true)
	List<StaffEntity> findStaffPageByParam(int start, int pageSize,List<String> userIds,String tenantId);

	/**
	 * 通过用户userId和关键字查询人员数据，通过人员名称、人员所在公司名称查询
	 *
	 * @param keyword
	 * @param userIds
	 * @return
	 */
	@Query(value = "select count(1) from  bd_staff where userid in(?2) and  dr=0 and   (name  like CONCAT('%',?1,'%') or   companyId in (select id from bd_company where company_name like CONCAT('%',?1,'%')) or deptid in(select id from bd_dept where dept_name like CONCAT('%',?1,'%'))) ",nativeQuery=true)
	int findStaffCountByParam(String keyword, List<String> userIds);

	/**
	 * 查询其他人员数据
	 * @param userIds
	 * @return
	 */
	@Query(value = "select count(1) from  bd_staff where userid in(?1) and dr=0 and userid is not null  ",nativeQuery=true)
	int findStaffCountByParam(List<String> userIds);

	/**
	 * 获取人员手机号,判断是否重复
	 * @param mobile
	 * @param tenantId
	 * @return
	 */
	@Query(value = "select count(1) from bd_staff where dr=0 and tenant_id=?2 and mobilephone_num=?1 ",nativeQuery = true)
	int getMobileCount(String mobile, String tenantId);

	/**
	 * 获取公司下的人员userid
	 * @param companyIds
	 * @return
	 */
	@Query(value = "select userid from bd_staff where companyId in (?1) and dr=0 and userid is not null and userid != '' ",nativeQuery = true)
	List<String> findAllByCompanyIds(List<String> companyIds);

	/**
	 * 通过手机号获取人员列表信息
	 * @param mobiles
	 * @param tenantId
	 * @return
	 */
	@Query(value = "select * from bd_staff where mobilephone_num in (?1) and tenant_id=?2 and dr=0",nativeQuery = true)
	List<StaffEntity> findStaffsByMobile(List<String> mobiles, String tenantId);


	/**
	 * 根据人员编码或证件号查询人员
	 * @return
	 */
	@Query(value = "select * from bd_staff where ( code=?1 or credential_code=?2) and tenant_id=?3 and dr=0",nativeQuery = true)
	List<StaffEntity> findStaffByMobileAndName(String mobile,String name,String tenantId);

	/**
	 * 根据用户帐号id查询人员兼职公司的innercode
	 * @param userId
	 * @param tenantId
	 * @return
	 */
	@Query(value = "select bc.innercode from bd_staff_partjob bsp, bd_staff bs, bd_company bc where bs.userid =?1 " +
			"and bs.tenant_id =?2 and bs.dr=0 and bsp.staff_id = bs.id and bsp.dr=0 and bsp.tenant_id=?2 and bc.id = bsp.company_id " +
			"and bc.dr=0 and bc.tenant_id = ?2 order by bc.innercode asc", nativeQuery = true)
	List<String> getPartCompanyInnercodesByUserId(String userId,String tenantId);



	/**
	 *
	 * 根据身份证号获取人员信息
	 * @param credentialCode 身份证号
	 * @return
	 */
	@Query(value="select * from bd_staff where dr=0 AND credential_code in (?1)",nativeQuery = true)
	List<StaffEntity> getStaffsByIdentifyCards(List<String> credentialCode);

	/**
	 * 根据人员ID获取部门内排在当前人员上移一位的人员
	 * @param staffId 人员ID
	 * @param deptId 部门ID
	 * @param tenantId 租户ID
	 * @return
	 */
	@Query(value = "select * from bd_staff where dr=0 and tenant_id=?3 and deptid=?2 and staff_order<(select staff_order from bd_staff where id=?1) " +
			"order by staff_order desc limit 1", nativeQuery = true)
	StaffEntity getUpEntityByDeptId(String staffId, String deptId, String tenantId);

	/**
	 * 根据人员ID获取部门内排在当前人员下移一位的人员
	 * @param staffId 人员ID
	 * @param deptId 部门ID
	 * @param tenantId 租户ID
	 * @return
	 */
	@Query(value = "select * from bd_staff where dr=0 and tenant_id=?3 and deptid=?2 and staff_order>(select staff_order from bd_staff where id=?1) " +
			"order by staff_order asc limit 1", nativeQuery = true)
	StaffEntity getDownEntityByDeptId(String staffId, String deptId, String tenantId);

	/**
	 * 查询部门下的最大排序
	 * @param deptId 部门Id
	 * @param tenantId 租户Id
	 * @return
	 */
	@Query(value = "SELECT max(t.staff_order) from ( " +
			"SELECT max(bs.staff_order) staff_order FROM bd_staff_partjob bsp " +
			"INNER JOIN bd_staff bs ON bsp.staff_id = bs.id " +
			" WHERE bsp.dr = 0 AND bs.dr = 0 " +
			"AND bs.tenant_id =?2 AND bsp.property = 1 " +
			"AND bsp.dept_id = ?1 " +
			"UNION ALL " +
			"SELECT max(bs.staff_order) staff_order FROM bd_staff bs " +
			"LEFT JOIN bd_staff_partjob bsp ON (bsp.staff_id = bs.id  AND bsp.property = 0 AND bsp.cur_state = 0) " +
			"WHERE  " +
			"bs.dr = 0 AND bs.tenant_id = ?2  AND bs.deptid = ?1) t",nativeQuery = true)
	Long getMaxPersonOrderByDeptId(String deptId,String tenantId);

	/**
	 * 根据岗位获取员工个数
	 * @param positionId 岗位id
	 * @param tenantId 租户id
	 * @return
	 */
	@Query(value="select count(id) from bd_staff where dr=0 and tenant_id=?2 and position=?1",nativeQuery = true)
	Integer countStaffsByPositionId(String positionId,String tenantId);

	/**
	 * Loads live staff rows (dr=0) whose credential_code is one of the given codes. There is no
	 * tenant_id condition, so a code held by staff in several tenants returns one row for each of
	 * them. IN tests set membership, so a code listed twice in the argument still yields each
	 * matching row only once. A code held by no live staff row adds nothing to the result, which
	 * means the caller cannot assume one row per input code. To get the codes that were not found,
	 * compare the credential codes of the returned entities with the input list.
	 */
	@Query(value = "SELECT f.* FROM bd_staff f WHERE f.dr = 0 and f.credential_code in (?1)",nativeQuery = true)
	List<StaffEntity> getAllStaffByCredentialcodes(List<String> credentialCodes);


	/**
	 * 根据手机号集合获取人员
	 * @param mobiles
	 * @return
	 */
	@Query(value = "select * from bd_staff where mobilephone_num in (?1) and dr=0",nativeQuery = true)
	List<StaffEntity> findStaffsByMobileForRegist(List<String> mobiles);

	/**
	 * 获取某一公司及下级公司下未注册人员数量
	 * @param innercode 公司内码
	 * @param tenantId 租户id
	 * @return
	 */
	@Query(value = "select count(1) from bd_staff where (userid is null or userid='') and dr=0 and tenant_id=?2 and companyId in(select id from bd_company where innercode like CONCAT(?1,'%'))", nativeQuery = true)
	int getNoActiveStaffCount(String innercode, String tenantId);

	/**
	 * 分页获取某一公司及下级公司下未注册人员
	 * @param innercode 公司内码
	 * @param tenantId 租户id
	 * @return
	 */
	@Query(value = "select * from bd_staff where (userid is null or userid='') and dr=0 and tenant_id=?2 and companyId in(select id from bd_company where innercode like CONCAT(?1,'%')) limit ?3,?4", nativeQuery = true)
	List<StaffEntity> findNoActiveStaffPage(String innercode, String tenantId, int pageIndex, int pageSize);

	/**
	 * 获取某一公司及下级公司下未指定部门人员数量
	 * @param innercode 公司内码
	 * @param tenantId
	 * @return
	 */
	@Query(value = "select count(1) from bd_staff where dr=0 and tenant_id=?2 and companyId in(select id from bd_company where innercode like CONCAT(?1,'%')) and (deptid is null or deptid='') and companyId is not null",nativeQuery = true)
	int getNoDeptStaffCount(String innercode, String tenantId);

	/**
	 * 分页获取某一公司及下级公司下未指定部门人员
	 * @param innercode 公司内码
	 * @param tenantId
	 * @return
	 */
	@Query(value = "select * from bd_staff where dr=0 and tenant_id=?2 and companyId in(select id from bd_company where innercode like CONCAT(?1,'%')) and (deptid is null or deptid='') and companyId is not null limit ?3,?4", nativeQuery = true)
	List<StaffEntity> getNoDeptStaffPage(String innercode, String tenantId, int start, int pageSize);

	/**
	 * 获取人员的兼职机构ID
	 * @param staffId
	 * @param tenantId
	 * @return
	 */
	@Query(value = "select DISTINCT company_id from bd_staff_partjob where staff_id=?1 and dr=0 and cur_state=0 and tenant_id=?2 order by job_start_time desc",nativeQuery = true)
    List<String> getPartOrgIdByStaffid(String staffId, String tenantId);

	/**
	 * 获取部门下员工数量
	 * @param deptId
	 * @return
	 */
	@Query(value = "select count(1) from bd_staff t where t.dr != 1 and t.deptid=?1 and tenant_id=?2",nativeQuery=true)
	int getStaffCountByDeptId(String deptId,String tenantId);

	/**
	 * 搜索某个公司及下级公司下未指定部门人员
	 * @param name 人员名称
	 * @param innercode 公司id
	 * @param tenantId
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	@Query(value = "select * from bd_staff bs inner join bd_company bc on bs.companyid = bc.id where bs.name like CONCAT('%',?1,'%') and bc.innercode like concat((select innercode from bd_company where id=?2),'%') and bs.dr=0 and bs.tenant_id=?3 and (bs.deptid is null or bs.deptid='') and bs.companyId is not null order by bs.staff_order limit ?4,?5", nativeQuery = true)
	List<StaffEntity> searchStaffPageForNoDept(String name, String innercode, String tenantId, int pageIndex, int pageSize);

	/**
	 * 搜索某个公司及下级公司下未激活状态的人员
	 * @param name 人员名称
	 * @param innercode 公司id
	 * @param tenantId
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	@Query(value = "select * from bd_staff bs inner join bd_company bc on bs.companyid = bc.id where bs.name like CONCAT('%',?1,'%') and bc.innercode like concat((select innercode from bd_company where id=?2),'%') and bs.dr=0 and bs.tenant_id=?3 and (userid is null or userid='') order by bs.staff_order limit ?4,?5", nativeQuery = true)
	List<StaffEntity> searchStaffPageForNoActive(String name, String innercode, String tenantId, int pageIndex, int pageSize);

	/**
	 * 搜索某个公司及下级公司下全员的人员
	 * @param name 人员名称
	 * @param innercode 公司id
	 * @param tenantId
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	@Query(value = "select * from bd_staff bs inner join bd_company bc on bs.companyid = bc.id where bs.name like CONCAT('%',?1,'%') and bc.innercode like concat((select innercode from bd_company where id=?2),'%') and bs.dr=0 and bs.tenant_id=?3 order by bs.staff_order limit ?4,?5", nativeQuery = true)
	List<StaffEntity> searchStaffPageForAll(String name, String innercode, String tenantId, int pageIndex, int pageSize);

	/**
	 * 获取人员身份证号的 个数
	 *
	 * @param credentialCode
	 * @param tenantId
	 * @param staffId
	 * @return
	 */
	@Query(value = "SELECT COUNT(1) FROM bd_staff WHERE dr=0 and credential_code = ?1 and tenant_id=?2 and id!=?3", nativeQuery = true)
	int getCredentialCodeCountByStaffId(String credentialCode, String tenantId, String staffId);

	/**
	 * 获取邮箱的 个数
	 *
	 * @param email
	 * @param tenantId
	 * @param staffId
	 * @return
	 */
	@Query(value = "SELECT COUNT(1) FROM bd_staff WHERE dr=0 and email = ?1 and tenant_id=?2 and id!=?3", nativeQuery = true)
	int getEmailCountByStaffId(String email, String tenantId, String staffId);

	/**
	 * 获取人员code 的个数
	 *
	 * @param code
	 * @param tenantId
	 * @param staffId
	 * @return
	 */
	@Query(value = "SELECT COUNT(1) FROM bd_staff WHERE CODE = ?1 and tenant_id=?2 and dr=0 and id!=?3", nativeQuery = true)
	int getCodeCountByStaffId(String code, String tenantId, String staffId);

	/**
	 * 获取人员手机号个数
	 * @param mobile
	 * @param tenantId
	 * @param staffId
	 * @return
	 */
	@Query(value = "select count(1) from bd_staff where dr=0 and tenant_id=?2 and mobilephone_num=?1 and id!=?3 ",nativeQuery = true)
	int getMobileCountByStaffId(String mobile,String tenantId,String staffId);

	/**
	 * 通过ID集合查询人员信息
	 * @param staffIds
	 * @return
	 */
	@Query(value = "select * from bd_staff t where t.dr = 0 and t.id in (?1)",nativeQuery = true)
	List<StaffEntity> findByIds(List<String> staffIds);

	/**
	 * 通过用户帐号Ids查询人员信息
	 * @param userIds
	 * @param tenantId
	 * @return
	 */
	@Query(value = "select * from bd_staff where userid is not null and dr=0 and tenant_id=?2 and userid in(?1)",nativeQuery =true)
	List<StaffEntity> getStaffsByUserIds(List<String> userIds,String tenantId);

	/**
	 * Counts live staff rows (dr=0) whose staff_type_id equals the argument, across all tenants
	 * because no tenant_id condition is applied. COUNT(*) always returns one row, so the int is 0,
	 * not null, when nothing matches. Each row is counted on its own, so two staff records for the
	 * same person both add to the total. A result above zero means at least one live staff row
	 * still refers to that type. The query reads only bd_staff and does not check the type record
	 * itself, so it gives the same count whether or not the type still exists.
	 */
	@Query(value = "SELECT COUNT(*) from bd_staff where dr = 0 and staff_type_id =?1",nativeQuery = true)
	int findStaffCountByTypeId(String staffTypeId);


	/**
	 * 通过人员code查询人员信息
	 * @param code
	 * @param tenantId
	 * @return
	 */
	@Query(value = "SELECT * from bd_staff where dr = 0 and code =?1 and tenant_id = ?2",nativeQuery = true)
	StaffEntity getStaffByCode(String code,String tenantId);

	/**
	 * The second argument, whatever its name, is bound to ?2 and matched against companyId, so it
	 * must hold company ids. Spring Data expands the collection into the IN list. The OR block is
	 * wrapped in parentheses, so dr=0 and the company filter apply to every branch. A live row
	 * matches when its name, mobile phone number or email contains the keyword, or when its deptid
	 * points to a live department whose name contains it. For example, keyword "sales" returns
	 * every live staff member of a department named "Overseas Sales", even when no personal field
	 * holds that word.
	 */
	@Query(value = "SELECT * from bd_staff where companyId in ?2 and dr = 0 and (`name` like CONCAT('%',?1,'%') " +
			"or mobilephone_num like CONCAT('%',?1,'%') or email like CONCAT('%',?1,'%') or deptid in " +
			"(SELECT dept.id from bd_dept dept where dept.dr=0 and dept_name like CONCAT('%',?1,'%')))",nativeQuery= true)
	List<StaffEntity> getStaffByConditionAndCompanyId(String conditionStr, List<String> pUserIds);

	/**
	 * Same keyword search as the company variant, but scoped by tenant_id instead of a company
	 * list. Name, mobile, email and department name are each tested as a substring, and a row
	 * qualifies if any one of them matches. The department subquery keeps only live departments
	 * (dr=0) and has no tenant condition of its own; the staff row's tenant_id sets the scope. A
	 * staff row with a NULL deptid can still match through the personal fields, because IN on NULL
	 * is not true but the other branches are still checked. The result has no ordering and no
	 * limit.
	 */
	@Query(value = "SELECT * from bd_staff where tenant_id = ?2 and dr = 0 and (`name` like CONCAT('%',?1,'%') " +
			"or mobilephone_num like CONCAT('%',?1,'%') or email like CONCAT('%',?1,'%') or deptid in " +
			"(SELECT dept.id from bd_dept dept where dept.dr=0 and dept_name like CONCAT('%',?1,'%')))",nativeQuery= true)
	List<StaffEntity> getStaffByConditionAndTenantId(String conditionStr, String tenantId);

	/**
	 * Exact-name lookup of live staff in one tenant against a list of names. Matching uses
	 * equality, not LIKE, so a partial name finds nothing. Duplicate names in the data are not
	 * collapsed: for names [A, B], where two live staff are called A and one is called B, three
	 * entities come back. The query has no ORDER BY, so the result is not in input order. A caller
	 * that needs to map results back to names should group the entities by name and handle names
	 * that match several people or none.
	 */
	@Query(value = "select * from bd_staff t where t.dr = 0 and t.tenant_id = ?2 and t.name in (?1)",nativeQuery = true)
	List<StaffEntity> findStaffsByName(List<String> nameList,String tenantId);

	/**
	 * Counts current (cur_state=0), live (dr=0) rows in bd_staff_partjob for the department and
	 * tenant. There is no property condition, so main-post and special-post records are both
	 * counted. The count is taken over assignment rows, not distinct staff: a person with two
	 * current records in the department adds two. The query does not join bd_staff, so the dr flag
	 * of the staff row is not checked here. It can differ from getStaffCountByDeptId, which counts
	 * bd_staff rows by their own deptid instead.
	 */
	@Query(value = "SELECT COUNT(1) FROM bd_staff_partjob WHERE cur_state = 0 and dr = 0 and dept_id=?1 and tenant_id=?2", nativeQuery = true)
	int countPartStaffByDept(String id,String tenantId);
}
