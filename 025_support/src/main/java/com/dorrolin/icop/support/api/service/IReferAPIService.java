package com.dorrolin.icop.support.api.service;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.support.vo.ReferAggVO;
import com.dorrolin.icop.support.vo.ReferInfoVO;

import java.util.List;
import java.util.Map;

/**
 * 参照 API
 */
public interface IReferAPIService {

    /**
     * Result is keyed by String. Unlike the save and delete methods, no checked exception is
     * declared.
     */
    Map<String, ReferInfoVO> findByIds(List<String> ids);

    /**
     * Looks up a single code and, like findByIds, declares no checked exception.
     */
    ReferInfoVO findByCode(String code);
    /**
     * 保存/修改参照信息
     * @param referInfo
     * @throws BusinessException
     * @throws Exception
     */
    void saveReferInfo(ReferInfoVO referInfo ) throws BusinessException , Exception;
    /**
     * 保存/修改参照信息 包含 字段
     * @param referAggVO
     * @throws BusinessException
     * @throws Exception
     */
    void saveReferInfoAll(ReferAggVO referAggVO ) throws BusinessException , Exception;
    /**
     * 删除参照和参照字段
     * @param referCodes
     * @throws BusinessException
     * @throws Exception
     */
    void deleteReferInfo(List<String> referCodes) throws BusinessException , Exception;

}
