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
	 * @param roleId
	 * @param pageNumber 
	 * @param pageSize
	 * @param searchText
	 * @return
	 */
	Map<String, Object> getPageAdminRelationOrgFuns(String roleId, String pageNumber, String pageSize, String searchText);
	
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
	 * @param idList
	 */
	void delAdminRelationOrgFuns(List<String> idList);

	/**
	 * 分页获取所有职能分类不包含租户的数据
	 * @param pageNumber
	 * @param pageSize
	 * @param condition
	 * @param searchText
	 * @return
	 */
	List<OrgFunsVo> queryAllOrgFunsByProperties(int pageNumber, int pageSize, String condition, String searchText);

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
	 * @param userid
	 * @param currentRoleId
	 * @return
	 */
	List<String> getUnionOrgFunIdByUserId(String userid, String currentRoleId);

	/**
	 * 分页获取所有职能分类不包含租户的数据并排序
	 * @param pageNumber
	 * @param pageSize
	 * @param condition
	 * @param searchText
	 * @param isAdminAuthLevel
	 * @return
	 */
	List<OrgFunsVo> queryAllOrgFunsByProperties(int pageNumber, int pageSize, String condition, String searchText,boolean isAdminAuthLevel);

	/**
	 * One-argument overload of getUnionOrgFunIdByUserId with no currentRoleId, so the result rests
	 * on the user alone. Java picks the overload by argument count. Passing a null currentRoleId to
	 * the two-argument form is a different call and need not give the same result.
	 */
	List<String> getUnionOrgFunIdByUserId(String userId);
}
