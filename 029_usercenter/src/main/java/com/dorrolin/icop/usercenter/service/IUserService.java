package com.dorrolin.icop.usercenter.service;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.base.response.ObjectResponse;
import com.dorrolin.icop.usercenter.vo.PartmemberMappingVO;
import com.dorrolin.icop.usercenter.vo.PartmemberRelationUserVO;
import com.dorrolin.icop.usercenter.vo.UserBaseVO;
import com.dorrolin.icop.usercenter.vo.UserLoginVO;
import com.dorrolin.icop.usercenter.vo.UserVO;

import java.text.ParseException;
import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;

/**
 * Main user contract: lookup, paging, saving, deletion, counts and third-party binding.
 */
public interface IUserService {

	/**
	 * Declares ParseException, so callers must handle it.
	 */
	public  List<UserVO> getUserList(String tenantId, String ts, String start, String count ) throws ParseException;

	/**
	 * Ignores ts and count, and returns the total pages recorded by the last getUserList call on the
	 * same thread.
	 */
	public int getPageCount(String ts, String count);
	
	public List<UserVO> getUserListByapk(String[] userIds);

	/**
	 * Returns a String, unlike listByIds and getUserListByapk, which return objects for the same
	 * kind of input.
	 */
	public String getUsersByPks(String[] userIds);

	/**
	 * Returns a String for an id, while findUserById returns a UserBaseVO.
	 */
	public String findById(String id);

	UserBaseVO findUserById(String id);

	/**
	 * 根据用户编码获取用户信息
	 * @param userCode 用户编码
	 * @return
	 */
	JSONObject findUserByCode(String userCode);

	public String getUserNoStaffList(String tenantId,String orderCondition);

	public JSONObject addOuterUser(UserVO addUserVO);

	/**
	 * 保存用户
	 * @param userVO
	 * @return
	 * @throws BusinessException
	 */
	@Deprecated
	UserBaseVO saveUser(UserBaseVO userVO) throws BusinessException;

	/**
	 * 保存用户(带校验)
	 * @param userVO
	 * @return
	 * @throws BusinessException
	 */
	UserBaseVO saveUserVerify(UserBaseVO userVO) throws BusinessException;

	/**
	 * 查询用户
	 * @param requestPage
	 * @param companyId
	 * @param searchStr
	 * @return page对象
	 */
	public Page<UserBaseVO> pageUser(PageRequest requestPage, String companyId, String searchStr);

	/**
	 * 查询租户下用户(用户名、编码、邮箱、手机模糊匹配)
	 */
	public Page<UserBaseVO> pageUser(PageRequest pageRequest, String param);

	/**
	 * 根据属性搜索用户
	 * @param page
	 * @param companyId
	 * @param properties
	 * @param orgId
	 * @return
	 * @throws BusinessException
	 */
	public Page<UserBaseVO> pageUser(PageRequest page, String companyId, String properties, String orgId) throws BusinessException;

	/**
	 * 根据属性搜索用户
	 * 
	 * @param page
	 * @param companyId
	 * @param properties
	 * @param type
	 * @param status
	 * @param firstWord
	 * @param keyword
	 * @return
	 * @throws BusinessException
	 */
	public Page<UserBaseVO> pageUser(PageRequest page, String companyId, String properties,int type, int status, String firstWord,String keyword) throws BusinessException;

	/**
	 * 查询用户
	 * @param requestPage
	 * @param companyId
	 * @param keyword
	 * @return page对象
	 */
	public Page<UserBaseVO> pageUserByCompanyId(PageRequest requestPage, String companyId, String keyword);


    /**
     * final on an interface parameter does not bind implementations or callers.
     */
    public Page<UserBaseVO> pageAllUser(PageRequest pageRequest, String companyId, final String condition,int status);

	/**
	 * remove user.
	 * @param id
	 * @return  true 成功；false 失败
	 */
	public boolean deleteUser(String id) throws BusinessException;

	/**
	 * 根据用户code 查询用户信息
	 * @param code
	 * @return
	 */
	public List<UserBaseVO> findByCode(String code);

	/**
	 * 通过usercode在所有租户里面查询用户在集合里面
	 * @param code
	 * @return
	 */
	List<UserBaseVO> findByCodeInTenant(String code);

	/**
	 * 根据企业id，查询该企业下的有效用户
	 * @param compids
	 * @return
	 */
	public List<UserVO> findUserVOByCompanyId(List<String> compids);
	
	
	/**
	 * 根据企业id，查询该企业下的有效用户pk
	 * @param companyIds
	 * @return
	 */
	public List<String> findByCompanyId(List<String> companyIds);
	

	/**
	 * 根据用户email 查询用户信息
	 * @param userEmail
	 * @return
	 */
	public List<UserBaseVO> findByEmail(String userEmail);

	/**
	 * 根据用户手机号 查询用户信息
	 * @param mobile
	 * @return
	 */
	public List<UserBaseVO> findByMobile(String mobile);

	/**
	 * Same name as the paged overload below; the two-argument form returns a String.
	 */
	public String getUserByDeptId(String tenantId,String deptId);

	/**
	 * 根据部门id,查询用户
	 * @param deptId
	 * @param searchValue
	 * @param pageNo
	 * @param pageSize
	 * @return
	 */
	Page<UserBaseVO> getUserByDeptId(String deptId,String searchValue,int pageNo,int pageSize);

	/**
	 * 获取岗位关系
	 * @param tenantId
	 * @param positionIds
	 * @return
	 */
	public String getUserByPositionId(String tenantId, String[] positionIds);

	/**
	 * 根据部门ID查询
	 * @param deptId
	 * @param tenantId
	 * @return
	 */
	public List<UserVO> getUserVOByDeptId(String deptId, String tenantId);

	/**
	 * 根据角色ID查询
	 * @param tenantId
	 * @param roleIds
	 * @return
	 */
	public String getUserByRoleId(String tenantId, List<String> roleIds);

    /**
     * 根据职务类别查找用户
     * @param tenantId
     * @param positionDirectoryIds
     * @return
     */
    public String getUserByPositionDictionaryId(String tenantId, List<String> positionDirectoryIds);

	/**
	 * The list takes paging and orderBy. findNoStaffUserCount takes neither.
	 */
	public List<UserVO> findNoStaffUser(String tenantId,int pageNo,int pageSize,List<String> userIds,String searchText,String orderBy);

	int findNoStaffUserCount(String tenantId, List<String> userIds,String searchText);
	
	public List<UserBaseVO> findUsersByIds(String tenantId,List<String> userIds);
	

	/**
	 * Returns a String, not the updated users.
	 */
	public String updateBatch(List<UserBaseVO> user);
    /**
     * No paging arguments, so the whole matching list is returned at once.
     */
    public List<UserVO> findNoStaffUserIncludeExt(String tenantId,
                                                  List<String> userIds, String searchText, String orderBy);

    /**
     * 根据用户类型id获取用户
     * @param tenantId
     * @return
     */
    public Page<UserBaseVO> findUsersByTypeId(PageRequest page,String tenantId,String param,String typeId);

    /**
     * 根据登录名查询用户
     * @param userCode
     * @return
     */
    public UserBaseVO findByLoginName(String userCode);
    
    /**
     * 根据指定字段查询用户数量
	 * @param tenantId
     * @return
     */    
	int getCountTenantUser(String tenantId, String userName);

    /**
     * Pairs with getCountTenantUser, which takes tenantId and userName in the same order.
     */
    public List<UserBaseVO> pageTenantUser(int pageNumber, int pageSize, String tenantId, String userName);

    /**
     * 根据用户code查询所有用户
     * @param userName
     * @return
     */
    List<UserBaseVO> findAllUserByUserName(String userName);


    UserBaseVO findUserBySupplierId(String supplierId);


    void updateUserSupplierId(String userId,String supplierId);

    /**
     * 查询当前租户下的用户列表
     * @param pageRequest
     * @param param
     * @return
     */
	Page<UserBaseVO> pageTenancyUser(PageRequest pageRequest,String param);

	/**
	 * 获取所有用户
	 * @param uids
	 * @return
	 */
	Map<String, UserBaseVO> getAllUserMapByUid(List<String> uids);

    /**
     * 根据租户ID获取标记为超级管理员的用户信息
     * @param tenantId
     * @return
     */
    public UserBaseVO findSuperUserByTenantId(String tenantId);

	/**
	 * 根据用户code 查询用户信息
	 * @param code
	 * @return
	 */
	public List<UserBaseVO> findAllByCode(String code);

	void clearBindsStatus(List<String> userIds);

	List<PartmemberMappingVO> queryAllByUserId(String userId, String sysCode);
	
	Map<String, UserBaseVO> findUsersMapByUserIds(List<String> userIds);

	/**
	 * Counts by a list of properties, unlike the Map-based counts elsewhere.
	 */
	int countInnerUsersByProperties(List<String> properties);

	/**
	 * The boolean selects an extra filter on the default first word.
	 */
	List<UserBaseVO> findByAttributes(Map<String, String> attributes, boolean filterDefaultByFirstWord);

	/**
	 * Declares BusinessException, as saveUserVerify does.
	 */
	UserBaseVO updateUser(UserBaseVO userVoForUpdate) throws BusinessException;

	String getInsertCode(String mobile);

	JSONObject judgeMobileandcode(UserLoginVO loginBO);

	/**
	 * Same signature as saveUserByMobileForcom. Only the method name selects the variant.
	 */
	JSONObject saveUserByMobileForadm(UserBaseVO userVO);

	JSONObject saveUserByMobileForcom(UserBaseVO userVO);

    void updateUserEmailByCode(String userCode, String email);

	List<UserBaseVO> getUsersByUserName(String username);

	List<UserBaseVO> searchPageUserByProperties(List<String> properties, String searchStr, int pageNo, int pageSize);

	/**
	 * 针对 用户名、邮箱、电话、code 模糊搜索，查询用户
	 * @param keyword
	 * @return
	 */
	List<UserBaseVO> search(String keyword) throws BusinessException;


	/**
	 * 获取所有企业用户
	 * @param pageRequest
	 * @param companyId
	 * @param searchText
	 * @return
	 */
	Page<UserBaseVO> pageCompanyUser(PageRequest pageRequest,String companyId, String searchText);
	
	/**
	 * The count takes fixedPks, and searchAllUserByPartOrgIds takes flagbindPks plus paging.
	 */
	int getSearchUserCountByPartOrgIds(List<String> nodeIds, String properties, List<String> fixedPks);

    /**
     * Count of the users of the party organisations whose code or name holds searchText.
     */
    int getSearchUserCountByPartOrgIds(List<String> parOrgIds, String searchText);

    List<UserBaseVO> getPageUserByIds(List<String> userIds,int pageNo, int pageSize);
	
	List<PartmemberRelationUserVO> searchAllUserByPartOrgIds(List<String> nodeIds, String properties, int pageNo,int pageSize, List<String> flagbindPks);
	
	List<UserBaseVO> searchAllUserByProperties(String[] propertieArr, String searchStr);

	/**
	 * signType is a String, and paging is by pageNo and pageSize.
	 */
	List<UserBaseVO> findPartmemberBindUsersByProperties(String parorId, String searchStr, String signType,  int pageNo, int pageSize);

	/**
	 * Count and page take the same searchStr, so keep them equal when pairing.
	 */
	int countSuppliers(String searchStr);

	List<UserBaseVO> getPageSuppliers(String searchStr, int pageNo, int pageSize);

	/**
	 * Count and page take the same searchStr, so keep them equal when pairing.
	 */
	int countOtherTypeUsers(String searchStr);

	List<UserBaseVO> getPageOtherTypeUsers(String searchStr, int pageNo, int pageSize);

	/**
	 * The New variants repeat the findNoStaffUser argument lists, and only the list again takes
	 * orderBy.
	 */
	int findNoStaffUserCountNew(String tenantId, List<String> userIds, String searchText);

	List<UserVO> findNoStaffUserNew(String tenantId, int index, int pageSize, List<String> userIds,
                                    String searchText, String orderBy);

    /**
     * Paged by startIndex, a row offset, and pageSize.
     */
    List<UserBaseVO> searchUsersByPartOrgIds(List<String> partOrgIds, String searchText, int startIndex, int pageSize);

    List<UserBaseVO> searchUsersByPartOrgIds(List<String> partOrgIds, String searchText);

    List<UserBaseVO> findAllByUserIds(List<String> userIdList);

	/**
	 * Count and page take the same userIds and searchText, and only the page takes startNum and
	 * pageSize.
	 */
	int getCountByByUserIdsAll(List<String> userIds, String searchText);
	List<UserBaseVO> searchStaffsByUserIdsAll(List<String> userIds, String searchText, int startNum, int pageSize);


    /**
     * 获取所有用户
     * @param companyId
     * @param selectName 查询字段
     * @param keyword
     * @param status
     * @param cardNo
     * @return
     */
	Page<UserBaseVO> pageAllUser(String companyId, String selectName, String keyword, String status, int cardNo);

	/**
	 * Returns an int count rather than a boolean.
	 */
	int countUserByUserCodeAndPassword(String userCode, String password);

	/**
	 * Declares plain Exception, so callers must handle every checked exception.
	 */
	UserBaseVO addUser(UserBaseVO userVO) throws Exception;

	String toPinyin(String name);

	/**
	 * 获取用户微信信息
	 * @param appId 应用ID
	 * @param appSecret 应用密匙
	 * @return
	 */
	String getWeixinAccessToken(String appId, String appSecret);
	
    /**
     * 获取企业号的access_token
     * 
     * @param corpId
     * @param secret
     * @return access_token
     */
     String getWeixinCorpAccessToken(String corpId, String secret);
	 
    /**
     * 获取userId和Mobile和Email的 Map
     *
     * @param pks
     * @return
     */
    Map<String,Map<String,String>> getUserMobileEmailMap(List<String> pks,String userType,String compId);

    // 根据来源id查询用户
    UserBaseVO getUserBySourceId(String sourceId);

	/**
	 * Declares plain Exception, unlike saveUser and saveUserVerify, which declare
	 * BusinessException.
	 */
	UserBaseVO saveUserForHrsync(UserBaseVO user) throws Exception;

	 /**
     * 获取userId和Mobile和Email的 Map
     *
     * @param pks
     * @return
     */
    Map<String,Map<String,String>> getUserMobileEmailMap(List<String> pks);
    /**
	 * 根据手机号码修改密码
	 * @param mobile
	 * @param valicode
	 * @param newPassword
	 * @return
	 */
	ObjectResponse modifyPasswordByMobile(String mobile, String valicode, String newPassword);

    /**
     * thirdType is a free String, and the method declares BusinessException.
     */
    UserBaseVO getByThirdParty(String thirdId, String thirdType, String tenantId) throws BusinessException;

    /**
     * Same signature as IUserApiService.sendmessage.
     */
    void sendmessage(UserBaseVO userBaseVO, int type);

    Map<String,String> checkPassword(String code,String password);

    void updateUserSourceId(String userId, String sourceId);

    /**
     * The two-argument form omits authSource and yhtUserName, which the four-argument overload
     * adds.
     */
    JSONObject verifyYHTUser(String yhtUserId, String userCode);

    JSONObject verifyYHTUser(String authSource, String yhtUserId, String yhtUserName, String userCode);
    
    /**
     * 根据第三方信息查询用户信息
     * @param userId
     * @param userType
     * @param tenantId
     * @return
     */
    UserBaseVO findUserByThirdInfo(String userId, String userType, String tenantId);

	UserBaseVO bind(String userId);


	List<UserBaseVO> listByIds(List<String> ids);
	/**
	 * 根据第三方来源id查询用户信息
	 * @param yhtUserId
	 * @return
	 */
	JSONObject findYHTUser(String yhtUserId);

	/**
	 * 根据tenant构造用户信息  同时存入用户与tenant的关联关系
	 * @param params
	 * @return
	 */
	JSONObject saveYHTTenant(Map<String, String> params);

	/**
	 * String tenants[] is the same type as String[].
	 */
	JSONObject addYhtToTenant(String userCode,String tenants[]);
}
