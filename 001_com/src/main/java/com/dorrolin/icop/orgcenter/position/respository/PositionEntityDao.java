/*
 * Holds the queries on the bd_position table, mostly native SQL, where a position is live while dr
 * is 0 and is retired by setting dr to 1. Lookups select positions by id, dictionary entry,
 * department, company and tenant, and the update queries touch only live rows. A pair of neighbour
 * queries and a maximum query read position_order within one department.
 */
package com.dorrolin.icop.orgcenter.position.respository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.orgcenter.position.entity.PositionEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

/**
 * Title: PositionEntityDao
 * Description: 岗位的数据库dao操作
 */

public interface PositionEntityDao extends BaseDao<PositionEntity>{


    /**
     * 根据岗位ID获取岗位数据
     * @param postId
     * @return
     */
    @Query(value = "select * from bd_position where id=?1 and dr=0 ",nativeQuery = true)
    PositionEntity getPositionById(String postId);



    /**
     * 修改岗位排序字段
     * @param postId
     * @param postOrder
     */
    @Modifying
    @Query("update PositionEntity p set p.positionOrder=?2 where p.id=?1  and p.dr=0 ")
    void updatePostOrder(String postId, Integer postOrder);

    /**
     * Writes the second argument into positionName. No row changes if the id is unknown or already
     * retired.
     */
    @Modifying
    @Query("update PositionEntity p set p.positionName=?2 where p.id=?1  and p.dr=0 ")
    void updateData(String id, String code);

    /**
     * The third argument becomes positionName and the second becomes dictionaryName.
     */
    @Modifying
    @Query("update PositionEntity p set p.positionName=?3,p.dictionaryName=?2 where p.id=?1  and p.dr=0 ")
    void updateAll(String id, String dirctName, String code);

    @Modifying
    @Query("update PositionEntity p set p.dictionaryName=?2 where p.id=?1  and p.dr=0 ")
    void updateDirctionary(String id, String name);

    @Query(value = "select * from bd_position where dictionary_id=?1 and tenant_id=?2 and dr=0 ",nativeQuery = true)
    List<PositionEntity> getPositionsByPositionDictionaryId(String postDictionaryId ,String tenantId);

	@Query(value ="select * from bd_position where dictionary_id in (?1) and dr=0 " ,nativeQuery = true )
	List<PositionEntity> getPositionsByPositionDictionaryIds(List<String> postDictionaryIds);

    /**
     * Company membership comes through bd_dept.company_id. Only the position's own dr is checked,
     * not the department's.
     */
    @Query(value ="select * from bd_position a where a.dept_id in (select b.id from bd_dept b where b.company_id = ?1 ) and dr=0 " ,nativeQuery = true )
    List<PositionEntity> getPositionByCompanyId(String orgId);

    @Query(value ="select dictionary_id from bd_position where dept_id=?1 and dr=0 " ,nativeQuery = true )
	List<String> findPositionDicIdsByDeptId(String deptId);

    @Query(value = "select * from bd_position as bd where bd.id in (?1) and bd.dr=0;",nativeQuery = true)
    List<PositionEntity> getPostionsByIds(List<String> postIds);

    /**
     * Matches when either the code or the name equals its argument, within the same tenant,
     * dictionary entry and department.
     */
    @Query(value = "select * from bd_position where tenant_id=?1 and dictionary_id=?2 and dept_id=?3 and (position_code=?4 or position_name=?5) and dr=0 ",nativeQuery = true)
    PositionEntity findByDictIdAndName(String tenantId,String postDictionaryId,String deptId,String postCode ,String postName);

    @Query(value = "select * from bd_position where tenant_id=?1 and dept_id=?2 and (position_code=?3 or position_name=?4) and dr=0 ",nativeQuery = true)
    PositionEntity findByDeptIdAndName(String tenantId,String deptId,String postCode ,String postName);

    /**
     * Finds the live position in the department whose position_order is the largest one below the
     * given position's. For example, with orders 1, 3 and 5 and the given position at 3, it yields
     * the one at 1, and it yields null when the given position comes first.
     */
    @Query(value = "select * from bd_position where dr=0 and tenant_id=?3 and dept_id=?2 and position_order<(select position_order from bd_position where id=?1) order by position_order desc limit 1",nativeQuery = true)
    PositionEntity getUpEntityByDeptId(String id,String deptId,String tenantId);

    /**
     * Does the reverse: it finds the smallest order above the given one, so in the same example it
     * yields the position at 5.
     */
    @Query(value = "select * from bd_position where dr=0 and tenant_id=?3 and dept_id=?2 and position_order>(select position_order from bd_position where id=?1) order by position_order asc limit 1",nativeQuery = true)
    PositionEntity getDownEntityByDeptId(String id,String deptId,String tenantId);

    /**
     * SQL max over no rows is null, so a department without live positions gives a null Integer.
     */
    @Query(value = "select max(position_order) from bd_position where dr=0 and dept_id=?1 and tenant_id=?2",nativeQuery = true)
    Integer getMaxPostOrderByDeptId(String deptId,String tenantId);

    /**
     * Returns ids only, and here both the position and its department must be live.
     */
    @Query(value = "select id from bd_position where dr=0 and dept_id in(select id from bd_dept where company_id =?1 and dr=0) and dictionary_id in(?2)",nativeQuery = true)
    List<String> findByCompanyIdAndDictIds(String companyId,List<String> posDictIds);

	@Query(value ="select count(id) from bd_position where dr=0 and tenant_id=?2 and dictionary_id in (?1)" ,nativeQuery = true )
	Integer countPositionByPositionDictionaryIds(List<String> postDictionaryIds,String tenantId);

	@Query(value ="select * from bd_position where dr=0 and tenant_id=?2 and dept_id=?1" ,nativeQuery = true )
	List<PositionEntity> getPostionsByDeptId(String deptId,String tanentId);

	@Modifying
	@Transactional
	@Query(value = "update bd_position set dr=1 where dept_id in (SELECT id from bd_dept where company_id=?1); ",nativeQuery = true)
    void delAllPositionByCompanyId(String companyId);
}
