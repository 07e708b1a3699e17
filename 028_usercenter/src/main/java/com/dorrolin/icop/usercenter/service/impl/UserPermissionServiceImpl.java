/*
 * Saves a user's resource rights, filling in the caller's tenant when missing, and deletes a
 * user's rights within the caller's tenant.
 */
package com.dorrolin.icop.usercenter.service.impl;

import com.galnovex.iuap.context.InvocationInfoProxy;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.usercenter.entity.UserPermissionEntity;
import com.dorrolin.icop.usercenter.repository.UserPermissionDao;
import com.dorrolin.icop.usercenter.service.IUserPermissionService;
import com.dorrolin.icop.usercenter.util.BeanUtils;
import com.dorrolin.icop.usercenter.vo.UserPermissionVO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 用户资源权限 (pub_tenant_user_permission).
 */
@Service
public class UserPermissionServiceImpl implements IUserPermissionService {

	@Autowired
	private UserPermissionDao userPermissionDao;

	@Override
	public UserPermissionVO save(UserPermissionVO userPermissionVO) {
		// Each call builds a new entity from the VO. Any id the VO carries is copied along with
		// the other properties.
		UserPermissionEntity entity = new UserPermissionEntity();
		BeanUtils.copyProperties(userPermissionVO, entity);
		if (entity.getTenantId() == null) {
			entity.setTenantId(InvocationInfoProxy.getTenantid());
		}
		// The saved values, such as a generated id, are copied back into the VO that was passed
		// in.
		BeanUtils.copyProperties(userPermissionDao.save(entity), userPermissionVO);
		return userPermissionVO;
	}

	/** Removes the user's rights in the caller's tenant. */
	@Override
	@Transactional
	public boolean deleteByUserId(String userId) throws BusinessException {
		String tenantId = InvocationInfoProxy.getTenantid();
		// The tenant is required, so the delete never runs without a tenant condition.
		if (tenantId == null) {
			throw new BusinessException("tenantId is null!");
		}
		userPermissionDao.deleteByUserId(userId, tenantId);
		// The result is true whenever no exception is thrown, regardless of how many rows were
		// removed.
		return true;
	}
}
