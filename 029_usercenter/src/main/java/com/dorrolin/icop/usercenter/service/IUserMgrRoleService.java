/*
 * Declares user management-role lookups by user id or record id, plus deletion across several
 * users.
 */
package com.dorrolin.icop.usercenter.service;

import com.dorrolin.icop.usercenter.vo.UserMgrRoleVO;

import java.util.List;

public interface IUserMgrRoleService {
	
	public List<UserMgrRoleVO> findUserMgrRoleByUserId(String userId);
	
	public UserMgrRoleVO getUserMgrRoleById(String id);
	
	/**
	 * Takes a list, so one call covers many users.
	 */
	public void deleteUserMgrRoleByUserId(List<String> userIdList);
}
