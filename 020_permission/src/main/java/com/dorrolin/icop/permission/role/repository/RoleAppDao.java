/*
 * Queries sm_role_app, which links roles to apps, for app ids, role ids and entities from live
 * rows with dr = 0, and offers one JPQL soft delete. Some reads also match tenant_id and some do
 * not. getRoleAppByRoleId reads sm_role_app_btn instead, so results depend on which variant is
 * called.
 */
package com.dorrolin.icop.permission.role.repository;

import com.dorrolin.icop.base.dao.BaseDao;
import com.dorrolin.icop.permission.role.entity.RoleAppEntity;

import java.util.List;

import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.transaction.annotation.Transactional;

/**
 * 角色权限关联分配表
 *
 */
public interface RoleAppDao extends BaseDao<RoleAppEntity>{

	/**
	 * 获取角色所对应应用的信息
	 * @param roleId 角色 id appid 应用id
	 */
	@Query(value = "select * from sm_role_app where role_id = ?1 and app_id = ?2 and dr = 0", nativeQuery = true)
	RoleAppEntity getOneRoleAppRecord(String roleId, String appId);

	@Query(value = "select * from sm_role_app where role_id in (?1) and tenant_id=?2 and dr = 0", nativeQuery = true)
	List<RoleAppEntity> getRoleAppRecordsByRoleIds(List<String> roleIds,String tenantId);

	/**
	 * Derives app ids from button assignments; DISTINCT collapses an app's many button rows into
	 * one id.
	 */
	@Query(value = "select DISTINCT(app_id)  from sm_role_app_btn where role_id = ?1 and tenant_id=?2 and dr=0", nativeQuery = true)
	List<String> getRoleAppByRoleId(String roleId,String tenantId);

	@Query(value = "select app_id  from sm_role_app where role_id = ?1 and tenant_id=?2 and dr=0", nativeQuery = true)
	List<String> getRoleAppIdsByRoleId(String roleId,String tenantId);

	/**
	 * Sets dr = 1 on the given ids and returns the count of rows updated.
	 */
	@Modifying
	@Transactional
	@Query("update RoleAppEntity rae set rae.dr=1 where rae.id in (?1)")
	int deleteBatch(List<String> ids);

	/**
	 * 主要目的：获取角色拥有应用的分组id
	 * 
	 */
	@Query(value = "select DISTINCT(me.category)  from sm_role_app ra LEFT JOIN sm_app_menu me ON ra.app_id = me.id where "
			+"ra.role_id = ?1 and ra.dr=0", nativeQuery = true)
	List<String> getAuthAppBelongGoupIds(String roleId);

	/**
	 * Same as getRoleAppIdsByRoleId, but without the tenant condition.
	 */
	@Query(value = "select app_id  from sm_role_app where role_id = ?1 and dr=0", nativeQuery = true)
	List<String> getAuthAppMenuIdsByRoleId(String roleId);

	@Query(value = "select DISTINCT role_id from sm_role_app where dr=0 and app_id=?1", nativeQuery = true)
	List<String> getRoleIdsByAppIdWithOutTenantId(String appId);
	
	/**
	 * Runs the same SQL as getRoleIdsByAppIdWithOutTenantId; neither restricts by tenant, unlike
	 * the two-argument overload below.
	 */
	@Query(value = "select DISTINCT role_id from sm_role_app where dr=0 and app_id=?1 ", nativeQuery = true)
	List<String> getRoleIdsByAppId(String appId);

	@Query(value = "select DISTINCT role_id from sm_role_app where dr=0 and app_id=?1 and tenant_id=?2 ", nativeQuery = true)
	List<String> getRoleIdsByAppId(String appId, String tenantId);

	@Query(value = "select *  from sm_role_app where role_id = ?1 and dr=0", nativeQuery = true)
	List<RoleAppEntity> getRoleAppRoleId(String roleId);
}
