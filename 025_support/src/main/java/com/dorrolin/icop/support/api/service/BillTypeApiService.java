package com.dorrolin.icop.support.api.service;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.support.vo.BillTypeVO;

import java.util.List;
import java.util.Map;

/**
 * 单据类型API接口
 */
public interface BillTypeApiService {

    /**
     * 根据id查找单据类型
     * @param id
     * @return
     * @throws BusinessException
     */
    public BillTypeVO findByid(String id) throws BusinessException;

    /**
     * 根据id批量查找单据类型
     * @param ids
     * @return
     * @throws BusinessException
     */
    List<BillTypeVO> findByIds(List<String> ids) throws BusinessException;
    /**
     * 根据单据类型的id获取单据类型的name。
     *
     * @param ids
     * @return
     */
    Map<String,String> findNameById(List<String> ids) throws BusinessException;
    /**
     * 根据单据类型的id获取单据类型的code。
     *
     * @param ids
     * @return
     */
    Map<String,String> findCodeById(List<String> ids) throws BusinessException;
    /**
     * 根据单据类型的code获取单据类型的id。
     *
     * @param codes
     * @return
     */
    Map<String,String> findIdByCode(List<String> codes) throws BusinessException;
    /**
     * 根据单据类型的code获取单据类型的name。
     *
     * @param codes
     * @return
     */
    public Map<String,String> findNameByCode(List<String> codes) throws BusinessException;
}
