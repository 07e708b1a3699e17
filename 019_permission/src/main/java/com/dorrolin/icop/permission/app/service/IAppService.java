package com.dorrolin.icop.permission.app.service;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.permission.app.vo.AppVO;
import com.dorrolin.icop.permission.menu.vo.AppMenuVO;
import com.dorrolin.icop.permission.role.vo.RoleVO;

import java.util.List;
import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;

/**
 * Covers both apps and app menus: some methods take AppVO, others AppMenuVO.
 */
public interface IAppService {
	public AppVO addApp(AppVO appVo);

	public List<AppVO> getAllApps();

	/**
	 * 修改应用
	 * 
	 * @param appVo
	 * @throws BusinessException
	 */
	public void modify(AppVO appVo) throws BusinessException;

	public void deleteOne(String appId);

	/**
	 * Unlike deleteOne, this returns a list of RoleVO from the delete.
	 */
	public List<RoleVO> deleteApp(String appId);

	/**
	 * 根据应用名查询应用 name为空时，查询所有的应用
	 * 
	 * @param param
	 * @param groupId
	 * @param pageRequest
	 * @return
	 */
	public List<AppVO> searchApp(String param, String groupId, PageRequest pageRequest);

	/**
	 * 应用分页查询
	 * 
	 * @param param
	 * @param groupId
	 * @param pageRequest
	 * @return
	 */
	public Page<AppVO> searchAppPage(String param, String groupId, PageRequest pageRequest);

	public AppVO findOne(String appId);

	public long count();

	/**
	 * Overloads count(); this one narrows the count by group id.
	 */
	public long count(String groupId);

	/**
	 * 根据加入的应用id集合查询
	 * 
	 * @param appIds
	 * @param pageRequest
	 * @return
	 */
	public Page<AppVO> searchAppByIds(List<String> appIds, PageRequest pageRequest);

	public List<AppVO> refSearchApp(String searchText, String relyCondition, PageRequest pageRequest);

	public long refCount(String searchText, String relyCondition);

	public List<AppVO> getAppsByGroup(String groupId);

	public int deleteAppsByGroup(String groupId);

	/**
	 * 模糊查询
	 * 
	 * @param relyCondition
	 * @param searchText
	 * @param orderCondition
	 * @param allApp
	 * @return
	 */
	public List<AppVO> getApp(String relyCondition, String searchText, String orderCondition, boolean allApp);

	public List<AppVO> findByName(String name, String roleId);

	/**
	 * 根据编码以及位置进行查找
	 * 
	 * @param appRes
	 * @return
	 */
	public Boolean findByIdAndCode(AppVO appRes);

	public List<AppVO> getAppListByRoleId(String roleId);

	public List<AppVO> findAppByTypeAndRoleId(String roleId, String appType);

	public AppVO findAppByCode(String funcId);

	/**
	 * With two String arguments, this overload is chosen instead of the one-code lookup. It looks
	 * up by code alone; the tenantId is ignored.
	 */
	public AppVO findAppByCode(String funcId, String tenantId);

	/**
	 * Returns an int rather than the updated AppVO.
	 */
	public int eidtAppTag(AppVO appVO);

	List<AppVO> queryByAppMenuId(String appMenuId);

	long countByPkAppMenu(String pkAppMenu);

	public AppMenuVO getAppMenuByCode(String appMenuCode);

	void saveApp(List<AppVO> appVOList);

	void saveAppMenu(List<AppMenuVO> appMenuVOList);

	void updateAppByAppMenu(String menuId, String category);

	void inserAppMenu(List<AppMenuVO> appMenuList);

	void updateAppMenu(List<AppMenuVO> updateAppMenuList);

	/**
	 * relyCondition must carry EQ_appType and EQ_belongStatus; searchText and orderCondition are
	 * not used.
	 */
	public List<AppVO> getAllAppByProperties(String relyCondition, String searchText, String orderCondition, List<String> authMenuAppIds);

	/**
	 *
	 * 限制应用分组
	 * @param relyCondition
	 * @param searchText
	 * @param orderCondition
	 * @param allApp
	 * @return
	 */
	public List<AppVO> getAppNew(String relyCondition, String searchText, String orderCondition, boolean allApp);

	List<String> getAppMenuIds(List<String> appIds);

	public List<AppVO> getByIds(List<String> ids);

	void inserTenantRelation(List<AppMenuVO> appMenuList);

	public List<AppVO> getAllTenantApp(String tenantId);
	
	/**
	 * 推送应用
	 * 
	 * @param appVO
	 * @param menuId
	 * @param category
	 * @param tenantId
	 * @return
	 */
	public String savePushApp(AppVO appVO, String menuId, String category, String tenantId);
	
	/***获取所有的外链应用*/
	public List<AppVO> findExternalApps();
	
	/**根据分组编码查询所有的应用*/
	public List<AppVO> queryAppsByGroupCode(String groupCode);
	
	public List<AppVO> loadAllUserApps(String userId);
	
	/**
	 * 根据应用id获取应用信息
	 * @param ids
	 * @return
	 */
	public List<AppVO> getAllByAppmenuIds(List<String> ids);
	
	/**
	 * 根据属性查询应用
	 * @param param
	 * @return
	 */
	public List<AppVO> queryAppsByProperties(Map<String, Object> param);
	
	public AppVO findByProjectURL(String projectURL);
}
