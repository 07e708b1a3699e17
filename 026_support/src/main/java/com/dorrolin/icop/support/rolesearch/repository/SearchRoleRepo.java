/*
 * Spring Data JPA repository over role-to-search-template link entities keyed by String ids. Every
 * query filters on dr = 0. The bulk delete sets dr to 1 instead of removing rows, so soft-deleted
 * links drop out of every lookup here. The service uses these queries to block a second link for
 * the same bill type code and role, to fill BOs by role or by bill code, and to find the links to
 * clean up before a delete.
 */
package com.dorrolin.icop.support.rolesearch.repository;

import com.dorrolin.icop.support.pub.repository.BaseDao;
import com.dorrolin.icop.support.rolesearch.entity.SearchRoleEntity;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

public interface SearchRoleRepo extends BaseDao<SearchRoleEntity, String> {

	/**
	 * 
	 * findByRoleId:(根据角色id分页查询查询方案与角色的关联)
	 * @param roleId
	 * @param pageable
	 * @return Page<SearchRoleEntity>
	 */
	@Query(value = "select t from SearchRoleEntity t where t.dr = 0 and t.roleId = ?1 ")
	Page<SearchRoleEntity> findByRoleId(String roleId, Pageable pageable);
	/**
	 * 删除角色搜索模板
	 * @param ids
	 */
	@Modifying
	@Query(value="update SearchRoleEntity t set t.dr = 1 where t.id in ?1")
	void deleteByIds(String[] ids);
	
	/**
	 * The first parameter is compared with billTypeCode, not billTypeId, and the service passes
	 * bill codes into it.
	 */
	@Query("select t from SearchRoleEntity t where t.dr = 0 and t.billTypeCode = ?1 and t.roleId = ?2 ")
	List<SearchRoleEntity> findByBillTypeId(String billId, String roleId);
	/**
	 * 
	 * findIdByBillTypeId:(根据单据类型id查询)
	 * @param billIds
	 * @return List<SearchRoleEntity>
	 */
	@Query(value = "select t from SearchRoleEntity t where t.dr = 0 and t.billTypeId in ?1")
	List<SearchRoleEntity> findIdByBillTypeId(String[] billIds);
	/**
	 * 
	 * findBySearchTemplateId:(根据查询方案ids、单据类型id和角色id查询)
	 * @param ids
	 * @param billTypeId
	 * @param roleId
	 * @return List<SearchRoleEntity>
	 */
	@Query(value = "select t from SearchRoleEntity t where t.dr = 0 and t.searchTemplateId in ?1 and t.billTypeId = ?2 and t.roleId = ?3")
	List<SearchRoleEntity> findBySearchTemplateId(String[] ids, String billTypeId, String roleId);
	
	/**
	 * Unpaged form of the role lookup above, with the same filter.
	 */
	@Query("select t from SearchRoleEntity t where t.dr = 0 and t.roleId = ?1 ")
	List<SearchRoleEntity> findByRoleId(String roleId);
	
	/**
	 * Soft-deleted ids are skipped, so the result can be shorter than the array passed in.
	 */
	@Query("select t from SearchRoleEntity t where t.dr = 0 and t.id in ?1 ")
	List<SearchRoleEntity> findByIds(String[] ids);
	
	@Query("select t from SearchRoleEntity t where t.dr = 0 and t.searchTemplateId = ?1 ")
	List<SearchRoleEntity> findByTplId(String tplId);

	/**
	 * Returns one role id per live matching row with no distinct, so a role linked twice to the
	 * same code appears twice.
	 */
	@Query("select t.roleId from SearchRoleEntity t where t.dr = 0 and t.billTypeCode = ?1")
	List<String> getGrantedRoles(String billTypeCode);
	
}
