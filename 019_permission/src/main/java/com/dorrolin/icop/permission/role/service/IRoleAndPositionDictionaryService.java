package com.dorrolin.icop.permission.role.service;

import com.dorrolin.icop.permission.role.vo.RoleAndPositionDictionaryVO;

import java.util.List;
import java.util.Map;

/**
 *
 * @description 角色和职务关联 数据服务
 */
public interface IRoleAndPositionDictionaryService {

	/**
	 * 功能描述：根据角色名称和业务实体名称查询记录
	 *
	 * @param roleId
	 * @param searchText 业务实体名称
	 * @return
	 */
	List<Map<String, Object>> queryAllRolePositionList(String roleId, String searchText);

	/**
	 * 功能描述:根据角色id和职务id查询一条记录
	 *
	 * @param roleId
	 * @param positionDictionaryId
	 * @return
	 */
	RoleAndPositionDictionaryVO getOneRoleAndPosition(String roleId, String positionDictionaryId);

	/**
	 * 保存
	 * @param roleAndPos
	 * @return
	 */
	RoleAndPositionDictionaryVO save(RoleAndPositionDictionaryVO roleAndPos);

	/**
	 * 功能描述
	 *
	 * @param roleId
	 * @param positionDictionaryId
	 */
	void deletePosition(String roleId, String positionDictionaryId);

	/**
	 * 根据角色id查询所有关联实体名称
	 * @param id
	 * @return
	 */
	List<String> getPositionIdByRoleId(String id);

	/**
	 * 批量保存角色
	 * @param roleId
	 * @param newPositionIds
	 */
	void saveBatch(List<String> newPositionIds, String roleId);

	/**
	 * startIndex and pageSize are primitive ints; queryAllRolePositionCount below takes the same
	 * two filters for the total.
	 */
	List<Map<String, Object>> queryAllRolePositionListNew(String roleId, String searchText, int startIndex, int pageSize);

	/**
	 * Total for queryAllRolePositionListNew, with the same roleId and searchText filters but no
	 * paging arguments.
	 */
	long queryAllRolePositionCount(String roleId, String searchText);

	/**
	 * 根据实体id查询当前实体拥有权限的角色
	 * @param userId
	 * @return
	 */
	List<String> queryRoleIdsByUserId(String userId);

	/**
	 * List form of getPositionIdByRoleId: it takes many role ids and returns one flat list.
	 */
	List<String> getPositionIdByRoleIds(List<String> roleIds);
}
