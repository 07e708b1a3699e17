/*
 * Spring Data JPA repository for role button and app grants. Reads keep to live rows, and most
 * also filter by tenant. deleteRoleAppBtnByRoleId and deleteBatch soft-delete by setting dr=1,
 * while deleteRoleAppBtns, deleteAppBtns and deleteByBtnId remove rows physically. deleteAppBtns
 * and deleteByBtnId carry no @Transactional, so they need a transaction opened by the caller. The
 * four-argument getBntByAppIdAndRoleId returns a single entity and fails if more than one row
 * matches.
 */
package com.dorrolin.icop.permission.userauth.repository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.permission.role.entity.RoleAppBtnEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

/**
 * All queries here are native SQL against sm_role_app_btn, so its rows map to RoleAppBtnEntity.
 * dr=0 marks live rows and dr=1 logically deleted ones.
 */
public interface UserCompanyAppBtnDao extends BaseDao<RoleAppBtnEntity> {

	/**
	 * Matches one exact button grant; the three-argument overload below instead matches the
	 * app-level row whose btn_id is null.
	 */
	@Query(value = "select * from sm_role_app_btn where dr=0 and role_id=?1 and app_id = ?2 and btn_id = ?3 and tenant_id=?4", nativeQuery = true)
	List<RoleAppBtnEntity> getOneRoleAppBtnRecord(String roleId, String appMenuId, String heBtnId, String tenantId);
	
		/**
		 * Finds the app-level grant only, because rows carrying a button id are excluded by btn_id
		 * is null.
		 */
		@Query(value = "select * from sm_role_app_btn where dr=0 and role_id=?1 and app_id = ?2 and tenant_id=?3 and btn_id is null", nativeQuery = true)
		List<RoleAppBtnEntity> getOneRoleAppBtnRecord(String roleId, String appMenuId, String tenantId);
		
	/**
	 * Returns app-level and button rows together for the role and app.
	 */
	@Query(value = "select * from sm_role_app_btn where dr=0 and role_id=?1 and app_id = ?2 and tenant_id=?3", nativeQuery = true)
	List<RoleAppBtnEntity> getAllRoleAppRecords(String roleId, String appMenuId, String tenantId);

	/**
	 * Selects by app code rather than id through sm_app; in an inner join, o.dr=0 in the join
	 * condition filters the same as it would in the where clause, and no tenant filter applies.
	 */
	@Query(value = "select o.* from sm_role_app_btn o inner join sm_app a on o.app_id = a.id and o.dr=0 where o.role_id=?1 and a.code=?2 ", nativeQuery = true)
	List<RoleAppBtnEntity> getAllRoleAppRecords2(String roleId, String appMenuCode);
	
	/**
	 * Spans every tenant, since only role and dr are checked.
	 */
	@Query(value = "select * from sm_role_app_btn where dr=0 and role_id=?1", nativeQuery = true)
	List<RoleAppBtnEntity> getAllRoleRecords(String roleId);
	
	//根据roleId批量逻辑删除记录
	@Transactional
	@Modifying
	@Query(value = "update sm_role_app_btn set dr=1 where role_id=?1",nativeQuery = true)
	void deleteRoleAppBtnByRoleId(String roleId);
	
	/*
	 * 根据记录id批量逻辑删除
	 */
	@Modifying
	@Transactional
	@Query(value = "update sm_role_app_btn set dr=1 where id in (?1)",nativeQuery = true)
	int deleteBatch(List<String> id);

	/**
	 * 根据角色ID集合 查询 对应角色的中间关系表记录
	 * @param roleIdList
	 * @param tenantId
	 * @return
	 */
	@Query(value = "select * from sm_role_app_btn where dr=0 and tenant_id=?2 and role_id in (?1)", nativeQuery = true)
	List<RoleAppBtnEntity> getRecordsByRoleIds(List<String> roleIdList, String tenantId);
	
	/**
	 * 删除角色应用菜单关系
	 * @param roleId 角色ID
	 * @param appMenuId 应用ID
	 */
	@Modifying
	@Transactional
	@Query(value = "delete from sm_role_app_btn where role_id=?1 and app_id=?2", nativeQuery = true)
	void deleteRoleAppBtns(String roleId, String appMenuId);

	/**
	 * 删除某角色下的所有应用
	 * @param roleId
	 */
	@Modifying
	@Query(value = "DELETE FROM sm_role_app_btn where role_id=?1 and tenant_id = ?2", nativeQuery = true)
	void deleteAppBtns(String roleId,String tenantId);
	
	/**
	 * 根据应用ID和角色ID查询按钮权限记录
	 */
	@Query(value = "select * from sm_role_app_btn where dr=0 and app_id=?1 and role_id =?2 and tenant_id = ?3", nativeQuery = true)
	List<RoleAppBtnEntity> getBntByAppIdAndRoleId(String appMenuId, String roleId ,String tenantId);
	
	/**
	 * 根据应用ID、按钮ID和角色ID查询按钮权限记录
	 */
	@Query(value = "select * from sm_role_app_btn where dr=0 and app_id=?1 and btn_id=?2 and role_id =?3 and tenant_id = ?4", nativeQuery = true)
	RoleAppBtnEntity getBntByAppIdAndRoleId(String appMenuId,String btnId, String roleId ,String tenantId);



	/**
	 * 根据按钮ID删除记录
	 */
	@Modifying
	@Query(value = "DELETE FROM sm_role_app_btn where btn_id=?1", nativeQuery = true)
	void deleteByBtnId(String btnId);
}
