package com.dorrolin.icop.permission.roleLevelApp.service;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.permission.app.vo.AppGroupVO;
import com.dorrolin.icop.permission.role.vo.RoleVO;
import com.dorrolin.icop.permission.roleLevelApp.web.bo.ResponseGroupBO;
import com.dorrolin.icop.permission.roleLevelApp.web.bo.RoleLevelRelationAppBO;

import java.util.List;

/**
 * 角色授权应用表
 *
 *
 */
public interface IRoleLevelRelationAppService {
	/**
	 * @Description: 根据角色ID获取当前角色已关联的应用分组树
	 * @param roleId
	 * @param searchText
	 * @return
	 */
	List<ResponseGroupBO> getPermissionAppGroupTree(String roleId, String searchText);
	
	/**
	 * @Description 应用分组下关联应用（分组+应用）
	 * @param roleId
	 * @param searchText
	 * @return
	 */
	List<RoleLevelRelationAppBO> getRoleLevelPermissionApp(String roleId, String searchText);
	
	/**
	 * 保存应用分组授权，保存分组下所有应用授权
	 * @throws BusinessException
	 */
	void savePermissionAppGroup(String roleId, List<String> list) throws BusinessException;
	
	/**
	 * 保存应用授权
	 * @throws BusinessException 
	 */
	void savePermissionApp(String roleId, String data) throws BusinessException;

	/**
	 * 删除应用分组授权
	 * @throws BusinessException
	 */
	void delPermissionAppGroup(String roleId, List<String> list) throws BusinessException;
	
	/**
	 * 删除应用授权
	 * @throws BusinessException 
	 */
	void delPermissionApp(String roleId, List<String> list) throws BusinessException;

	/**
	 * 
	 * @param roleIds
	 * @param appGroupIds
	 * @return
	 */
	List<AppGroupVO> getAllAuthAppGroup(String roleIds, List<String> appGroupIds);

	/**
	 * 根据角色ID获取所有已授权的应用ID
	 * @param roleId
	 * @param isLoadAll
	 * @return
	 */
	List<String> getAllAuthAppIdByRoleId(String roleId,boolean isLoadAll);

	/**
	 * Looks up one role from an app group id; orgType "9001" takes an inner role's company name
	 * from the company service. This signature sets no rule for zero or several matches.
	 */
	RoleVO queryRoleByGroupId(String groupId, String orgType);

	/**
	 * Takes the same parameters as savePermissionApp, but data is read as a flat JSON list of apps
	 * rather than a tree of groups and apps.
	 */
	void savePermissionAppNew(String roleId, String data) throws  BusinessException;

	/**
	 * 根据应用分组id获取所有的子应用
	 * @param roleId
	 * @param selectId
	 * @param selectType
	 * @return
	 */
	List<RoleLevelRelationAppBO> getPermissionAppLazy(String roleId, String selectId, String selectType);
}
