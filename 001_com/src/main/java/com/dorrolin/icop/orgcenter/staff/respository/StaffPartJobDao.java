/*
 * Gives native-SQL access to bd_staff_partjob, the table of staff postings. The property column
 * splits the rows into two kinds, 0 and 1, and cur_state and dr limit most reads to current,
 * undeleted rows. Deletion is soft: rows are flagged with dr=1 rather than removed. The count and
 * paging queries are scoped by tenant_id, while the per-staff lookups filter by staff_id only.
 * Methods that return a single entity expect at most one matching row.
 */
package com.dorrolin.icop.orgcenter.staff.respository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.orgcenter.staff.entity.StaffEntity;
import com.dorrolin.icop.orgcenter.staff.entity.StaffPartJobEntity;

import java.sql.Timestamp;
import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

/**
 * 兼调岗位Dao
 */
public interface StaffPartJobDao  extends BaseDao<StaffPartJobEntity>{
    @Transactional
    @Modifying
    @Query(value="update bd_staff_partjob set dr=1 where id in (?1)",nativeQuery=true)
    void deletePartBatch(List<String> partList);

    /**
     * This query and the next two use dr != 1, so any dr other than 1 counts as live, while the
     * later queries require dr = 0 exactly.
     */
    @Query(value="select * from bd_staff_partjob t where t.dr != 1 and t.staff_id in (?1)", nativeQuery=true)
    List<StaffPartJobEntity> findAllByStaffIds(List<String> ids);
    
    /**
     * Results come back oldest first by creationtime.
     */
    @Query(value="select * from bd_staff_partjob t where t.dr != 1 and t.staff_id = ?1 ORDER BY creationtime asc", nativeQuery=true)
    List<StaffPartJobEntity> findAllByStaffId(String staffId);

    /**
     * The single-result query selects the current property-0 row; if two such rows exist for the
     * staff member, Spring Data throws instead of picking one.
     */
    @Query(value="select * from bd_staff_partjob t where t.dr != 1 and t.staff_id = ?1 and t.property = 0 and t.cur_state = 0", nativeQuery=true)
    StaffPartJobEntity getPreMoveWorkLog(String staffId);
    
    /**
     * Same as the previous query but for property 1, with the same single-row expectation.
     */
    @Query(value="select * from bd_staff_partjob t where t.dr != 1 and t.staff_id = ?1 and t.property = 1 and t.cur_state = 0", nativeQuery=true)
    StaffPartJobEntity getPrePartWorkLog(String staffId);

    /**
     * 计算当前可用数据条数
     * */
    @Query(value="select count(1) from bd_staff_partjob where dr=0 and tenant_id=?1 and property =0 and cur_state=0",nativeQuery=true)
    int getCountByDate(String tenantId);

    /**
     * 根据修改时间，计算当前可用数据条数
     * */
    @Query(value="select count(1) from bd_staff_partjob where lastmodifiedtime > ?1 and dr=0 and tenant_id=?2 and property =0 and cur_state=0 ",nativeQuery=true)
    int countByDate(String time,String tenantId);

    /**
     * 根据修改时间，分页查询当前可用数据
     * */
    @Query(value="select * from bd_staff_partjob where lastmodifiedtime > ?1 and dr=0 and tenant_id=?4 and property =0 and cur_state=0 limit ?2,?3",nativeQuery = true)
    List<StaffPartJobEntity> getPageInfoByTime(String time, int page, int size, String tenantId);

    /**
     * 分页查询当前可用数据
     * */
    @Query(value="select * from bd_staff_partjob where dr=0 and tenant_id=?3 and property =0 and cur_state=0 limit ?1,?2",nativeQuery=true)
    List<StaffPartJobEntity> getPageInfo(int page, int size,String tenantId);
    
    /**
     * Every filter must match exactly, including property, and the query expects at most one
     * current live posting for that combination.
     */
    @Query(value="select * from bd_staff_partjob where dr=0 and cur_state=0 and staff_id=?1 and company_id=?2 and dept_id=?3 and position=?4 and property=?5",nativeQuery=true)
    StaffPartJobEntity findOneByIds(String staffId,String partCompanyId,String partDeptId,String partPosition,int   property);

    /**
     * 判断，变动表判断是否有当前可用人员
     * */
    @Query(value = "select * from bd_staff_partjob where cur_state=0 and dr=0 and tenant_id=?2 and property =0  and staff_id=?1 ",nativeQuery = true)
    List<StaffEntity> findAllStaff(String staffId, String tenantId);
    /**
     * 判断，变动表中根据id、开始日期查询组织
     * */
    @Query(value = "select * from bd_staff_partjob as bsp where bsp.cur_state=1 and bsp.dr=0 and bsp.property =0  and bsp.staff_id=?1 and bsp.job_end_time=?2 ",nativeQuery = true)
    StaffPartJobEntity findPrePosition(String staffId, Timestamp startTime);

    /**
     * Joins postings to bd_staff to collect the user ids of staff with a current posting in any
     * listed company. Staff whose userid is null or '' are dropped, and with no DISTINCT a person
     * posted in two listed companies appears twice.
     */
    @Query(value="select s.userid from bd_staff_partjob as p,bd_staff as s where p.cur_state=0 and p.staff_id=s.id and p.company_id in (?1) and s.dr=0 and p.dr=0 and s.userid is not null and s.userid != '' ",nativeQuery=true)
    List<String> findAllByCompanyIds(List<String> companyIds);

    /**
     * Counts current, live postings at one position in a tenant; both property values are counted.
     */
    @Query(value = "select count(id) from bd_staff_partjob where cur_state=0  and dr=0 and tenant_id=?2 and position=?1",nativeQuery = true)
	Integer countStaffsByPositionId(String positionId, String tenantId);

    /**
     * 根据人员id获取人员的兼调岗信息
     */
    @Query(value = "select * from bd_staff_partjob t where t.dr = 0 and t.staff_id = ?1 and t.cur_state = 0",nativeQuery=true)
	List<StaffPartJobEntity> findAllPartJobVOsByStaffId(String id);
}
