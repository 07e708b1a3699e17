package com.dorrolin.icop.permission.menu.service;

import com.dorrolin.icop.permission.app.vo.AppGroupVO;
import com.dorrolin.icop.permission.menu.vo.AppMenuVO;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
*
* @description 应用菜单服务类
*
*/
public interface IAppMenuService  {

	/**
	 * 根据id查询菜单
	 * @param id
	 * @return
	 */
	AppMenuVO findByPk(String id);
	/**
	 * 查找有某智能组件权限的小门户ID
	 * @param id
	 * @return
	 */
	List<String> findWidgetHasSmAppByRoleId(String id);

	/**
	 * 获取某职务的菜单权限
	 * @param roleId
	 * @return
	 */
	List<AppMenuVO> findAppMenuByRoleId(String roleId);

	/**
	 * 查询当前用户拥有权限的应用
	 * @param cookieRoleId
	 * @return
	 */
	Map<String, String> queryAuthAppList(String cookieRoleId);

	/**
	 * 获取几个用户拥有的权限
	 * @param roleIds
	 * @return
	 */
	Map<String, String> queryAuthAppList(List<String> roleIds);

	/**
	 * 查询当前登入用户授权的菜单id
	 * @param userId
	 * @param roleId
	 * @return
	 */
	Set<String> queryUserAuthAppMenuIds(String userId, String roleId);

	/**
	 * 查询菜单权限
	 * @param userId
	 * @return
	 */
	Set<String> queryUserAuthAppMenuIds(String userId);

	/**
	 * Has the same (String, String) parameters as queryUserAuthAppMenuIds(userId, roleId), so it
	 * needs its own name; Java cannot overload on identical parameter types.
	 */
	Set<String> queryUserAuthAppMenuIdsBySystem(String userId, String systemId);

	/**
	 * Returns AppGroupVO objects for a user within a system, not menu ids as the methods above do.
	 */
	List<AppGroupVO> queryAuthAppGroupsBySystem(String userId,String system);

	/**
	 * Takes no user, role or tenant argument; the role-scoped form is findAppMenuNotAuthByRoleId
	 * below.
	 */
	List<String> findAppMenuNotAuth();

	/**
	 * addOrDel 2 removes the widget's role grants and any other value grants it; it is unboxed, so
	 * null throws. The return value is a boxed Boolean and must be null-checked before unboxing.
	 */
	Boolean authWidget(String widgetId, String appMenuId, Integer addOrDel);

	List<String> findAppMenuIdsByGroupId(String appGroupId);

	List<String> findMenuIdsByRoleId(String id);

	/**
	 * Filters are passed as String-to-String pairs, so any non-text value must be converted to a
	 * string by the caller.
	 */
	List<String> findAppMenuIdsByPropertiese(Map<String, String> queryParams);

	/**
	 * Both flags are primitives, so neither can be null here, unlike the boxed Integer in
	 * authWidget.
	 */
	void changeAuthbleStatus(String pkAppMenu, boolean isNeedCheck, int newsStatus);

	/**
	 * Returns a boxed Integer; unboxing a null result into an int throws NullPointerException.
	 */
	Integer findMinOrderNum(String category);

	/**
	 * 查询模板未授权的菜单
	 * @param roleId
	 * @return
	 */
	List<String> findAppMenuNotAuthByRoleId(String roleId);

	/**
	 * 根据用户id查询关联的菜单id
	 * @param userId
	 * @return
	 */
	List<String> queryAppMenuIdsByUserId(String userId);

	/**
	 * 根据分类ID查询授权的菜单ID
	 * @param appGroupIds
	 * @return
	 */
	List<String> findAppMenuIdsByGroupIds(Set<String> appGroupIds);


	/**
	 * Overload of the single-argument findAppMenuIdsByGroupIds that adds a boxed Integer
	 * belongStatus, which may be null.
	 */
	List<String> findAppMenuIdsByGroupIds(Set<String> appGroupIds, Integer belongStatus);

	/**
	 * The no-permission counterpart of findAppMenuIdsByGroupIds, with the same Set argument.
	 */
	List<String> findNoPermissionAppMenuIdsByGroupIds(Set<String> appGroupIds);

	/**
	 * Overload that adds belongStatus, mirroring findAppMenuIdsByGroupIds(Set, Integer).
	 */
	List<String> findNoPermissionAppMenuIdsByGroupIds(Set<String> appGroupIds, Integer belongStatus);

	/**
	 * Takes no group set; it is the unscoped form of the two methods above.
	 */
	List<String> findNoPermissionAppMenuIds();

	/**
	 * 根据单据类型获取关联的应用菜单
	 * @param billTypeIds
	 * @return
	 */
	List<AppMenuVO> findAppMenuByBillTypeId(List<String> billTypeIds);

	/**
	 * 根据id集合批量查询菜单
	 * @param pkAppMenuIds
	 * @return
	 */
	Map<String ,AppMenuVO> getAppMenuMapByIds(List<String> pkAppMenuIds);

	/**
	 * The total count that goes with pageLayoutToRelAppMenuRef. It returns a primitive long, so it
	 * is never null.
	 */
	long countLayoutToRelAppMenuRef(String layoutId, List<Integer> belongStatus, String searchText);

	/**
	 * startLine (a row offset) and pageSize are primitive ints. The other arguments match the count
	 * method.
	 */
	List<AppMenuVO> pageLayoutToRelAppMenuRef(String layoutId, List<Integer> belongStatus, String searchText, int startLine, int pageSize);

	/**
	 * Map values are typed Object, so callers must cast each entry themselves.
	 */
	Map<String,Object> queryAppConfigs(String code);

	/**
	 * 根据编码查询菜单信息
	 * @param code
	 * @return
	 */
	public AppMenuVO findByCode(String code);

	List<AppMenuVO> getAllTenantAppMenues(String tenantId);
}
