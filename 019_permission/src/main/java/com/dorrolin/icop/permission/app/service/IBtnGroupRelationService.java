/*
 * Declares the service contract for relations between app buttons and button groups: add, delete,
 * look up by app, and a batch save.
 */
package com.dorrolin.icop.permission.app.service;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.permission.app.vo.AppBtnGroupRelationVO;

import java.util.List;

public interface IBtnGroupRelationService {

	/*
	 * 描述 : 添加 按钮分组关系
	 */

	AppBtnGroupRelationVO save(AppBtnGroupRelationVO appBtnGroupRe) throws BusinessException;
	
	/*
	 * 描述 : 删除按钮分组关系
	 */
	boolean delBtnGroupRelation(String id) throws BusinessException;

	/*
	 * 描述 : 根据app id 查询按钮分组关系
	 */
	List<AppBtnGroupRelationVO> findBtnGroupRelationByAppId(String appId);
	
	/**
	 * Batch variant that takes an app id, one group id and several button ids in a single call,
	 * and reports its outcome as a boolean.
	 */
	boolean saveBtnGroupRelationService(String appId, String btnGroupId, List<String> btnIds)
			throws BusinessException;
	
}
