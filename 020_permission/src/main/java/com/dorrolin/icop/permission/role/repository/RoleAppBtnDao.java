/*
 * Native and modifying queries over sm_role_app_btn, whose rows tie a role to an app and
 * optionally to a button within it. Reads keep only dr = 0 rows, and most also match tenant_id. Of
 * the two getOneRoleAppBtnRecord overloads, the three-argument one returns only app-level rows
 * whose btn_id is null. Deletions come in two forms: soft ones set dr = 1, while
 * deleteRoleAppBtns, deleteAppBtns and deleteByBtnId remove rows physically.
 */
package com.dorrolin.icop.permission.role.repository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.permission.role.entity.RoleAppBtnEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

public interface RoleAppBtnDao extends BaseDao<RoleAppBtnEntity>{

	/**
	 * 获取一条角色分配的应用下的按钮信息 
	 * @param roleId 角色Id appId 应用ID btnId 按钮ID
	 * @return List<RoleAppBtnEntity>
	 */
	@Query(value = "select * from sm_role_app_btn where dr=0 and role_id=?1 and app_id = ?2 and btn_id = ?3 and tenant_id=?4", nativeQuery = true)
	List<RoleAppBtnEntity> getOneRoleAppBtnRecord(String roleId, String appId, String btnId,String tenantId);

	/**
	 * 获取某个应用下的角色上的维度人员
	 * @param roleId角色ID appId应用ID
	 * @return List<RoleAppBtnEntity>
	 */
	@Query(value = "select * from sm_role_app_btn where dr=0 and role_id=?1 and app_id = ?2 and tenant_id=?3 and btn_id is null", nativeQuery = true)
	List<RoleAppBtnEntity> getOneRoleAppBtnRecord(String roleId, String appId,String tenantId);

	/**
	 * 获取某个应用下各个按钮的人员维度
	 * @param roleId 角色Id appId 应用ID
	 * @return list
	 */
	@Query(value = "select * from sm_role_app_btn where dr=0 and role_id=?1 and app_id = ?2 and tenant_id=?3", nativeQuery = true)
	List<RoleAppBtnEntity> getAllRoleAppRecords(String roleId, String appId,String tenantId);

	/**
	 * Resolves the app by sm_app.code rather than by id. The dr = 0 test sits in the join
	 * condition and checks the link row only, and no tenant filter is applied.
	 */
	@Query(value = "select o.* from sm_role_app_btn o inner join sm_app a on o.app_id = a.id and o.dr=0 where o.role_id=?1 and a.code=?2 ", nativeQuery = true)
	List<RoleAppBtnEntity> getAllRoleAppRecords2(String roleId, String appCode);

	@Query(value = "select * from sm_role_app_btn where dr=0 and role_id=?1", nativeQuery = true)
	List<RoleAppBtnEntity> getAllRoleRecords(String roleId);
	
	/**
	 * Soft-deletes every row of the role across all apps and tenants.
	 */
	@Modifying
	@Transactional
	@Query(value = "update sm_role_app_btn set dr=1 where role_id=?1", nativeQuery = true)
	void deleteRoleAppBtnByRoleId(String roleId);

	/**
	 * Returns the number of rows whose dr was set to 1.
	 */
	@Modifying
	@Transactional
	@Query(value = "update sm_role_app_btn set dr=1 where id in (?1)", nativeQuery = true)
	int deleteBatch(List<String> ids);
	
	@Query(value = "select * from sm_role_app_btn where dr=0 and tenant_id=?2 and role_id in (?1)", nativeQuery = true)
	List<RoleAppBtnEntity> getRecordsByRoleIds(List<String> roleIds, String tenantId);
	
	@Modifying
	@Transactional
	@Query(value = "delete from sm_role_app_btn where role_id=?1 and app_id=?2", nativeQuery = true)
	void deleteRoleAppBtns(String roleId,String appId);
	
	@Modifying
	@Query(value = "DELETE FROM sm_role_app_btn where role_id=?1 and tenant_id = ?2", nativeQuery = true)
	void deleteAppBtns(String roleId,String tenantId);
	
	/**
	 * 獲取應用下的全部數據
	 * @param appId 應用Id roleId 角色ID tenantId 租戶ID
	 * @return List<RoleAppBtnEntity>
	 */
	@Query(value = "select * from sm_role_app_btn where dr=0 and app_id=?1 and role_id =?2 and tenant_id = ?3", nativeQuery = true)
	List<RoleAppBtnEntity>  getBntByAppIdAndRoleId(String appId, String roleId, String tenantId);

	/**
	 * Expects at most one live row; if several match, Spring Data throws instead of choosing one.
	 */
	@Query(value = "select * from sm_role_app_btn where dr=0 and app_id=?1 and btn_id=?2 and role_id =?3 and tenant_id = ?4", nativeQuery = true)
	RoleAppBtnEntity  getBntByAppIdAndRoleId(String appId, String btnId, String roleId, String tenantId);


	/**
	 * Physically removes the button's rows for every role and tenant.
	 */
	@Modifying
	@Query(value = "DELETE FROM sm_role_app_btn where btn_id=?1", nativeQuery = true)
	void deleteByBtnId(String btnId);

}
