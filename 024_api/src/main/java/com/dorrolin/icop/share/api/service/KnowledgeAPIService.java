/*
 * Declares tenant-scoped knowledge-base lookups: a keyword search that returns only root entries,
 * and two tree fetches, one by keyword and one by sRoot with a pointStatus filter.
 */
package com.dorrolin.icop.share.api.service;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.share.api.bo.KnowledgeVO;

import java.util.List;

public interface KnowledgeAPIService {

    /**
     * 根据关键字获取有效知识库
     * (只获取知识树根节点)
     */
    List<KnowledgeVO> getknowledge(String keyWord, String tenantId) throws BusinessException;

    /**
     * 根据关键字获取有效知识库
     * (获取知识树)
     */
    KnowledgeVO getKnowledgeTree(String keyWord, String tenantId) throws BusinessException;

    /**
     * 根据sRoot获取有效知识库
     * (获取知识树)
     */
    KnowledgeVO getKnowledgeTree(String sRoot, String pointStatus, String tenantId) throws BusinessException;
}
