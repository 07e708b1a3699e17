/*
 * Declares saving a user permission value object and deleting permissions by user id.
 */
package com.dorrolin.icop.usercenter.service;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.usercenter.vo.UserPermissionVO;

public interface IUserPermissionService {

	UserPermissionVO save(UserPermissionVO userPermissionVO);

	/**
	 * Returns a boolean outcome and may throw BusinessException.
	 */
	boolean deleteByUserId(String userId)throws BusinessException;
}
