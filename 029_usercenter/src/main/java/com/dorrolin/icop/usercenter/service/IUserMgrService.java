package com.dorrolin.icop.usercenter.service;

import com.dorrolin.icop.usercenter.vo.UserMgrVO;

import java.util.List;

public interface IUserMgrService {

	/**
	 * Batch overload of save(UserMgrVO). Both forms return the saved objects.
	 */
	public List<UserMgrVO> save(List<UserMgrVO> userMgrVOS);

	public UserMgrVO save(UserMgrVO userMgrVO);

	public List<UserMgrVO> findUserMgrByUserIds(List<String> userIds);

	public UserMgrVO getUserMgrByUserId(String pk);

	public void deleteUserMgr(List<String> usersId);

	/**
	 * Filters by a list of org ids and returns ids only, not full records. searchText is not
	 * applied here.
	 */
	public List<String> findUserMgrByCompanyId(List<String> orgids, String searchText);

	public List<String> findUserIdsByCompanyId(String orgCode);

}
