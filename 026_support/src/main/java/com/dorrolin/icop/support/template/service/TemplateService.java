package com.dorrolin.icop.support.template.service;

import com.dorrolin.icop.support.template.bo.TemplateJsonBO;
import com.dorrolin.icop.support.template.extend.bo.TemplateExtendJsonBO;

/**
 * 供方档案接口service
 */
public interface TemplateService {
    /**
     * 根据模板id查询模板 供方档案扩展项
     * @param templateId
     * @param orgId
     * @return
     * @throws Exception
     */
    public TemplateJsonBO loadTemplateById(String templateId, String orgId) throws Exception;

    /**
     * 根据主表id查询 扩展项
     * @param bizId
     * @param orgId
     * @return
     * @throws Exception
     * @param url
     */
    public TemplateExtendJsonBO loadTemplateExtendById(String bizId, String orgId, String url) throws Exception;
}
