/*
 * Reads and removes links between roles and position dictionary entries in sm_role_pos_dic, mostly
 * through native SQL. Reads count a row as live only when dr = 0. Removal is either a soft delete
 * that sets dr to 1 or a physical delete, depending on the method. Only some queries also filter
 * by tenant_id, so callers must pick the variant that matches their scope.
 */
package com.dorrolin.icop.permission.role.repository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.permission.role.entity.RoleAndPositionDictionaryEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

public interface RoleAndPositionDictionaryDao extends BaseDao<RoleAndPositionDictionaryEntity>{

	@Query(value = "select * from sm_role_pos_dic srpd where srpd.role_id = ?1 and srpd.dr = 0 and srpd.tenant_id = ?2", nativeQuery = true)
	List<RoleAndPositionDictionaryEntity> findByRoleId(String roleId, String tenantId);

	/**
	 * 通过小组树id查询角色树小组关联关系
	 * @param positionDictionaryId
	 * @return
	 */
	@Query(value = "select * from sm_role_pos_dic srpd where srpd.position_dictionary_id = ?1 and srpd.dr = 0 and srpd.tenant_id = ?2", nativeQuery = true)
	List<RoleAndPositionDictionaryEntity> findByPosDicId(String positionDictionaryId, String tenantId);
	
	
	/**
	 * JPQL soft delete: the rows keep existing with dr = 1 and drop out of every dr = 0 read here.
	 * deletePosition, below, instead removes rows outright, whatever their dr.
	 */
	@Modifying
	@Transactional
	@Query("update RoleAndPositionDictionaryEntity srpd set srpd.dr=1 where srpd.id in (?1)")
	void deleteBatch(List<String> ids);

	/**
	 * 通过角色id查询出对应所有的小组id
	 */
	@Query(value = "select srpd.position_dictionary_id from sm_role_pos_dic srpd where srpd.dr=0 and srpd.role_id = ?1", nativeQuery = true)
	List<String> findPosDicIdsByRoleId(String roleId);
	
	/**
	 * 删除角色下的某个小组（物理删除）
	 */
	@Modifying
	@Transactional
	@Query("delete from RoleAndPositionDictionaryEntity srpd where srpd.roleId = ?1 and srpd.positionDictionaryId = ?2 ")
	void deletePosition(String roleId,String positionDictionaryId);
	
	/**
	 * 通过角色id和小组id查询出一条关联关系信息
	 * @param roleId  positionDictionaryId
	 * @return
	 */
	@Query(value = "select * from sm_role_pos_dic srpd where srpd.role_id = ?1 and srpd.position_dictionary_id = ?2 and srpd.dr = 0 limit 0,1", nativeQuery = true)
	RoleAndPositionDictionaryEntity getOneRoleAndPosition(String roleId,String positionDictionaryId);

    /**
     * Runs two nested lookups: first the live sm_role rows whose dictionary_id is in the list,
     * then their live link rows. No company or tenant condition is applied, and a position shared
     * by several roles appears once per link.
     */
    @Query(value = "select position_dictionary_id from sm_role_pos_dic srpd where srpd.role_id in" +
            "(select id from sm_role sr where sr.dr = 0 and  sr.dictionary_id in" +
            "(?1) ) and srpd.dr = 0 ",nativeQuery = true)
    List<String> findPosiDictIdsByRoleDictIdAndCompanyId(List<String> dictionaryIds);

    /**
     * @Description  通过小组ID集合查找角色ids
     */
    @Query(value = "SELECT dic.role_id FROM sm_role_pos_dic dic WHERE dic.dr=0 AND dic.position_dictionary_id IN (?1) AND dic.tenant_id = ?2 ", nativeQuery = true)
    List<String> queryRoleIdsByPositionDictIds(List<String> positionDictionaryIds, String tenantId);
    
    /**
     * Has no DISTINCT and no tenant filter, so duplicates appear when roles share a position.
     */
    @Query(value = "select position_dictionary_id from sm_role_pos_dic where role_id in(?) and dr = 0 ",nativeQuery = true)
    List<String> findPosDicIdsByRoleIds(List<String> roleIds);
}
