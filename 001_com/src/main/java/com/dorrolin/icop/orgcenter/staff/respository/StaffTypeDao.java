/*
 * Gives native-SQL access to the staff-category tree in bd_staff_type. The tree is encoded in
 * innercode at 4 characters per level, so subtree, ancestor and next-code lookups use LIKE prefix
 * tests and length checks. For example, a parent 0001 with children up to 00010003 gives a
 * right-four maximum of 0003 for getMaxInnercode. Most queries keep only rows with dr=0, and many
 * also filter by tenant_id.
 */
package com.dorrolin.icop.orgcenter.staff.respository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.orgcenter.staff.entity.StaffTypeEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Query;

/**
 * 人员类别sql
 */
public interface StaffTypeDao  extends BaseDao<StaffTypeEntity>{
    /**
     * 获取人员类别
     */
    @Query(value = "select * from bd_staff_type where dr=0 and tenant_id=?1 order by innercode", nativeQuery = true)
    List<StaffTypeEntity> getAllStaffType(String tenantId);

    /**
     * 获取根级innercode最大值
     */
    @Query(value = "select max(innercode) from bd_staff_type where dr=0 and length(innercode)=4",nativeQuery = true)
    String findStaffTypeIsRootMax();

    /**
     * Returns null when no live row has the id.
     */
    @Query(value = "select * from bd_staff_type where dr=0 and id=?1",nativeQuery = true)
    StaffTypeEntity getStaffTypeById(String parentId);
    
	/**
	 * 查询parentId下编码的最大值
	 */
	@Query(value = "select max(right(innercode,4)) from bd_staff_type where innercode like CONCAT((select innercode from bd_staff_type where id=?1),'%') and length(innercode)=((select length(innercode) from bd_staff_type where id=?1)+4)",nativeQuery = true)
	String getMaxInnercode(String parentId);
    
    /**
     * Returns only the innercode of one live row, or null when none matches.
     */
    @Query(value = "select innercode from bd_staff_type where dr=0 and id=?1",nativeQuery = true)
    String getInnercodeById(String parentId);

    /**
     * 查询该数据的所有上级
     */
    @Query(value="SELECT id FROM bd_staff_type WHERE dr=0 and pid=?1 and (SELECT innercode FROM bd_staff_type WHERE id= ?2) LIKE CONCAT(INNERCODE,'%')",nativeQuery = true)
    List<String> queryAllParent(String pid,String id);

    /**
     * Matches every live row whose innercode starts with the given row's innercode, except the row
     * itself, so all descendants come back, not only direct children. For example, 0001 matches
     * both 00010002 and 000100020003.
     */
    @Query(value="select *  from bd_staff_type as bdst where bdst.dr=0 and bdst.innercode like CONCAT((select innercode from bd_staff_type  where id=?1),'%')and bdst.id!=?1",nativeQuery=true)
    List<StaffTypeEntity> hasChild(String id);

    /**
     * Same result as getStaffTypeById, with the conditions written in the other order.
     */
    @Query(value="select * from bd_staff_type where id=?1 and dr=0",nativeQuery=true)
    StaffTypeEntity getRefStaffTypeByRelyCondition(String id);

    /**
     * 根据名称查询所有的innercode   模糊查询
     */
    @Query(value="select innercode from bd_staff_type  where  dr=0 and tenant_id=?2 and staff_type_name like CONCAT('%',?1,'%')  ",nativeQuery = true)
    List<String> getInnercodeByName(String name,String tenantId);
    /**
     * 查询所有的父级
     */
   @Query(value = "SELECT * FROM bd_staff_type WHERE ?1 LIKE CONCAT(INNERCODE,'%') and tenant_id=?2",nativeQuery = true)
    List<StaffTypeEntity> queryParentList(String innercode,String tenantId);


	/**
	 * A non-empty result means another live row in the tenant already uses the code; the row with
	 * the given id is left out of the comparison.
	 */
	@Query(value = "select * from bd_staff_type where dr=0  and id<>?1 and staff_type_code =?2 and tenant_id=?3", nativeQuery = true)
	List<StaffTypeEntity> findStaffTypeByIdAndCode(String id, String bmCode,String tenantId);
    
	/**
	 * 根据名称和编码长度查询值
	 */
	@Query(value = "select * from bd_staff_type where dr=0 and tenant_id=?1 and staff_type_name=?2 and length(innercode)=?3 and left(innercode,?5)=?4",nativeQuery = true)
	List<StaffTypeEntity> findByNameAndInnerCodeLen(String tenantId,String staffTypeName, Integer innerCodeLength,String innerCodePrefix,Integer prefixLength);

	/**
	 * Overload without the prefix test: it matches the name at one depth anywhere in the tenant,
	 * e.g. innerCodeLength 8 for second-level categories.
	 */
	@Query(value = "select * from bd_staff_type where dr=0 and tenant_id=?1 and staff_type_name=?2 and length(innercode)=?3",nativeQuery = true)
	List<StaffTypeEntity> findByNameAndInnerCodeLen(String tenantId,String staffTypeName, Integer innerCodeLength);
	/**
	 * Returns a single id; several live rows with this code in the tenant make the call throw.
	 */
	@Query(value = "SELECT id FROM bd_staff_type where staff_type_code=?1 and tenant_id=?2 and dr=0",nativeQuery = true)
	String findIdByStaffTypeCode(String code, String tenantId);
	
	/**
	 * Like findIdByStaffTypeCode, it expects at most one live row per code in a tenant and returns
	 * null when none exists.
	 */
	@Query(value = "select * from bd_staff_type where dr=0 and staff_type_code = ?1 and tenant_id=?2",nativeQuery = true)
	StaffTypeEntity findStaffTypeByCode(String code, String tenantId);
}
