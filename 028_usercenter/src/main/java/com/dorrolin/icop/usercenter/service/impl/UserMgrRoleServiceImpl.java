/*
 * Reads and removes the role rows of system managers, returning them as VOs that are copied
 * property by property. Lookups of a single row return null when nothing is found.
 */
package com.dorrolin.icop.usercenter.service.impl;

import com.dorrolin.icop.usercenter.entity.UserMgrRoleEntity;
import com.dorrolin.icop.usercenter.repository.UserMgrRoleDao;
import com.dorrolin.icop.usercenter.service.IUserMgrRoleService;
import com.dorrolin.icop.usercenter.util.BeanUtils;
import com.dorrolin.icop.usercenter.vo.UserMgrRoleVO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 系统管理员角色 (pub_tenant_user_mgr_role).
 */
@Service
public class UserMgrRoleServiceImpl implements IUserMgrRoleService {

	@Autowired
	private UserMgrRoleDao userMgrRoleDao;

	@Override
	public List<UserMgrRoleVO> findUserMgrRoleByUserId(String userId) {
		List<UserMgrRoleVO> vos = new ArrayList<UserMgrRoleVO>();
		// Returns an empty list, not null, when the user has no roles.
		for (UserMgrRoleEntity e : userMgrRoleDao.findUserMgrRoleByUserId(userId)) {
			vos.add(toVO(e));
		}
		return vos;
	}

	@Override
	public UserMgrRoleVO getUserMgrRoleById(String id) {
		return toVO(userMgrRoleDao.getUserMgrRoleById(id));
	}

	@Override
	@Transactional
	public void deleteUserMgrRoleByUserId(List<String> userIdList) {
		// Nothing is deleted for a null or empty list, so the dao never gets an empty id list.
		if (userIdList != null && !userIdList.isEmpty()) {
			userMgrRoleDao.deleteUserMgrRoleByUserId(userIdList);
		}
	}

	private UserMgrRoleVO toVO(UserMgrRoleEntity e) {
		if (e == null) {
			return null;
		}
		UserMgrRoleVO vo = new UserMgrRoleVO();
		BeanUtils.copyProperties(e, vo);
		return vo;
	}
}
