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
	 * sign is a boxed Integer and may arrive as null.
	 */
	public void changeSortlayout(String id, Integer sign);

	/**
	 * Unlike findOneByLayoutId, this lookup declares a checked Exception.
	 */
	public LayoutRoleVO findLayoutById( String id) throws Exception;

	/**
	 * 查询所有工作台和角色的关系（首页-角色）
	 * @param roleId 角色id
	 * @param userId
	 * @return
	 */
	public List<Map<String, String>> queryLayoutDesignByRole(String roleId, String userId);

	/**
	 * Org-scoped counterpart of queryLayoutDesignByRole. It takes no user id.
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
	 * @param roleLayoutId
	 * @return Map<String, String>
	 * @throws Exception
	 */
	public Map<String, String> saveLayoutDesign( String roleLayoutId) throws Exception;

	/**
	 * 父主页使用标识
	 * @param layoutId 工作台ID
	 * @return
	 */
	public LayoutRoleVO queryParentLayRoleDesign(String layoutId);
	
	/**
	 * 根据user删除工作台和工作台角色
	 * @param roleId
	 * @param userId 用户ID
	 */
	public void deleteLayoutByUserId(String roleId, String userId) throws Exception;

	/**
	 * 角色ID和工作台名称查询唯一的LayoutRoleVO
	 * @param roleId 角色ID
	 * @param layoutCode 工作台Code
	 * @return
	 */
	public LayoutRoleVO findOneByCode(String roleId, String layoutCode);
	/**
	 * 根据工作台ID查询工作台信息
	 * @param layoutId 工作台ID
	 * @return
	 */
	LayoutRoleVO findOneByLayoutId(String layoutId);
	
	/**
	 * 更新工作台角色关系
	 * @param tenantId
	 * @param companyId
	 * @param type
	 * @return
	 */
	public  Map<String, String>  saveRoleLayout(String tenantId, String companyId, String type);
	
	/**
	 * 根据工作台名称，获取key为layoutId、value为layoutname的map
	 * @param tenantId
	 * @return
	 */
	public Map<String, String> savefindByLayoutCode(String tenantId, String companyId, String companyName, String roleId, Map<String,String> widgetIds, String newRoleId);
	
	/**
	 * 查询工作台与角色关联map
	 * @param layoutId
	 * @return
	 */
	public Map<String, LayoutRoleVO> queryLayouRoleMapByLayoutId(String layoutId);
	
}
