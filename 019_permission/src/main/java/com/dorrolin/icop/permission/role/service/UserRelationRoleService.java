package com.dorrolin.icop.permission.role.service;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.permission.app.vo.RoleUserVO;
import com.dorrolin.icop.permission.role.vo.StaffRelationUserVO;
import com.dorrolin.icop.permission.role.vo.UserNoStaffVO;
import com.dorrolin.icop.permission.role.vo.UserRelationRoleVO;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.PageRequest;

/**
 * Service for role-to-user links. Interface methods are implicitly public, so those declared here
 * without the modifier are public like the rest.
 */
public interface UserRelationRoleService  {
	/**
	 * addRoleUser:(新增角色——用户关联关系).<br/>
	 *
	 * @param positionDictionaryId
	 * @param userId 关联的用户IDS
	 */
	JSONObject addRoleUser(String positionDictionaryId, String userId);

	/**
	 * delRoleUser:(删除角色——用户关联关系).<br/>
	 *
	 * @param positionDictionaryId
	 * @param userId 关联的用户IDS
	 */
	JSONObject delRoleUser(String positionDictionaryId, String userId);

	/**
	 * searchUserRelationRole:(根据条件查询角色用户关系).<br/>
	 * @param params
	 * @param pageRequest
	 * @return
	 * @throws Exception
	 */
	public List<UserRelationRoleVO> searchUserRelationRole(String params, PageRequest pageRequest) throws Exception;

	/**
	 * deleteOne:(根据对象删除单条角色用户关系数据).<br/>
	 *
	 * @param id
	 * @return
	 */
	public UserRelationRoleVO deleteOne(String id);

	/**
	 * refSearchUserRelStaff:(后选参照 只对员工车型选择).<br/>
	 * @param searchText
	 * @param relyCondition
	 * @param pageRequest
	 * @param orderCondition
	 * @return
	 */
	public List<StaffRelationUserVO> refSearchUserRelStaff(String searchText, String relyCondition, PageRequest pageRequest, String orderCondition);

	/**
	 * refCount:(后选参照 对 用户和员工车型的总记录数).<br/>
	 *
	 * @param searchText
	 * @param relyCondition
	 * @return
	 */
	public long refCount(String searchText, String relyCondition);

	/**
	 * findByUserId:(根据用户ID查询角色需信息).<br/>
	 * @param userId
	 * @return
	 */
	public List<UserRelationRoleVO> findByUserId(String userId);

	/**
	 * add:(新增一个角色用户对应数据).<br/>
	 *
	 * @param userId
	 * @param roleId
	 * @return
	 */
	public UserRelationRoleVO add(String userId, String roleId,String source);

	/**
	 * Returns the user ids for a role as an array. findUserByIds takes the same argument and
	 * returns the same type, so callers choose between the two by name only.
	 */
	public String[] findUserIds(String roleId);

	/**
	 * findOne:(根据用户和角色查询用户对应角色).<br/>
	 *
	 * @param roleId
	 * @param userId
	 * @return
	 */
	public UserRelationRoleVO findOne(String roleId, String userId);

	/**
	 * Per-role count returned as long. queryCountByRoleId returns int and also takes a searchText.
	 */
	public long count(String roleId);

	/**
	 * getUserRelationRoleVOByUserIds:(根据用户一维数组获取用户对应的角色信息).<br/>
	 * @param userIds
	 * @param roleId
	 * @param searchText
	 * @return
	 */
	public List<UserRelationRoleVO> getUserRelationRoleVOByUserIds(String[] userIds, String roleId, String searchText);

	/**
	 * Unlike refUserNoStaff below, this declares no checked exception, so callers need no handler
	 * for it.
	 */
	public List<StaffRelationUserVO> refUserRelStaff(String searchText, String relyCondition, PageRequest pageRequest, String orderCondition);
	
	/**
	 * Declares throws Exception, so every caller must catch it or declare it too.
	 */
	public List<UserNoStaffVO> refUserNoStaff(String searchText, String relyCondition, PageRequest pageRequest, String sortType)throws Exception;

	/**
	 * Takes only a roleId. No user is passed in.
	 */
	public void saveUsersRelationTheRole(String roleId);

	/**
	 * findRoleIdsByUserId:(就是根据用户ID查询角色，返回角色ID的集合).<br/>
	 *
	 * @param userId
	 * @return 角色ID集合
	 */
	public List<String> findRoleIdsByUserId(String userId);

	/**
	 * syncUserRelationRole:(新增角色和用户的关系表).<br/>
	 *
	 * @param list 角色和用户的关系
	 */
	public void syncUserRelationRole(List<UserRelationRoleVO> list);

	/**
	 * Declared without public but is public anyway, as every interface method is.
	 */
	void syncUserRelationRoleDel(String userId, String roleId);

	public List<UserRelationRoleVO> findUserRelationByUserId(String userId);

	/**
	 * 获取用户所有角色信息
	 *
	 */
	public List<RoleUserVO> findRolesByUserId(String userId);

	/**
	 * 根据角色ID查询角色和用户用户关系
	 *
	 */
	public List<UserRelationRoleVO> findURsByRoleIds(List<String> roleIds);


	/**
	 * refUserRelStaffNew:(后选参照对用户和员工进行匹配).<br/>
	 * @param searchText
	 * @param relyCondition
	 * @param pageRequest
	 * @param orderCondition
	 * @param selectCompanyId
	 * @return
	 */
	public List<StaffRelationUserVO> refUserRelStaffNew(String searchText, String relyCondition, PageRequest pageRequest, String orderCondition, String selectCompanyId);

	/**
	 * addWorkbench:添加前台的工作台(角色和用户、员工关系以及按钮和角色的关系).<br/>
	 * @param userId
	 * @param property
	 * @param companyId
	 * @param companyName
	 * @param roleId
	 * @param source
	 * @return
	 */
	public UserRelationRoleVO addWorkbench(String userId, Integer property, String companyId, String companyName, String roleId, String source);

	/**
	 * deleteWorkbench:删除前台的工作台(角色和用户、员工关系以及按钮和角色的关系).<br/>
	 * @param id
	 */
	public void deleteWorkbench(String id);


	/**
	 * findPowerRoleIds:(根据角色ID集合查询角色及子集,只查询ID).<br/>
	 * @param roleIds
	 * @return
	 */
	public List<String> findPowerRoleIds(List<String> roleIds);


	/**
	 * @description : 所有后选参照用户接口(保存角色和用户、员工之间的关系[无信任状])
	 */
	public Map<String, Object> refUserRelStaffAll(String searchText, String relyCondition, PageRequest pageRequest, String orderCondition);



	/**
	 *@param searchText
	 *@param relyCondition
	 *@param pageRequest
	 *@param orderCondition
	 *@param selectedCompanyId
	 *@return
	 */
	Map<String, Object> refUserRelStaffAllIgnoreLoginUser(String searchText, String relyCondition, PageRequest pageRequest, String orderCondition, String selectedCompanyId);

	/**
	 * @description : 所有后选参照用户接口(保存员工信息以及员工样车和用户的关系)
	 */
	public Map<String, Object> refUserRelStaffAllByCompanyId(String searchText, String companyId, String roleId, PageRequest pageRequest);

	/**
	 *@description : 根据用户ids,获取相应的roleId值
	 *@param userIds
	 *@param roleId
	 *@param searchText
	 *@return
	 */
	public List<UserRelationRoleVO> getPartUserRealtionRoleVoByUids(String[] userIds, String roleId, String searchText);
	/**
	 * Pages by a size and a raw offset (startIndex) instead of a PageRequest, so callers compute the
	 * offset themselves.
	 */
	public List<UserRelationRoleVO> getPageUserRelationRoleVOByUids(String[] userIds, String roleId, String searchText, int pageSize, int startIndex);

	/**
	 *@description : 用于获取对应的userids,对于排除和部分参照组件的数据
	 *@param roleDictId
	 *@return
	 */
	public String[] findUserByIds(String roleDictId);


	/**
	 *@description : 部分参照分页
	 *@param searchText
	 *@param partOrgSourceId
	 *@param roleId
	 *@param pageRequest
	 *@param isContainerBelow
	 *@return
	 */
	public Map<String, Object> refPartUserRelStaffAllByCompanyId(String searchText, String partOrgSourceId, String roleId, PageRequest pageRequest, String isContainerBelow);

	/**
	 * Named with "Realtion" and "Vo". It takes a List of user ids where the method above takes an
	 * array, and the argument types pick which one is called.
	 */
	public List<UserRelationRoleVO> getPageUserRealtionRoleVoByUids(List<String> uids, String roleId,String searchText, int pageSize, int startIndex);

	/**
	 * @description : 新建的用户及对应的角色分配
	 */
	public Map<String, Object> refUserRelStaffAllNew(String searchText, String relyCondition, PageRequest pageRequest,String orderCondition);

	
	/**
	 * Count returned as int, paired with queryUserByRoleId below, which takes pageSize and then
	 * pageNum, used as a row offset.
	 */
	public int queryCountByRoleId(String roleId, String searchText);
	public List<UserRelationRoleVO> queryUserByRoleId(String roleId,String searchText,int pageSize,int pageNum);

	public int editUserRelationRole(String staffId,String companyId);

	/**
	 * property is a boxed Integer, so null can be passed here.
	 */
	public void delByProperties(String userId, String companyId, Integer property);

	public UserRelationRoleVO addNew(String userId, String roleId, String source);

	/**
	 * Same parameter list as addWorkbench. Only the name tells the two apart.
	 */
	UserRelationRoleVO addWorkbenchTenant(String userId, Integer property, String companyId, String companyName, String roleId, String tenantId);

	/**
	 * @description : 获取所有的机构员工
	 */
	public Map<String, Object> refUserRelStaffOrgAll(String searchText, String relyCondition, PageRequest pageRequest,String orderCondition);

	/**
	 * @description : 定制方法<br>
	 * 				  参照分岗位查询用户列表
	 */
	public Map<String, Object> userRefByCompanyIdAndRoleName(String companyId, String roleName, String searchText, int pageNum, int pageSize);
}
