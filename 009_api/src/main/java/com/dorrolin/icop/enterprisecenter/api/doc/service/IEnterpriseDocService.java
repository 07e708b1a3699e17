package com.dorrolin.icop.enterprisecenter.api.doc.service;

import com.dorrolin.icop.enterprisecenter.api.doc.vo.EnterpriseDocVO;
import com.dorrolin.icop.base.exception.BusinessException;

import java.util.List;
import java.util.Map;

/**
 * Write and lookup operations on enterprise documents. Paged listing and lookup by id live in
 * IEnterpriseDocQueryService.
 */
public interface IEnterpriseDocService {


    /**
     * 新增EnterpriseDocVO
     *
     * @param enterpriseDocVO
     * @return
     * @throws BusinessException
     */
    public EnterpriseDocVO insert(EnterpriseDocVO enterpriseDocVO)
            throws BusinessException;

    /**
     * 修改EnterpriseDocVO
     *
     * @param enterpriseDocVO
     * @return
     * @throws BusinessException
     */
    public EnterpriseDocVO update(EnterpriseDocVO enterpriseDocVO)
            throws BusinessException;

    /**
     * 删除EnterpriseDocVO
     *
     * @param enterpriseDocVO
     * @throws BusinessException
     */
    public void delete(EnterpriseDocVO[] enterpriseDocVO)
            throws BusinessException;


    /**
     * 根据授权供应商id获取供应商信息
     *
     * @param ids
     * @return
     * @throws BusinessException
     */
    public Map<String, EnterpriseDocVO> querySupplierByIds(List<String> ids) throws BusinessException;

    public EnterpriseDocVO queryEnterpriseDocByName(String enterpriseName) throws BusinessException;

    /**
     * 系统供他
     *
     * @param enterpriseDocVO
     * @return
     * @throws BusinessException
     */
    public EnterpriseDocVO insertInter(EnterpriseDocVO enterpriseDocVO) throws BusinessException;

    /**
     * filedName names the field to match and filedValue the value it must hold.
     */
    public EnterpriseDocVO queryEnterpriseDocByContion(String filedName, String filedValue) throws BusinessException;

    /**
     * Batch lookup by ids that returns a plain list, whereas querySupplierByIds returns a map
     * keyed by id.
     */
    public List<EnterpriseDocVO> queryEpcenterDocByIds(List<String> ids) throws BusinessException;;

    /**
     * 认领时调用
     *
     * @param enterpriseDocVO
     * @return EnterpriseDocVO
     */
    public EnterpriseDocVO insertFromWebsite(EnterpriseDocVO enterpriseDocVO)throws BusinessException;

    /**
     * 根据预置数据需更新source属性为实体传入的字段赋值
     *
     * @param id           企业id
     * @param systemSource 系统来源
     * @return EnterpriseDocVO
     */
    public EnterpriseDocVO updateSourceById(String id, String systemSource, String enterpriseName)throws BusinessException;

    /**
     * The only method here that declares no BusinessException.
     */
    public EnterpriseDocVO findEnterpriseByTenantId(String tenantId);
}
