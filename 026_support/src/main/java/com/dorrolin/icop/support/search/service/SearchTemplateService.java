package com.dorrolin.icop.support.search.service;

import com.dorrolin.icop.support.search.bo.SearchTemplateBO;
import com.dorrolin.icop.support.search.bo.TemplateInfo;
import com.dorrolin.icop.support.search.entity.SearchTemplateEntity;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * Every method declares a checked Exception, so callers must catch or rethrow it.
 * getPublicTemplates is overloaded: the Pageable form returns one page, the other returns the
 * whole list.
 */
public interface SearchTemplateService {

    /**
     * 查询用户模板
     * @param userId
     * @return
     */
    List<TemplateInfo> getPersonalTemplates(String userId,String billType,String orgId,String roleId) throws Exception;

    /**
     * 获取模版
     * @param pageable
     * @return
     */
    Page<TemplateInfo> getTemplatesByBillType(String billType,Pageable pageable)throws Exception;

    /**
     * 获取模版信息
     * @param id
     * @return
     * @throws Exception
     */
    SearchTemplateEntity getTemplateById(String id)throws Exception;

    /**
     * 查询用户默认模板
     * @param userId
     * @param billType
     * @param orgId
     * @return
     * @throws Exception
     */
    SearchTemplateEntity getDefaultTemplate(String userId,String billType,String orgId,String roleId)throws Exception;

    /*查询公有默认模板*/
    SearchTemplateEntity getPublicDefaultTemplate(String billType)throws Exception;

    /**
     * 保存模版
     * @param entity
     * @return
     * @throws Exception
     */
    List<TemplateInfo> saveTemplate(SearchTemplateEntity entity)throws Exception;

    /*设置默认模版*/
    void setDefaultTemplate(final String id)throws Exception;

    /*根据模板id删除模版*/
    List<TemplateInfo> deleteTemplateById(String id,String roleId) throws Exception;

    /*检查重名模版*/
    boolean checkTplNameExist(String billType, String tplName, String orgId, String userId)throws Exception;

    /*删除模版*/
    void deleteTemplateByIds(String[] ids)throws Exception;

    /*获取公有模板*/
    Page<TemplateInfo> getPublicTemplates(String billType,Pageable pageable)throws Exception;

    /*公有模板路径拉取*/
    List<TemplateInfo> getPublicTemplates(String billType)throws Exception;

    /*获取公有模板选择带回*/
    TemplateInfo getGrantPublicTemplates(String billType,String roleId)throws Exception;

    /*启用模板权限*/
    boolean enableTplPermission(String billType, String orgId)throws Exception;

    /*查询公开的查询方案*/
    List<SearchTemplateBO> getPublicTemplatesByType(String billType) throws Exception;

    /**
     * 根据ID查询列表方案
     * @param ids
     * @return
     * @throws Exception
     */
    List<SearchTemplateBO> findByIds(List<String> ids) throws Exception;
}
