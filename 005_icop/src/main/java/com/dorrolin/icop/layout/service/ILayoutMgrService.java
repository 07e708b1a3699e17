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
 * three-argument layoutRoleIds takes orgType as a boxed Integer, and queryLayoutRoles takes a
 * primitive int.
 */
public interface ILayoutMgrService {

	void save(LayoutVO vo) throws Exception;

	void del(String id) throws Exception;
	
	Page<LayoutVO> list(PageRequest pageRequest, String param, String companyId, Integer orgType);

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
	 * @param param
	 * @param layoutId 工作台id
	 * @param orgType
	 * @return
	 */
	List<RolesVO> layoutRoleIds(String param, String layoutId, Integer orgType);
	/**
	 * 获取工作台授权角色id（层级越大的角色越前）
	 * @param layoutId
	 * @return
	 */
	List<String> getRoleIdsByLayout(String layoutId);
	
	/**
	 * 根据角色和工作台查询工作台名，业务组织
	 * @param roleIds 角色ids
	 * @param layoutId
	 * @param companyId
	 * @return
	 */
	List<LayoutRoleVO> findByRoleIds(List<String> roleIds, String layoutId, String companyId);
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
	 * @param companyId 组织id
	 * @return
	 */
	LayoutVO savefindByLayoutCode(String layoutCode,String tenantId,String companyId,String companyName, String roleId);
	/**
	 * 根据角色id和租户id查询工作台
	 * @param roleCode
	 * @param tenantId 租户id
	 * @return String
	 */
	String savefindByRoleCode(String roleCode, String tenantId, String companyId);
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
	List<RolesVO> layoutRoleIds(String param, String layoutId,
			int orgType,String userType);
	/**
	 * 工作台授权角色查询(包含userId)
	 * @param param
	 * @param layoutId 工作台Id
	 * @param orgType
	 * @param userType
	 * @return
	 */
	List<LayoutRoleVO> queryLayoutRoles(String param, String layoutId,
			int orgType, String userType);
	/**
	 * 保存、修改工作台授权角色(新)，层级越小的角色越前
	 * @param layoutRoleVO 保存的工作台数据
	 */
	void saveLayoutRolesNew(LayoutVO layoutRoleVO);
}
