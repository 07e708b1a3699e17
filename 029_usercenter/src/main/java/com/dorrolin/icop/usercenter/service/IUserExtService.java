package com.dorrolin.icop.usercenter.service;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.usercenter.vo.UserExtNewVO;
import com.dorrolin.icop.usercenter.vo.UserExtVO;
import com.dorrolin.icop.usercenter.vo.UserSysVO;
import com.dorrolin.icop.usercenter.vo.UserThirdVO;

import java.util.List;
import java.util.Map;

/**
 * 用户与外部体系关联交互
 */
public interface IUserExtService {
	/**
	 * 新增用户映射
	 * @param userExtVO
	 */
	UserExtVO addUserExt(UserExtVO userExtVO);
	
	/**
	 * 根据用户id查询用户
	 * @param userId
	 * @return
	 */
	UserExtVO getOneUserExtByUserId(String userId);
	
	/**
	 * 查询所有用户id
	 * @return
	 */
	List<String> getAllUserIds();
	
	/**
	 * 根据体系查询所有用户
	 * @return
	 */
	List<UserThirdVO> getAllUsersBySysid(String sysId);
	
	/**
	 * 通过体系id、idNumber集合查询ext数据
	 * @param sysId
	 * @param idNumbers
	 * @return
	 */
	List<UserExtVO> getUsersByIdNumbers(String sysId, List<String> idNumbers);
	
	/**
	 * Batch update with no return value.
	 */
	void updateBatch(List<UserExtVO> list);
	
	/**
	 * 通过idNumber、体系id获取用户的userCod和姓名
	 */
	Map<String, String> getUsersByCode(String sysId, String idNumber);
	
	List<UserThirdVO> getUser(String userId, String sysId);
	
	Map<String, String> getSysByCode(String sysCode);
	
	/**
	 * The first argument is a name filter here. In the other overload the first String is the system
	 * id.
	 */
	int getCountUserExt(String name, String sysId);
	
	/**
	 * Paging arguments come first. This overload takes a name filter and sysId in the caller's
	 * tenant; the tenant-list overload takes sysId and a list of tenant ids.
	 */
	List<UserExtNewVO> pageUserExt(int pageNo, int pageSize, String name, String sysId);

	List<UserExtNewVO> pageUserExt(int pageNo, int pageSize, String sysId, List<String> tenantIds);

	/**
	 * Same name as getCountUserExt(name, sysId), but the first String is the system id here, and
	 * only this one declares BusinessException.
	 */
	int getCountUserExt(String sysId, List<String> tenantIds) throws BusinessException;

	UserExtNewVO findUserExt(String tenantId);

	/**
	 * Looks up a system by code alone, with no tenant argument.
	 */
	UserSysVO getSysInfoBycode(String sysCode);

	/**
	 * 通过员工id获取外部系统id
	 * @param tenantId
	 * @param sysId
	 * @param userId
	 * @param sysCode
	 * @return
	 */
	Map<String, Object> getTonoInfo(String tenantId, String sysId, String userId, String sysCode);

	/**
	 * Takes one system id plus a list of user ids, and returns a loosely typed map of user id to
	 * outer user id.
	 */
	Map<String, Object> getUsersByCodes(String sysId, List<String> userIds) throws BusinessException;

	//根据外部账号、外部体系编码和用户id查询外部用户
	UserThirdVO getExtUser(String targetAccount, String targetSysCode, String userId);

	/**
	 * Argument order is tenantId, user id, then sysId, the same as getIcopUserIdByThirdUserId.
	 */
	String getThirdUserIdByIcopUserId(String tenantId,String extUserId,String sysId) throws BusinessException;

	String getIcopUserIdByThirdUserId(String tenantId,String userId,String sysId) throws BusinessException;

	/**
	 * Resolves many external codes at once within one system and tenant.
	 */
	List<String> getUserIdByExtCodes(String sysId, List<String> extIdCodes, String tenantId) throws BusinessException;
}
