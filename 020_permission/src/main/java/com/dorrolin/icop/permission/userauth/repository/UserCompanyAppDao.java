/*
 * Spring Data JPA repository typed to UserCompanyAppEntity, whose native queries read sm_role_app
 * and either map the selected rows to that entity or return app, role or category ids. Live rows
 * are those with dr=0. getRoleAppByRoleId reads sm_role_app_btn instead, so it lists apps granted
 * through button rows, while getRoleAppIdsByRoleId reads sm_role_app. deleteBatch is JPQL and sets
 * dr=1 on RoleAppEntity rows by id.
 */
package com.dorrolin.icop.permission.userauth.repository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.permission.userauth.entity.UserCompanyAppEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

public interface UserCompanyAppDao extends BaseDao<UserCompanyAppEntity> {
	/**
	 * Single-result query with no tenant filter, so more than one live match raises an exception.
	 */
	@Query(value = "select * from sm_role_app where role_id = ?1 and app_id = ?2 and dr = 0", nativeQuery = true)
	public UserCompanyAppEntity getOneRoleAppRecord(String roleId, String appId);
	
	/**
	 * 获取所有某些角色的应用数据
	 * @param roleIds
	 * @return
	 */
	@Query(value = "select * from sm_role_app where role_id in (?1) and tenant_id=?2 and dr = 0", nativeQuery = true)
	List<UserCompanyAppEntity> getRoleAppRecordsByRoleIds(List<String> roleIds, String tenantId);

	//获取某个角色下的所有应用
	@Query(value = "select DISTINCT(app_id)  from sm_role_app_btn where role_id = ?1 and tenant_id=?2 and dr=0", nativeQuery = true)
	public List<String> getRoleAppByRoleId(String roleId, String tenantId);
	
	/**
	 * No DISTINCT here, so an app appears once per live role-app row.
	 */
	@Query(value = "select app_id  from sm_role_app where role_id = ?1 and tenant_id=?2 and dr=0", nativeQuery = true)
	public List<String> getRoleAppIdsByRoleId(String roleId, String tenantId);
	
	/*
	 * 根据当前实体对象的id批量逻辑删除RoleAppEntity对象
	 */
	@Modifying
	@Transactional
	@Query("update RoleAppEntity rae set rae.dr=1 where rae.id in (?1)")
	int deleteBatch(List<String> id);

	/**
	 * The LEFT JOIN keeps role-app rows without a matching menu, which gives a null category that
	 * DISTINCT returns once.
	 */
	@Query(value = "select DISTINCT(me.category)  from sm_role_app ra LEFT JOIN sm_app_menu me ON ra.app_id = me.id where ra.role_id = ?1 and ra.dr=0", nativeQuery = true)
	public List<String> getAuthAppBelongGoupIds(String roleId);
	
	//查询授权菜单id
	@Query(value = "select app_id  from sm_role_app where role_id = ?1 and dr=0", nativeQuery = true)
	public List<String> getAuthAppMenuIdsByRoleId(String roleId);
	
	/**
	 * 根据appId查询所有有此应用权限的角色
	 */
	@Query(value = "select DISTINCT role_id from sm_role_app where dr=0 and app_id=?1", nativeQuery = true)
	public List<String> getRoleIdsByAppIdWithOutTenantId(String appId);

	/**
	 * 根据appId查询所有有此应用权限的角色
	 */
	@Query(value = "select DISTINCT role_id from sm_role_app where dr=0 and app_id=?1 and tenant_id=?2", nativeQuery = true)
	public List<String> getRoleIdsByAppId(String appId, String tenantId);

	/**
	 * Returns full rows for the role across all tenants.
	 */
	@Query(value = "select *  from sm_role_app where role_id = ?1 and dr=0", nativeQuery = true)
	public List<UserCompanyAppEntity> getRoleAppRoleId(String roleId);;
}
