package com.dorrolin.icop.permission.roleLevelApp.service;

import com.dorrolin.icop.orgcenter.orgFuns.vo.OrgFunsVo;

import java.util.List;
import java.util.Map;

/**
 * 角色职能分类表Service接口
 *
 */
public interface IRoleLevelRelationOrgFunsService {
	
	/**
	 * 分页获取已授权职能应用数据
	 * @param roleIds
	 * @param keyword 
	 * @param pageIndex
	 * @param pageSize
	 * @return
	 */
	Map<String, Object> getPageAdminRelationOrgFuns(String roleIds, String keyword, String pageIndex, String pageSize);
	
	/**
	 * 根据角色id获取职能id
	 * @param roleId
	 * @return
	 */
	List<String> getAuthedOrgFunsIds(List<String> roleId);

	/***
	 * 保存运维角色与职能关联关系
	 * @param roleId
	 * @param orgFunIds
	 */
	void saveAdminRoleRelationOrgFuns(String roleId, List<String> orgFunIds);

	/***
	 * 删除运维角色与职能关联关系
	 * @param orgFunIds
	 */
	void delAdminRelationOrgFuns(List<String> orgFunIds);

	/**
	 * 分页获取所有职能分类不包含租户的数据
	 * @param pageIndex
	 * @param pageSize
	 * @param orgId
	 * @param keyword
	 * @return
	 */
	List<OrgFunsVo> queryAllOrgFunsByProperties(int pageIndex, int pageSize, String orgId, String keyword);

	/**
	 * 根据用户ID获取用户所拥有的运维角色的职能ID
	 * @param userId
	 * @return
	 */
	List<String> getAllOrgFunIdByUserId(String userId);

	/**
	 * 根据运维角色ID查询所有运维角色的职能ID
	 * @param roleId
	 * @return
	 */
	List<String> getAllOrgFunIdByRoleId(String roleId);

	/**
	 * 获取拥有全部权限和指定职能模块的职能ID
	 * @param roleId
	 * @param userId
	 * @return
	 */
	List<String> getUnionOrgFunIdByUserId(String roleId, String userId);

	/**
	 * 分页获取所有职能分类不包含租户的数据并排序
	 * @param pageIndex
	 * @param pageSize
	 * @param orgId
	 * @param keyword
	 * @param isUsedForLayout
	 * @return
	 */
	List<OrgFunsVo> queryAllOrgFunsByProperties(int pageIndex, int pageSize, String orgId, String keyword,boolean isUsedForLayout);

	/**
	 * One-argument overload of getUnionOrgFunIdByUserId with no roleId, so the result rests on the
	 * user alone. Java picks the overload by argument count. Passing a null roleId to the
	 * two-argument form is a different call and need not give the same result.
	 */
	List<String> getUnionOrgFunIdByUserId(String userId);
}
