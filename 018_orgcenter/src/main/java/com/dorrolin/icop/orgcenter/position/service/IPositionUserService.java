package com.dorrolin.icop.orgcenter.position.service;

import com.dorrolin.icop.base.exception.BusinessException;

/**
 * Both methods take one position id and an array of user ids.
 */
public interface IPositionUserService{

    /**
     * 删除岗位用户
     * @param positionId 岗位id
     * @param userId 用户ids
     * @throws BusinessException
     * @return
     */
    public boolean deletePositionUser(String positionId, String[] userId)throws BusinessException;

    /**
     * 新增岗位用户
     * @param positionId  岗位id
     * @param userId 用户ids
     * @throws BusinessException
     * @return
     */
    public boolean addPositionUser(String positionId, String[] userId)
            throws BusinessException;
}
