package com.dorrolin.icop.layout.service;

import com.dorrolin.icop.layout.vo.LayoutRoleVO;

import java.util.List;
import java.util.Map;

/**
 * Several methods with a save prefix, such as saveLayoutDesign and savefindByLayoutCode, are
 * documented as queries. Do not infer read or write behaviour from the name alone.
 */
public interface ILayoutRoleDesignService {

	public LayoutRoleVO add(String layoutId, String roleId);

	public int delLayout(String id);

	/**
	 * sort is a boxed Integer and may arrive as null.
	 */
	public void changeSortlayout(String id, Integer sort);

	/**
	 * Unlike findOneByLayoutId, this lookup declares a checked Exception.
	 */
	public LayoutRoleVO findLayoutById( String layoutId) throws Exception;

	/**
	 * 查询所有工作台和角色的关系（首页-角色）
	 * @param roleId 角色id
	 * @param layoutName  工作台名称
	 * @return
	 */
	public List<Map<String, String>> queryLayoutDesignByRole(String roleId, String layoutName);

	/**
	 * Org-scoped counterpart of queryLayoutDesignByRole. It takes no name filter.
	 */
	public List<Map<String, String>> queryLayoutDesignByOrg(String orgId);
	
	public List<LayoutRoleVO> queryByRole(String roleId);
	
	public List<LayoutRoleVO> queryByRoleForNewLayout(String roleId);
	/**
	 * 新增工作台时，带出默认选项（缓存）
	 * @param layoutRole 工作台信息
	 * @return
	 */
	public LayoutRoleVO saveLayout(LayoutRoleVO layoutRole);

	/**
	 * 查询当前租户的所有工作台,并做排序
	 * @param layoutName 工作台名称
	 * @return Map<String, String>
	 * @throws Exception
	 */
	public Map<String, String> saveLayoutDesign( String layoutName) throws Exception;

	/**
	 * 父主页使用标识
	 * @param layoutId 工作台ID
	 * @return
	 */
	public LayoutRoleVO queryParentLayRoleDesign(String layoutId);
	
	/**
	 * 根据user删除工作台和工作台角色
	 * @param userId 用户ID
	 * @param layoutName 工作台名称
	 */
	public void deleteLayoutByUserId(String userId, String layoutName) throws Exception;

	/**
	 * 角色ID和工作台名称查询唯一的LayoutRoleVO
	 * @param layoutCode 工作台Code
	 * @param roleId 角色ID
	 * @return
	 */
	public LayoutRoleVO findOneByCode(String layoutCode, String roleId);
	/**
	 * 根据工作台ID查询工作台信息
	 * @param layoutId 工作台ID
	 * @return
	 */
	LayoutRoleVO findOneByLayoutId(String layoutId);
	
	/**
	 * 更新工作台角色关系
	 * @param layouts 工作台名称
	 * @param roleId  角色ID
	 * @param userId 用户ID
	 * @return
	 */
	public  Map<String, String>  saveRoleLayout(String layouts, String roleId, String userId);
	
	/**
	 * 根据工作台名称，获取key为layoutId、value为layoutname的map
	 * @param layoutName 名称
	 * @return
	 */
	public Map<String, String> savefindByLayoutCode(String layoutName, String roleId, String orgId, String userId, Map<String,String> layoutMap, String tenantId);
	
	/**
	 * 查询工作台与角色关联map
	 * @param layoutName 工作台名称
	 * @return
	 */
	public Map<String, LayoutRoleVO> queryLayouRoleMapByLayoutId(String layoutName);
	
}
