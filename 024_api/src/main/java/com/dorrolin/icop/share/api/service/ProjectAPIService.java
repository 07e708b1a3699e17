package com.dorrolin.icop.share.api.service;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.share.api.bo.ExtendAggVO;
import com.dorrolin.icop.share.api.bo.ProjectAggVO;
import com.dorrolin.icop.share.api.bo.ProjectBO;
import com.dorrolin.icop.share.api.bo.ProjectCategoryVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * point 项目信息
 */
public interface ProjectAPIService {

    /**
     * 根据业务id查询项目信息
     * @param id
     * @return
     * @throws BusinessException
     */
    ProjectBO queryProjectById(String id) throws BusinessException;

    /**
     * 根据sId查询项目信息
     * @param sourceId
     * @return
     */
    String queryIDBySourceId(String sourceId) throws BusinessException;

    /**
     * 查询项目全量信息
     * @param id
     * @return
     * @throws BusinessException
     */
    ProjectBO queryProjectFullInfoById(String id) throws BusinessException;

    /**
     * 批量查询项目
     *
     * @param idList 业务主键
     * @return
     */
    Map<String, ProjectBO> queryProjectBatchByIds(List<String> idList) throws BusinessException;

    /**
     * 根据组织ID查询项目信息
     * 组织下只有一个具体项目
     */
    ProjectBO queryProjectByOrgId(String orgId) throws BusinessException;

    /**
     * 根据公司ID查询项目信息
     * 公司下可以有多个项目
     */
    List<ProjectAggVO> queryProjectsByOrgId(String orgId) throws BusinessException;

    /**
     * 根据公司id、项目名称查询项目id
     * @param orgId
     * 组织id
     * @param name
     * 项目名称，可不传
     * @return ArrayList<String>
     */
    ArrayList<String> queryProjectId(String orgId,String name) throws BusinessException;

    /**
     * 根据公司id、项目名称查询项目id
     * @param orgId
     * 组织id
     * @param projectCode
     * 项目名称code，可不传
     * @return List<String>
     */
    List<String> queryProjectIdlist(String orgId,String projectCode) throws BusinessException;



    /**
     * 根据项目id查询公司id
     * @param projectId
     * 项目id
     * @return String
     */
    String queryCompanyIdByProjectId(String projectId) throws BusinessException;

    /**
     * 查询所有的项目id
     * @return List<String>
     */
    List<String> queryAllProject() throws BusinessException;

    /**
     * 查询所有的项目及组织id
     * @return List<ProjectBO>
     */
    List<ProjectBO> queryAllProjectAndOrgId() throws BusinessException;

    /**
     * 批量新增项目
     */
    Map<String, ProjectAggVO> insertBatch(ProjectAggVO[] projectAggVOs)throws BusinessException;
    /**
     * 新增项目
     */
    ProjectAggVO insert(ProjectAggVO projectAggVOs)throws BusinessException;

    /**
     * 保存项目扩展字段详情
     * @return
     * @throws BusinessException
     */
    boolean saveExtendDetail(ExtendAggVO extendExtAgg, String csId) throws BusinessException;

    /**
     * 根据（属性分类）code获取项目信息属性分类信息
     * @param code
     * @return
     * @throws BusinessException
     */
    ProjectCategoryVO findCategoryByCode(String code) throws BusinessException;
}
