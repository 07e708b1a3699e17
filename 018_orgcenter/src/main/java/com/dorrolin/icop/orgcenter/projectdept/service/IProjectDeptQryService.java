package com.dorrolin.icop.orgcenter.projectdept.service;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.orgcenter.projectdept.vo.ProjectDeptVO;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 项目部 主题
 */
public interface IProjectDeptQryService {

	/**
	 * 按id查询
	 * 
	 * @param id 项目部id
	 * @param tenantId 租户id
	 * @return 项目部对象
	 * @throws com.dorrolin.icop.base.exception.BusinessException 业务异常
	 */
	public ProjectDeptVO getById(String id, String tenantId) throws BusinessException;

    /**
     * 按id和状态查询
     *
     * @param id id
     * @param dr 状态
     * @param tenantId 租户id
     * @return 对象
     * @throws com.dorrolin.icop.base.exception.BusinessException 业务异常
     */
    public ProjectDeptVO getByIdAndDr(String id, int dr, String tenantId) throws BusinessException;

    /**
     * 按sourceId查询
     *
     * @param sourceId sourceId
     * @param tenantId 租户id
     * @return 对象
     * @throws com.dorrolin.icop.base.exception.BusinessException 业务异常
     */
    public ProjectDeptVO getBySourceId(String sourceId, String tenantId) throws BusinessException;

    /**
     * 按code查询
     *
     * @param code code
     * @param tenantId 租户id
     * @return 对象
     * @throws com.dorrolin.icop.base.exception.BusinessException 业务异常
     */
    public ProjectDeptVO getByCode(String code, String tenantId) throws BusinessException;

    /**
     * 按name查询
     *
     * @param name name
     * @param tenantId 租户id
     * @return 对象
     * @throws com.dorrolin.icop.base.exception.BusinessException 业务异常
     */
	public List<ProjectDeptVO> listByName(String name, String tenantId) throws BusinessException;

    /**
     * 按状态查询项目部列表
     *
     * @param status 需要查询的项目部状态
     * @param tenantId 租户id
     * @return 项目部列表
     * @throws com.dorrolin.icop.base.exception.BusinessException 业务异常
     */
	public List<ProjectDeptVO> listByStatus(List<Integer> status, String tenantId) throws BusinessException;

    /**
     * 按状态查询项目部树
     *
     * @param drs 需要查询的项目部状态
     * @param tenantId 租户id
     * @return 项目部树
     * @throws com.dorrolin.icop.base.exception.BusinessException 业务异常
     */
	public List<ProjectDeptVO> listByStatusAndDr(List<Integer> drs, int currentDr, String tenantId) throws BusinessException;

    /**
	 * 分页查询
	 * 
	 * @return 项目部列表
	 * @throws com.dorrolin.icop.base.exception.BusinessException 业务异常
	 */
	public Page<ProjectDeptVO> page(String name, Pageable pageable, String code, int currentDr, List<Integer> drs, String tenantId)
			throws BusinessException;

    /**
     * 按状态查询项目部列表
     *
     * @param ids id列表
     * @param drs 需要查询的项目部状态
     * @param tenantId 租户id
     * @return 项目部列表
     * @throws com.dorrolin.icop.base.exception.BusinessException 业务异常
     */
	public List<ProjectDeptVO> listByIds(List<String> ids, List<Integer> drs, String tenantId) throws BusinessException;

	/**
	 * 按状态查询项目部列表
	 * 
	 * @param ids id列表
	 * @param drs 需要查询的项目部状态
	 * @param tenantId 租户id
	 * @return 项目部列表
	 * @throws com.dorrolin.icop.base.exception.BusinessException 业务异常
	 */
	public List<ProjectDeptVO> listByIdsAndDr(List<String> ids, List<Integer> drs, int currentDr, String tenantId) throws BusinessException;

    /**
     * 按code或name 模糊查询
     *
     * @param key 关键字
     * @param drs 需要查询的项目部状态
     * @param tenantId 租户id
     * @return 项目部列表
     * @throws com.dorrolin.icop.base.exception.BusinessException 业务异常
     */
    public List<ProjectDeptVO> listByCodeOrNameLike(String key, List<Integer> drs, String tenantId) throws BusinessException;

    /**
     * 根据获取部门全路径获取项目部对象
     *
     * @param orgUnitId 组织单元id
     * @param tenantId  租户id
     * @return 项目部对象
     * @throws BusinessException 业务异常
     */
    ProjectDeptVO getByOrgUnit(String orgUnitId, String tenantId) throws BusinessException;

    /**
     * 根据获取部门全路径获取父级项目部对象
     *
     * @param orgUnitId 组织单元id
     * @param tenantId  租户id
     * @return 父级项目部对象
     * @throws BusinessException 业务异常
     */
    ProjectDeptVO getParentByOrgUnit(String orgUnitId, String tenantId) throws BusinessException;

}
