package com.dorrolin.icop.permission.roleLevelApp.service;

import java.util.List;

/**
 * 组织功能权限服务（OrgFunCode）
 * <br>相关表：
 * <br> ****OrgFunCode,RoleOrgFunRelation
 * <br>...
 */
public interface IRoleLevelOrgFunsRelService {

	/**
	 * 获取指定用户可以管理的所有组织功能权限节点
	 * @param userId
	 * @return 该用户已分配或可直接访问的全部组织功能权限id集合(包括用户已分配的角色拥有的组织功能权限)
	 */
	public List<String> getManageableOrgFunIdByUserId(String userId);
	
	/**
	 * 根据角色id结合获取已被该角色集合授权的组织功能集合
	 * @param roleIds
	 * @return 组织功能id集合
	 */
	public List<String> getAuthedOrgFunsIdsByRoleIds(List<String> roleIds);
}
