/*
 * Adds and removes links between one position id and a list of user ids, handing storage to the
 * injected position-user DAO. Both methods run in a transaction that rolls back on any exception.
 * Before touching the DAO, each rejects a null or empty position id, or a null or zero-length user
 * array, with BusinessException. DAO failures are rewrapped as BusinessException carrying only the
 * original message.
 */
package com.dorrolin.icop.orgcenter.position.service.impl;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.orgcenter.position.entity.PositionUserEntity;
import com.dorrolin.icop.orgcenter.position.respository.IPositionUserDao;
import com.dorrolin.icop.orgcenter.position.service.IPositionUserService;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 岗位用户接口实现类
 */
@Service
public class PositionUserServiceImpl implements IPositionUserService {

	@Autowired
	private IPositionUserDao positionUserDao;

	/**
	 * 删除岗位用户
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean deletePositionUser(String positionId, String[] userId) throws BusinessException {
		if (!StringUtils.isNotEmpty(positionId)) {
			throw new BusinessException("传入的岗位id不能为空");
		}
		if (null == userId || userId.length < 1) {
			throw new BusinessException("传入的用户id数组不能为空");
		}
		// flag becomes true only after the DAO call returns, so a normal return is always true and
		// any failure leaves by exception instead.
		boolean flag = false;
		try {
			positionUserDao.deletePositionUser(positionId, userId);
			flag = true;
		} catch (Exception e) {
			throw new BusinessException(e.getMessage());
		}
		return flag;
	}

	/**
	 * 增加岗位用户
	 */
	@Override
	@Transactional(rollbackFor = Exception.class)
	public boolean addPositionUser(String positionId, String[] userId) throws BusinessException {
		if (!StringUtils.isNotEmpty(positionId)) {
			throw new BusinessException("传入的岗位id不能为空");
		}
		if (null == userId || userId.length < 1) {
			throw new BusinessException("传入的用户id数组不能为空");
		}

		boolean flag = false;

		List<PositionUserEntity> list = new ArrayList<PositionUserEntity>();
		// Each id is checked against stored rows with its own query. Only ids that have no
		// existing row for this position become new entities, so ids already linked are skipped
		// rather than inserted again.
		for (String user : userId) {
			//判断如果岗位用户不存在，则添加到表里面
			List<PositionUserEntity> positionUsers = positionUserDao.isExistPositionUser(positionId, user);
			if (null == positionUsers || positionUsers.size() < 1) {
				PositionUserEntity po = new PositionUserEntity();
				po.setPositionId(positionId);
				po.setUserId(user);
				list.add(po);
			}
		}

		try {
			// The whole batch is saved in one call; when every id was already linked, the list
			// passed here is empty.
			positionUserDao.save(list);
			flag = true;
		} catch (Exception e) {
			throw new BusinessException(e.getMessage());
		}
		return flag;
	}
}
