/*
 * Declares the read-only lookup contract for supplier archive records: single lookups by primary
 * key or by name return one EnterpriseDocAPIVO, and the batch variants take a list of keys or
 * names and return a map of those VOs. Every method declares the checked BusinessException, so
 * callers must handle failure through that type.
 */
package com.dorrolin.icop.enterprisecenter.api.olddoc.service;

import com.dorrolin.icop.enterprisecenter.api.olddoc.vo.EnterpriseDocAPIVO;
import com.dorrolin.icop.base.exception.BusinessException;

import java.util.List;
import java.util.Map;

public interface IEnterpriseDocAPIService {

    /**
     * 根据供应商主键Id查询供应商档案信息
     *
     * @param enterpriseDocId 供应商档案Id
     */
    public EnterpriseDocAPIVO queryEnterpriseDocById(String enterpriseDocId) throws BusinessException;

    /**
     * 根据供应商档案Id list查询供应商档案信息
     *
     * @param enterpriseDocIds 供应商档案主键Id list
     */
    public Map<String, EnterpriseDocAPIVO> queryEnterpriseDocByIds(List<String> enterpriseDocIds) throws BusinessException;

    /**
     * 根据供应商名称查询供应商档案信息(不返回子表信息)
     *
     * @param enterpriseDocName 供应商档案名称
     */
    public EnterpriseDocAPIVO queryEnterpriseDocByName(String enterpriseDocName) throws BusinessException;

    /**
     * Batch counterpart of queryEnterpriseDocByName, taking a list of names instead of a single
     * one.
     */
    public Map<String, EnterpriseDocAPIVO> queryEnterpriseDocByNames(List<String> enterpriseDocNames) throws BusinessException;

    /**
     * 根据供应商档案Id list查询供应商档案信息(不返回子表信息)
     *
     * @param supplierIds 供应商档案 主键Id list
     */
    public Map<String, EnterpriseDocAPIVO> querySupplierByIds(List<String> supplierIds) throws BusinessException;
}
