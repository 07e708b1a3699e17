/*
 * Declares the operations over extension points and their implementations: a module tree with
 * points as leaves, saving each kind of record, a paged list and a company-scoped reference list
 * of implementations, batch deletes, and lookups of all records or of records by id.
 */
package com.dorrolin.icop.support.msaextend.service;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.base.response.RefPagableResponse;
import com.dorrolin.icop.support.msaextend.vo.PluginImplVO;
import com.dorrolin.icop.support.msaextend.vo.PluginPointVO;
import com.dorrolin.icop.support.pub.vo.TreeNodeVO;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

public interface IPluginService {
    /**
    * @Description: 获取扩展点加载树列表
    * @return: List<TreeNodeVO>
    */
    List<TreeNodeVO> getPluginPointTree() throws BusinessException;

    void savePoint(PluginPointVO pluginPointVO)  throws Exception;

    void savePluginImpl(PluginImplVO pluginImplVO)  throws Exception;
    /**
    * @Description: 扩展实现解析参照
    * @param pageNumber
    * @param pageSize
    * @param pluginPointId
    * @param companyId
    * @return: com.dorrolin.icop.base.response.RefPagableResponse
    */
    RefPagableResponse listRefer(Integer pageNumber, Integer pageSize, String pluginPointId,String companyId) throws BusinessException;

    Page<PluginImplVO> queryList(Pageable pageable,String pluginPointId) throws BusinessException;

    void delete(List<String> ids)  throws BusinessException ;

    /**
     * In the implementation, if any listed point still has implementations attached, the whole
     * call fails and nothing is removed.
     */
    void deletePluginPoint(List<String> ids)  throws BusinessException ;

    /**
     * The two lookups per type differ only in scope: every record, or just those whose ids are
     * listed.
     */
    List<PluginPointVO> queryAllPoints() throws BusinessException;
    List<PluginPointVO> findPointsByIds(List<String> ids) throws BusinessException;
    List<PluginImplVO> queryAllImpls() throws BusinessException;
    List<PluginImplVO> findImplsByIds(List<String> ids) throws BusinessException;
}
