package com.dorrolin.icop.layout.service;

import com.dorrolin.icop.layout.vo.LayoutRoleVO;
import com.dorrolin.icop.layout.vo.LayoutVO;
import com.dorrolin.icop.layout.vo.RolesVO;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;

/**
 * Role ordering differs between methods. getRoleIdsByLayout puts higher-level roles first, while
 * the four-argument layoutRoleIds and saveLayoutRolesNew put lower-level roles first. The
 * three-argument layoutRoleIds takes a boxed Integer flag, and queryLayoutRoles takes a primitive
 * int. In both, 1 means granted, 2 not granted and 3 all roles.
 */
public interface ILayoutMgrService {

	void save(LayoutVO vo) throws Exception;

	void del(String id) throws Exception;
	
	/**
	 * state is a boxed Integer, so a caller may pass null.
	 */
	Page<LayoutVO> list(PageRequest pageRequest, String layoutCode, String layoutName, Integer state);

	/**
	 * 工作台授权
	 * @param vo
	 * @throws Exception 
	 */
	void saveLayoutRoles(LayoutVO vo) throws Exception;

	/**
	 * 取消工作台授权
	 * @param vo
	 * @throws Exception 
	 */
	void delLayoutRoles(LayoutVO vo) throws Exception;

	/**
	 * 工作台授权角色查询
	 * @param layoutId 工作台id
	 * @param orgId 组织id
	 * @param flag 标识 1查询 已授权角色  2查询未授权角色  3查询全部角色
	 * @return
	 */
	List<RolesVO> layoutRoleIds(String layoutId, String orgId, Integer flag);
	/**
	 * 获取工作台授权角色id（层级越大的角色越前）
	 * @param layoutId
	 * @return
	 */
	List<String> getRoleIdsByLayout(String layoutId);
	
	/**
	 * 根据角色和工作台查询工作台名，业务组织
	 * @param roleIds 角色ids
	 * @param type 租户类型
	 * @param layoutCode 工作台编码
	 * @return
	 */
	List<LayoutRoleVO> findByRoleIds(List<String> roleIds, String type, String layoutCode);
	/**
	 * 根据id获取工作台授权，业务组织信息 并列返回
	 * @param layoutCode 工作台编码
	 * @return
	 */
	List<LayoutVO> findByLayoutCode(String layoutCode);
	/**
	 * 查询工作台（新）
	 * @param layoutCode 工作台编码
	 * @param roleId 角色id
	 * @param orgId 组织id
	 * @return
	 */
	LayoutVO savefindByLayoutCode(String layoutCode,String roleId,String orgId,String userId, String tenantId);
	/**
	 * 根据角色id和租户id查询工作台
	 * @param roleId 角色id
	 * @param orgId 租户id
	 * @return String
	 */
	String savefindByRoleCode(String roleId, String orgId, String tenantType);
	/**
	 * 根据栏目id获取工作台
	 * @param carouselIds
	 * @return
	 */
	public List<LayoutVO> getByCarouselIds(List<String> carouselIds);
	/**
	 *  获取工作台授权角色id（层级越小的越前）
	 * @param layoutId
	 * @return
	 */
	List<RolesVO> layoutRoleIds(String layoutId, String orgId,
			int types,String userId);
	/**
	 * 工作台授权角色查询(包含userId)
	 * @param layoutId 工作台Id
	 * @param orgId 组织Id
	 * @param types  1查询已授权角色 2查询未授权角色 3查询全部角色
	 * @param userId 用户Id
	 * @return
	 */
	List<LayoutRoleVO> queryLayoutRoles(String layoutId, String orgId,
			int types, String userId);
	/**
	 * 保存、修改工作台授权角色(新)，层级越小的角色越前
	 * @param layoutRoleVO 保存的工作台数据
	 */
	void saveLayoutRolesNew(LayoutVO layoutRoleVO);
}
