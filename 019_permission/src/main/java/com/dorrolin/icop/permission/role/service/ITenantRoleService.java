package com.dorrolin.icop.permission.role.service;

import com.dorrolin.icop.permission.role.vo.RoleVO;
import com.dorrolin.icop.permission.role.vo.UserRelationRoleVO;

public interface ITenantRoleService {

	/**
	 * Looks up by role code plus company id; the overload below takes only the code.
	 */
	public RoleVO findRoleByCode(String roleCode, String companyId);

	public RoleVO findRoleByCode(String code);

	/**
	 * Declares a checked Exception, so callers must catch it or declare it themselves.
	 */
	public UserRelationRoleVO addRoleUserRel(String userId, String roleId, String source, String tenantId) throws Exception;

	public UserRelationRoleVO findUserRoleByID(String roleId, String userId);
}
