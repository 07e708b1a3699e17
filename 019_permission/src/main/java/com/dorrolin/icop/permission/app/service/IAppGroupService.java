package com.dorrolin.icop.permission.app.service;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.permission.app.vo.AppGroupTreeVO;
import com.dorrolin.icop.permission.app.vo.AppGroupVO;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 应用分组
 *
 */
public interface IAppGroupService {
	/**
	 * 应用分组 - 查询应用分组
	 * 
	 * @return
	 */
	List<AppGroupVO> searchAppGroup(String param);

	/**
	 * 应用分组 - 添加应用分组
	 * 
	 * @param appGroupTreeVO
	 * @return
	 */
	AppGroupTreeVO addAppGroup(AppGroupTreeVO appGroupTreeVO);

	AppGroupVO getOneAppGroup(String id);

	/**
	 * Needs the org type as well as the group id, and throws the checked BusinessException that
	 * callers must handle.
	 */
	void delAppGroup(String id, String orgType) throws BusinessException;

	public AppGroupVO modifyAppGroup(AppGroupVO appGroupVo);

	public List<AppGroupVO> searchAppGroupByTime(String param);

	public AppGroupVO findOne(String id);

	public List<AppGroupVO> findSelectAppGroup(String param);

	public List<AppGroupVO> getAllAppGroup();

	/**
	 * Returns a boxed Boolean, so a caller that unboxes it must allow for null.
	 */
	public Boolean getAppGroupByOrder(String order);

	/**
	 * 获取应用分组树
	 * @param param
	 * @return
	 */
	public List<AppGroupTreeVO> getAllAppGroupTree(String param);

	public AppGroupTreeVO appUpdateGroup(AppGroupTreeVO appGroupVo); 

	/**
	 * Overloaded below with three String arguments, including a direction. The different arity
	 * keeps the two calls from being ambiguous.
	 */
	void editAppGroupOrder(String id, Integer type) throws BusinessException;

	/**
	 * 根据编码查询应用分组
	 * @param groupCode
	 * @return
	 */
	public AppGroupTreeVO getAppGroupByGroupCode(String groupCode);
	
	/** 根据上级分组编码获取自动编码*/
	public String getAutoGroupCode(String categoryId);

    /**
     * 登入的用户没有权限的分组
	 * @param roleId
	 * @return
     */
	List<AppGroupTreeVO> getNoPermissionAppGroups(String roleId);
	
	/**
	 * 根据分组group获取当前权限的inner_code
	 * @param groupIds
	 * @return
	 */
	List<String> getInnerCodeListByIds(List<String> groupIds);

       /**
	 * 根据inner_code获取分组id
	 * @param innerCodeList
	 * @return
	 */
	List<String> getGroupIdsByInnerCodeList(List<String> innerCodeList);
	
	public List<AppGroupVO> getAllAppGroupByIds(List<String> ids) ;

	/**
	 * 分组得到所有父类
	 * @param appGroupIds
	 * @return
	 */
	List<AppGroupTreeVO> getParentAppGroupByIds(List<String> appGroupIds);

	/**
	 * 获取分组的所有子分组id
	 * @param groupIds
	 * @return
	 */
	List<String> getChildrenIdsByGroupIds(List<String> groupIds);

	// 返回所有租户共享的应用分组
	List<AppGroupVO> getAllAppGroupNew();
	
	/**
	 * This overload takes the direction as a String, while the other takes an Integer type.
	 */
	void editAppGroupOrder(String targetId, String groupId, String direction); 
	
	List<AppGroupVO> getTenantAllGroup();
	
	/**
	 * 通过租户获取自定义分组
	 * @param tenantId
	 * @return
	 */
	List<AppGroupVO> getAllTenantAppGroup(String tenantId);
	
	/**
	 * 根据查询条件获取符合条件的对象
	 * @param param
	 * @return
	 */
	List<AppGroupTreeVO> getAllByProperties(Map<String, Object> param);

	/**
	 * Takes a free-form property map, like getAllByProperties, so the keys are not checked at
	 * compile time.
	 */
	public List<AppGroupTreeVO> getAllBillTypeAppGroupTree(Map<String, Object> paramMap);

	/**
	 * 某些元数据拥有权限的分组
	 * @param paramMap
	 * @return
	 */
	List<AppGroupTreeVO> getPermissionAppGroupTree(Map<String, Object> paramMap);

	List<AppGroupTreeVO> getAllTopAppGroupTree(String searchText);
	
	public List<AppGroupVO> queryByAppMenuIds(Collection<String> appMenuIds);
}
