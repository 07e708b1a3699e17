package com.dorrolin.icop.usercenter.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.usercenter.entity.UserMgrEntity;
import com.dorrolin.icop.usercenter.repository.UserMgrDao;
import com.dorrolin.icop.usercenter.service.IUserMgrRoleService;
import com.dorrolin.icop.usercenter.service.IUserMgrService;
import com.dorrolin.icop.usercenter.util.BeanUtils;
import com.dorrolin.icop.usercenter.vo.UserMgrVO;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 系统管理员 (pub_tenant_user_mgr): one row per user, the company it manages and its role.
 */
@Service
public class UserMgrServiceImpl implements IUserMgrService {

	@Autowired
	private UserMgrDao userMgrDao;

	@Autowired
	private IUserMgrRoleService userMgrRoleService;

	@Override
	@Transactional
	public List<UserMgrVO> save(List<UserMgrVO> userMgrVOS) {
		List<UserMgrVO> saved = new ArrayList<UserMgrVO>();
		for (UserMgrVO vo : userMgrVOS) {
			saved.add(save(vo));
		}
		return saved;
	}

	/** Saves the user's manager row; a user that is a manager already keeps its row, updated. */
	@Override
	@Transactional
	public UserMgrVO save(UserMgrVO userMgrVO) {
		UserMgrEntity entity = userMgrVO.getUserId() == null ? null : userMgrDao.getUserMgrByUserId(userMgrVO.getUserId());
		if (entity == null) {
			entity = new UserMgrEntity();
			BeanUtils.copyProperties(userMgrVO, entity);
		} else {
			entity.setCompanyId(userMgrVO.getCompanyId());
			entity.setRoleId(userMgrVO.getRoleId());
			entity.setIsPower(userMgrVO.getIsPower());
		}
		if (entity.getTenantId() == null) {
			entity.setTenantId(InvocationInfoProxy.getTenantid());
		}
		return toVO(userMgrDao.save(entity));
	}

	@Override
	public List<UserMgrVO> findUserMgrByUserIds(List<String> userIds) {
		List<UserMgrVO> vos = new ArrayList<UserMgrVO>();
		if (userIds == null || userIds.isEmpty()) {
			return vos;
		}
		for (UserMgrEntity e : userMgrDao.findUserMgrByUserIds(userIds)) {
			vos.add(toVO(e));
		}
		return vos;
	}

	@Override
	public UserMgrVO getUserMgrByUserId(String pk) {
		return toVO(userMgrDao.getUserMgrByUserId(pk));
	}

	/** Removes the managers and their roles. */
	@Override
	@Transactional
	public void deleteUserMgr(List<String> usersId) {
		if (usersId == null || usersId.isEmpty()) {
			return;
		}
		userMgrDao.deleteUserMgr(usersId);
		userMgrRoleService.deleteUserMgrRoleByUserId(usersId);
	}

	/**
	 * The managers of the companies other than the tenants' super users. The user manager list passes its
	 * search text here too, but matches it afterwards against the staff name, company and department.
	 */
	@Override
	public List<String> findUserMgrByCompanyId(List<String> orgids, String searchText) {
		if (orgids == null || orgids.isEmpty()) {
			return new ArrayList<String>();
		}
		return userMgrDao.findUserMgrByCompanyId(orgids);
	}

	@Override
	public List<String> findUserIdsByCompanyId(String orgCode) {
		return userMgrDao.findUserIdsByCompanyId(orgCode);
	}

	private UserMgrVO toVO(UserMgrEntity e) {
		if (e == null) {
			return null;
		}
		UserMgrVO vo = new UserMgrVO();
		BeanUtils.copyProperties(e, vo);
		return vo;
	}
}
