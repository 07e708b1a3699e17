/*
 * Declares the operations on links between roles and widgets. They cover saving, updating and
 * deleting links one at a time or in batches, and finding links or widget ids for one role or
 * many. They also cover building a role's widget tree and saving a role's whole layout from maps
 * of menu, app and widget ids under a tenant and company.
 */
package com.dorrolin.icop.permission.widget.service;

import com.dorrolin.icop.permission.widget.vo.PermissionWidgetVO;
import com.dorrolin.icop.permission.widget.vo.RoleWidgetVO;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface IRoleWidgetService {

	public RoleWidgetVO save(RoleWidgetVO vo);

	public void delete(String id);

	public int delete(List<String> ids);

	public RoleWidgetVO getOneRoleWidget(String roleId, String widgetId);

	/**
	 * 获取角色的挂件
	 * 
	 * @param roleId
	 */
	public List<PermissionWidgetVO> getPermissionWidgetTree(String roleId);


	public List<RoleWidgetVO> findAllRoleWidgets(String roleId);

	public List<RoleWidgetVO> findAllWidgets();


	/**
	 * 批量删除角色的挂件
	 * 
	 * @param roleIds
	 */
	public int deleteBatchByRoleIds(List<String> roleIds);

	public List<RoleWidgetVO> findAllRolesWidgets(List<String> roleIds);

	/**
	 * Overloaded. This form stores links that are already built, while the form taking widget ids
	 * and a role id builds the links for that single role.
	 */
	public void saveBatch(List<RoleWidgetVO> roleWidgets);

	public void upadateBatch(List<RoleWidgetVO> roleWidgets);

	public void deleteRoleWidget(String widgetId, String roleId);

	/**
	 * 通过角色id获取挂件
	 * 
	 * @param roleId
	 */
	public List<String> getWidgetIdByRoleid(String roleId);

	/**
	 * 通过角色id集合获取挂件id
	 * 
	 * @param roleIds
	 */
	public List<String> getWidgetIdByRoleids(List<String> roleIds);

	/**
	 * 保存角色挂件
	 * 
	 * @param widgetIds
	 * @param roleId
	 */
	public void saveBatch(List<String> widgetIds, String roleId);

	public void deleteByRoleId(String roleId);

	public void deleteByRoleIdAndWidgetIds(String roleId, Collection<String> widgetIds);

	public Map<String, String> saveRoleLayout(String tenantId, String companyId, String roleId, Map<String, String> menuIds, Map<String, String> appIds, Map<String, String> widgetIds);

}
