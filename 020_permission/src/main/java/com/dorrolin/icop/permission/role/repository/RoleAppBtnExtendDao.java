/*
 * Declares two role-and-tenant lookups that return DTO lists; unlike the other DAOs here, it
 * extends no BaseDao and has no query annotations.
 */
package com.dorrolin.icop.permission.role.repository;

import com.dorrolin.icop.permission.app.dto.AppGroupDto;
import com.dorrolin.icop.permission.role.dto.RoleAppBtnDto;

import java.util.List;

/**
 * 角色权限关联分配表
 */
public interface RoleAppBtnExtendDao {
	
	List<RoleAppBtnDto> getRoleAppBtnDtoByRoleId(String roleId, String tenantId);

	/**
	 * 获取分类分组信息
	 * @param roleId（角色的id）
	 * @return List<AppGroupDto> 应用分组信息
	 */
	List<AppGroupDto> getAppGroupByRoleId(String roleId, String tenantId);
}
