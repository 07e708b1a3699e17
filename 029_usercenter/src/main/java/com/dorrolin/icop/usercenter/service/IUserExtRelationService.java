/*
 * Declares the operations on bindings between a local user and an account in an outer system named
 * by a system code. These cover saving, finding, adding, checking, deleting, unbinding and
 * importing bindings from an uploaded file. Lookups run in both directions between local and outer
 * users. Only signatures are given, so persistence, validation and tenant handling all rest with
 * the implementing class.
 */
package com.dorrolin.icop.usercenter.service;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.base.response.SimpleResponse;
import com.dorrolin.icop.usercenter.vo.UserExtNewVO;
import com.dorrolin.icop.usercenter.vo.UserExtRelationVO;

import java.util.List;

import org.springframework.web.multipart.MultipartFile;

public interface IUserExtRelationService {

	UserExtRelationVO saveExtRelation(UserExtRelationVO relationBO) throws Exception;

	UserExtRelationVO getExtRelationByVo(String icopUserId, String sysCode);
	
	UserExtRelationVO findById(String id);

	/**
	 * 添加用户与外部系统的关联
	 * @param userExtNewVO
	 * @return
	 */
	UserExtNewVO addUserExtRelation(UserExtNewVO userExtNewVO) throws BusinessException;

	SimpleResponse checkTargetAccount(UserExtNewVO userExtNewVO);

	int delUserExtRelation(String id);

	List<UserExtRelationVO> getExtRelationsByUserCode(String userCode);

	//用户解除绑定
	UserExtRelationVO unBindUser(UserExtRelationVO userExtNewVO);

	/**
	 * Checks from the local side by user id, while isBindingByTargetAccount checks from the outer
	 * side. Both declare a checked Exception that callers must handle.
	 */
	boolean isBindingByLocalAccount( String userId, String sysCode) throws Exception;

	/**
	 * Lookup is by the outer account's id or code in system sysCode. Like isBindingByLocalAccount,
	 * it takes no tenant.
	 */
	boolean isBindingByTargetAccount(String targetId, String targetCode, String sysCode) throws Exception;

	JSONObject getIcopUser(String targetAccount, String targetSysCode , String tenantId);

	JSONObject getExtUser(String userId, String icopSysCode , String tenantId);

	UserExtRelationVO queryTargetUserInfo(String icopUserId,  String icopSysCode);

	JSONObject importUserExtData(MultipartFile file,String sysCode) throws BusinessException;

 	/**
 	 * Takes sysCode before userId, the reverse of the order in getExtRelationByVo and
 	 * queryTargetUserInfo.
 	 */
 	UserExtRelationVO getByUserIdAndSysId(String sysCode,String userId);

	List<UserExtNewVO> listByUserIdAndOrgIds(String userId, List<String> orgIds, String tenantId) throws BusinessException;
}
