/*
 * Declares one lookup that returns a user's role order records by user id.
 */
package com.dorrolin.icop.context.service;

import com.dorrolin.icop.context.vo.UserRoleOrderVO;

import java.util.List;

public interface IUserRoleOrderService {
	/**
	 * 根据用户id查询出用户角色排序配置信息
	 * @param userId 用户id
	 * @return
	 */
	List<UserRoleOrderVO> findByUserId(String userId);
}
