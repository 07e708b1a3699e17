package com.dorrolin.icop.support.function.service;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.support.function.bo.FunctionBO;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * Operations on function nodes as FunctionBO, including publishing them as widgets. Node codes act
 * as the identifiers: the "ids" taken by findByIds and deleteByIds are node codes. A duplicate
 * code on save of a new node raises BusinessException.
 */
public interface FunctionService {
    /**
     *分页查询功能节点
     * @param pageable
     * @param moduleId
     * @param searchText
     * @return
     */
    Page<FunctionBO> queryList(Pageable pageable,String moduleId, String searchText) throws Exception;

    /**
     *保存节点信息
     * @param function
     */
    void save(FunctionBO function) throws Exception;

    /**
     *根据节点编码查询功能信息
     * @param nodeCode
     * @return
     */
    FunctionBO findByNodeCode(String nodeCode) throws Exception;
    /**
     *根据模块id查询功能节点信息
     * @param moduleId
     * @return
     */
    List<FunctionBO> findByModuleId(String moduleId) throws Exception;

    /**
     * 根据节点编码查询功能信息
     * @param ids
     * @return
     */
    List<FunctionBO> findByIds(List<String> ids) throws Exception;

    /**
     *根据节点编码删除节点信息
     * @param ids
     */
    void deleteByIds(List<String> ids) throws Exception;

    /**
     * 判断节点code是否重复
     * @param nodeCode
     * @return
     * @throws Exception
     */
    boolean checkCodeExist(String nodeCode) throws Exception;

    /**
     * 节点发布成小部件
     * @param nodeCode
     * @throws Exception
     */
    void addWidget(List<String> nodeCode) throws BusinessException, Exception;
    /**
     * 模块节点下所有小部件发布
     * @param module_id
     * @throws Exception
     */
	void addAllWidget(String module_id)throws BusinessException, Exception;
}
