package com.dorrolin.icop.orgcenter.projectdept.service;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.orgcenter.projectdept.vo.ProjectDeptVO;

import java.util.List;

/**
 * 项目部 主题
 */
public interface IProjectDeptService {

	/**
	 * 保存
	 * 
	 * @param projectDeptVO 项目部对象
	 * @return 项目部对象
	 * @throws com.dorrolin.icop.base.exception.BusinessException 业务异常
	 */
	public ProjectDeptVO save(ProjectDeptVO projectDeptVO) throws BusinessException;

	/**
	 * 保存
	 * 
	 * @param projectDeptVOs 项目部列表
	 * @return 项目部列表
	 * @throws com.dorrolin.icop.base.exception.BusinessException 业务异常
	 */
	public List<ProjectDeptVO> save(List<ProjectDeptVO> projectDeptVOs) throws BusinessException;

    /**
     * 更新项目部对象
     *
     * @param projectDeptVO 项目部对象
     * @return 项目部对象
     * @throws com.dorrolin.icop.base.exception.BusinessException 业务异常
     */
    public ProjectDeptVO update(ProjectDeptVO projectDeptVO) throws BusinessException;

    /**
     * 更新
     * 
     * @param projectDeptVOs
     *            项目部列表
     * @return 项目部列表
     * @throws BusinessException
     *             业务异常
     */
    public List<ProjectDeptVO> update(List<ProjectDeptVO> projectDeptVOs) throws BusinessException;

    /**
     * 启用
     *
     * @param projectDeptVO 项目部对象
     * @return 启用是否成功
     * @throws com.dorrolin.icop.base.exception.BusinessException 业务异常
     */
    public boolean enable(ProjectDeptVO projectDeptVO) throws BusinessException;

	/**
	 * 批量启用
	 * 
	 * @param projectDeptVOs 项目部列表
	 * @return 启用是否成功
	 * @throws com.dorrolin.icop.base.exception.BusinessException 业务异常
	 */
	public boolean enable(List<ProjectDeptVO> projectDeptVOs) throws BusinessException;
	
	/**
	 * 批量启用，不做任何关系检查，直接启用，需要调用方需要自己做检查
	 * 
	 * @param projectDeptVOs 项目部列表
	 * @return 启用是否成功
	 * @throws com.dorrolin.icop.base.exception.BusinessException 业务异常
	 */
	public boolean enableWithNoCheck(List<ProjectDeptVO> projectDeptVOs) throws BusinessException;
	
	/**
	 * 停用
	 * 
	 * @param projectDeptVO 项目部对象
	 * @return 停用是否成功
	 * @throws com.dorrolin.icop.base.exception.BusinessException 业务异常
	 */
	public boolean disable(ProjectDeptVO projectDeptVO) throws BusinessException;

    /**
     * 移动项目部
     *
     * @param fromVO 子项目部
     * @param toVO   父项目部
     * @return 移动是否成功
     * @throws com.dorrolin.icop.base.exception.BusinessException 业务异常
     */
    public boolean move(ProjectDeptVO fromVO, ProjectDeptVO toVO) throws BusinessException;

    /**
	 * 批量停用
	 * 
	 * @param projectDeptVOs 项目部列表
	 * @return 停用是否成功
	 * @throws com.dorrolin.icop.base.exception.BusinessException 业务异常
	 */
	public boolean disable(List<ProjectDeptVO> projectDeptVOs) throws BusinessException;

    /**
     * 删除
     *
     * @param projectDeptVO 项目部对象
     * @return
     * @throws com.dorrolin.icop.base.exception.BusinessException 业务异常
     */
    public ProjectDeptVO remove(ProjectDeptVO projectDeptVO) throws BusinessException;

    /**
     * 批量删除
     *
     * @param projectDeptVOs 项目部列表
     * @return
     * @throws com.dorrolin.icop.base.exception.BusinessException 业务异常
     */
    List<ProjectDeptVO> removeBatch(List<ProjectDeptVO> projectDeptVOs) throws BusinessException;

}
