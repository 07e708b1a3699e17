package com.dorrolin.icop.orgcenter.company.service.base;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.orgcenter.company.vo.orgunit.OrgUnitVO;

import java.util.List;

/**
 * 组织业务层接口
 *
 */
public interface BaseService<OV extends OrgUnitVO> {

    /**
     * 新增组织单元
     *
     * @param orgUnitVO        --组织单元
     * @param tenantId          --租户Id
     * @return 新增后的组织单元
     * @throws BusinessException --当重名时抛出异常
     */
    OV save(OV orgUnitVO, String tenantId) throws BusinessException;

    /**
     * 批量新增
     *
     * @param orgUnitVOList --组织单元集合
     * @param tenantId       --租户Id
     * @return --新增后的组织单元集合
     * @throws BusinessException --抛出异常是准确信息表明哪一个出错
     */
    List<OV> save(List<OV> orgUnitVOList, String tenantId) throws BusinessException;

    /**
     * 编辑组织单元
     *
     * @param orgUnitVO        --组织单元
     * @param tenantId          --租户Id
     * @return 编辑后的组织单元
     * @throws BusinessException --当重名时抛出异常
     */
    OV update(OV orgUnitVO, String tenantId) throws BusinessException;

    /**
     * 编辑组织单元
     *
     * @param orgUnitVO --组织单元
     * @param tenantId   --租户Id
     * @return 编辑后的组织单元
     * @throws BusinessException --当重名时抛出异常
     */
    List<OV> update(List<OV> orgUnitVO, String tenantId) throws BusinessException;

    /**
     * 新增启用组织单元,子组织单元，并更新父组织/上级组织的状态
     *
     * @param orgUnitVO        --组织单元
     * @param tenantId          --租户Id
     * @return 是否启用成功
     */
    boolean enable(OV orgUnitVO, String tenantId) throws BusinessException;

    /**
     * 启用组织单元
     *
     * @param orgUnitVOList --组织单元
     * @param tenantId       --租户Id
     * @return 是否启用成功
     */
    boolean enable(List<OV> orgUnitVOList, String tenantId) throws BusinessException;

    /**
     * 启用组织单元
     *
     * @param orgUnitVOList --组织单元
     * @param tenantId       --租户Id
     * @return 是否启用成功
     */
    boolean enableWithNoCheck(List<OV> orgUnitVOList, String tenantId) throws BusinessException;

    /**
     * 停用组织单元
     *
     * @param orgUnitVO --要停用的组织单元
     * @param tenantId       --	所属租户ID
     * @throws BusinessException
     */
    boolean disable(OV orgUnitVO, String tenantId) throws BusinessException;

    /**
     * 停用组织单元
     *
     * @param orgUnitVOList --要停用的组织单元
     * @param tenantId       --	所属租户ID
     * @throws BusinessException
     */
    boolean disable(List<OV> orgUnitVOList, String tenantId) throws BusinessException;

    /**
     * 移动组织单元
     *
     * @param orgUnitVO           --组织单元
     * @param targetOrgUnitVO --目标组织单元
     * @param tenantId             --租户ID
     * @return 移动是否成功
     * @throws BusinessException --当目标组织单元是自身或者子节点时候抛出异常
     */
    public boolean move(OV orgUnitVO, OV targetOrgUnitVO, String tenantId) throws BusinessException;

    /**
     * 删除组织单元(逻辑删除）
     *
     * @param OrgUnitVO --组织单元
     * @param tenantId   --租户ID
     * @return 删除的组织单元
     */
    public OV remove(OV OrgUnitVO, String tenantId) throws BusinessException;

    /**
     * 删除组织单元(逻辑删除）
     *
     * @param delList --组织单元列表
     * @param tenantId --租户ID
     * @return 删除的组织单元列表
     */
    public List<OV> removeBatch(List<OV> delList, String tenantId) throws BusinessException;

}
