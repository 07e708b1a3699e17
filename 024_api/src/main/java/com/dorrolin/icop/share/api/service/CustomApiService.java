package com.dorrolin.icop.share.api.service;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.share.api.bo.CustomAggVO;
import com.dorrolin.icop.share.api.bo.CustomCategoryVO;
import com.dorrolin.icop.share.api.bo.CustomVO;

import java.util.List;
import java.util.Map;

/**
 * point 主数据--往来单位
 */
public interface CustomApiService {
    /**
     * 根据业务id查询往来单位
     *
     * @param id
     * @return
     */
    CustomVO findById(String id) throws BusinessException;

    /**
     * 查询往来单位
     *
     * @param id
     * @return
     */
    CustomAggVO queryCustomById(String id) throws BusinessException;

    /**
     * 新增往来单位
     *
     * @param customAgg
     * @return
     */
    CustomAggVO insert(CustomAggVO customAgg) throws Exception;

    /**
     * 批量新增
     * 根据sourceID判断
     * key: sourceID
     * value: 保存或查询到的结果
     *
     * @param customAggList
     * @return
     */
    Map<String, CustomAggVO> insertBatch(List<CustomAggVO> customAggList) throws Exception;

    /**
     * 根据（属性分类）id获取往来单位属性分类信息
     *
     * @param id
     * @return
     * @throws BusinessException
     */
    CustomCategoryVO findCategoryById(String id) throws BusinessException;

    /**
     * 根据（属性分类）code获取往来单位属性分类信息
     *
     * @param code
     * @return
     * @throws BusinessException
     */
    CustomCategoryVO findCategoryByCode(String code) throws BusinessException;

}
