package com.dorrolin.icop.orgcenter.company.service.base;

import com.alibaba.fastjson.JSONObject;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.orgcenter.company.vo.orgunit.OrgUnitVO;

import java.util.List;

/**
 * V业务实体(如费控体系里的费用归属部门、收款组织等)
 *
 */
public interface BaseVService {
    /**
     * 根据组织ID查找下级V业务实体列表
     *
     * @param orgUnitId --组织ID
     * @param tenantId   --租户ID
     * @return V业务实体列表
     */
    public List listByOrgUnitId(String orgUnitId, String tenantId) throws BusinessException;

    /**
     * 根据id获取VO
     *
     * @param vid
     * @param tenantId 租户id
     * @return
     * @throws BusinessException
     */
    public OrgUnitVO getByVid(String vid, String tenantId) throws BusinessException;

    /**
     * 根据CODE获取VO
     *
     * @param code     编码
     * @return JSONObject json数据
     * @throws BusinessException
     */
    public JSONObject getByVCode(String code) throws BusinessException;

    /**
     * 保存Vo
     *
     * @param json json格式数据
     * @return JSONObject
     * @throws BusinessException
     */
    public JSONObject save(JSONObject json) throws BusinessException;
}
