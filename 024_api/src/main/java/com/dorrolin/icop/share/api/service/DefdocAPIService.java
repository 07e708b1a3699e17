/*
 * Declares lookups of defdoc entries by id, code, list code, domain or data parameters, returning
 * single entries, lists, id strings or maps for batch calls.
 */
package com.dorrolin.icop.share.api.service;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.share.api.bo.DefdocAPIBO;

import java.util.List;
import java.util.Map;

public interface DefdocAPIService {
    List<DefdocAPIBO> queryDefDocByListCode(String listId,String domain);
    List<String> queryDefDocIdsByID(String id,String domain) ;
    List<DefdocAPIBO> queryDefdocByDocCode(String parentCode, String code, String domain);

    DefdocAPIBO getDefdoc(String id) throws BusinessException;
    /**
     * Batch form of getDefdoc; like it, this can throw BusinessException.
     */
    Map<String, DefdocAPIBO> queryDefdocBatchByIds(List<String> ids) throws BusinessException;
    List<DefdocAPIBO> getListByDefdocListCode(String defdocListCode,String domain) ;
    String queryDefdocIdByCode(String code, String listId) ;
    /**
     * Batch form of queryDefdocIdByCode: it takes one list code and many entry codes and returns a
     * String-to-String map.
     */
    Map<String, String> queryDefdocIdsByCodes(String locationListCode, List<String> locationCodes) ;
    
    DefdocAPIBO queryDefdocByCode(String defdocListCode, String defdocCode);
    /**
     * Filters one list's entries by data parameters passed as a name-to-value map.
     */
    List<DefdocAPIBO> queryDefdocListByCodeAndDataparams(String defdocListCode, Map<String,Object> dataParams);

    /**
     * @Description 调用service接口queryDefdocByTypeCodeAndNames
     **/
    Map<String, List<DefdocAPIBO>> queryDefdocByTypeCodeAndNames(String defdocTypeCode, List<String> names) throws BusinessException;

}
