package com.dorrolin.icop.menu.service;

import com.dorrolin.icop.menu.vo.MenuVal;
import com.dorrolin.icop.menu.vo.MenuVo;
import com.dorrolin.icop.menu.vo.SidebarMenu;

import java.util.List;

/**
 * Menus form a tree under the virtual root from getVirtualRoot. updatePTMenu detaches a single
 * menu so it stands as its own root. Only listBarTree and getManagerMenu declare checked
 * exceptions.
 */
public interface IPTMenuService {

	/**
	 * 保存Menu
	 * @param menu
	 * @return MenuVo
	 */
	public MenuVo saveEntity(MenuVo menu);

	/**
	 * 修改Menu
	 * @param menu
	 * @return MenuVo
	 */
	public MenuVo updateEntity(MenuVo menu);

	/**
	 * 删除Menu
	 * @param id
	 */
	public void deleteEntity(String id);

	/**
	 * 查询所有Menu以树结构返回
	 * @return List<MenuVo>
	 */
	public List<MenuVo> listAllTree();

	/** 
	 * 查询parentId为指定的PTMenu下的所有列表
	 * @return List<MenuVo>
	 */
	public List<MenuVo> findByParentId(String parentId);

	/** 
	 * 查询指定父节点下的所有子节点
	 * @return List<MenuVo>
	 */
	public List<MenuVo> getChildrenNodes(String parentId);

	/** 
	 * 根据id获得一个PTMenu vo对象
	 * @return MenuVo
	 */
	public MenuVo findById(String id);

	/** 
	 * 查询虚拟的根菜单节点
	 * @return MenuVo
	 */
	public MenuVo getVirtualRoot();

	/**
	 * 查询主导航 子菜单
	 * @return
	 */
	public List<MenuVal> getLeftMenuList();
	
	/**
	 * 查询主导航 栏目
	 * @return
	 */
	public List<MenuVal> getMenuList();

	/**
	 * 根据功能结点Id和租户Id查询菜单列表
	 * @param funcId 功能结点Id
	 * @param tenantId 租户Id
	 * @return List<MenuVo>
	 */
	public List<MenuVo> findByFuncIdAndTenantId(String funcId, String tenantId);

	/** 
	 * 修改单个PTMenu对象，使其单独作为根结点
	 * @return MenuVo
	 */
	public MenuVo updatePTMenu(MenuVo menu);

	/** 
	 * 查询指定节点第一个父节点
	 * @return MenuVo
	 */
	public MenuVo getFirstParentId(String id);

	/**
	 * 查询对应租户的侧边栏
	 * @param roleId 
	 * @return
	 */
	public SidebarMenu listBarTree(String userId, String roleId) throws Exception;

	/**
	 * 查询对应租户的侧边栏
	 * @param funcId
	 * @return
	 */
	List<MenuVo> findByFuncIdNotId(String funcId,String id);

	/**
	 * 菜单设计主页使用
	 * @return
	 */
	public List<MenuVal> getManagerMenu() throws Exception;

}
