package com.dorrolin.icop.share.api.service;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.share.api.bo.ExtendAggVO;
import com.dorrolin.icop.share.api.bo.SupplierAggVO;
import com.dorrolin.icop.share.api.bo.SupplierCategoryVO;

import java.util.List;
import java.util.Map;

/**
 * point 供应商
 */
public interface SupplierAPIService {
    /**
     * 根据业务id查询供应商
     * @param id
     * @return
     */
    SupplierAggVO querySupplierById(String id) throws BusinessException;

    /**
     * Spelled queryIdBySourceId, while DeviceAPIService, MaterialAPIService and ProjectAPIService
     * name it queryIDBySourceId. Java names are case-sensitive, so code moving between these
     * services must match each spelling. It returns only the id as a String, not a SupplierAggVO
     * like the other single lookups here.
     */
    String queryIdBySourceId(String sourceId) throws BusinessException;

    /**
     * 根据供应商名称查询供应商
     * @param name
     * @return
     */
    SupplierAggVO querySupplierByName(String name) throws BusinessException;
    /**
     * 批量根据供应商名称查询
     * @param names
     * @return
     */
    Map<String, SupplierAggVO> querySupplierByNames(List<String> names) throws BusinessException;

    /**
     * @param id
     * @param orgId
     * @return
     */
    SupplierAggVO querySupplierByIdAndOrgId(String id, String orgId) throws BusinessException;
    /**
     * 批量根据供应商id查询供应商
     * @param ids
     * @return
     */
    Map<String, SupplierAggVO> querySupplierByIds(List<String> ids) throws BusinessException;
    /**
     * 批量根据供应商id和组织id查询供应商
     * @param ids
     * @return
     */
    Map<String, SupplierAggVO> querySupplierByIdsAndOrgId(List<String> ids, String orgId) throws BusinessException;

    /**
     * 查询供应商是否与组织关联
     * @param id 供应商id
     * @param orgId 组织id
     * @return
     */
    boolean checkExist(String id, String orgId) throws BusinessException;
    /**
     * 批量插入供应商
     * 按sid进行定义 -- 分为数据库已有数据、数据库新增数据
     * @param supplierAggVOs
     * @return Map<String sid, SuppilerAggVO>  数据库所有的主键
     */
    Map<String, SupplierAggVO> insertBatch(SupplierAggVO[] supplierAggVOs) throws BusinessException;

    /**
     * 新增供应商
     * @param supplierAggVO
     * @return SupplierAggVO
     */
    SupplierAggVO insert(SupplierAggVO supplierAggVO) throws BusinessException;

    /**
     * 保存供应商扩展字段详情
     * @param supplierExtAgg
     * @return
     * @throws BusinessException
     */
    boolean saveExtendDetail(ExtendAggVO supplierExtAgg, String csId) throws BusinessException;

    /**
     * 根据（属性分类）code获取供应商信息属性分类信息
     * @param code
     * @return
     * @throws BusinessException
     */
    SupplierCategoryVO findCategoryByCode(String code) throws BusinessException;
}
