package com.dorrolin.icop.support.api.service;

import com.dorrolin.icop.support.vo.TemplateItemTabBO;

import java.util.List;

/**
 * 模板表 API
 */
public interface ITemplateAPIService {
    /**
     * 根据模板id和页签id查询模板表数据
     * @param orginId
     * @param tabId
     * @return
     */
    List<TemplateItemTabBO> findById (String orginId, String tabId);
}
