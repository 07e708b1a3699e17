package com.dorrolin.icop.orgcenter.position.service;

import com.dorrolin.icop.base.exception.BusinessException;

/** 岗位应用服务
 */
public interface IPositionAppService {

    /**
     * 岗位删除应用
     * @param appIds  应用ids
     * @param positionId 岗位id
     * @throws BusinessException
     * @return
     */
    public boolean deletePositionApp(String positionId, String[] appIds) throws BusinessException;
    /**
     * 岗位新增应用
     * @param appIds 应用ids
     * @param positionId  岗位id
     * @throws BusinessException
     * @return
     */
    public boolean addPositionApp(String positionId, String[] appIds)
            throws BusinessException;
}
