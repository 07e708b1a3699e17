/*
 * Service contract for extension templates. It pages template heads for an org, saves and loads a
 * template as one aggregate of its tabs, adds, pages and deletes custom items, and resolves
 * template and tab ids from codes, biz types and orgs. Every method declares a checked exception,
 * so callers must handle failures from each call. The repositories behind it treat rows flagged
 * isDelete as gone, so deletions through this contract leave rows in place.
 */
package com.dorrolin.icop.support.template.extend.service;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.support.template.extend.bo.TemplateExtendHeadBO;
import com.dorrolin.icop.support.template.extend.bo.TemplateExtendItemBO;
import com.dorrolin.icop.support.template.extend.bo.TemplateExtendTabsAggBO;

import java.util.Map;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

/**
 * 模板即项目 扩展service
 *
 */
public interface TemplateExtendService {

	/**
	 * Pages the template heads an org can see, narrowed by searchText.
	 */
	public Page<TemplateExtendHeadBO> loadExtendHeadPage(String orgId, String searchText, Pageable pageable) throws Exception;
	
	/**
	 * 保存标准表单
	 *
	 * @param templateExtendTabsAggBO
	 * @return
	 * @throws Exception
	 */
	public TemplateExtendTabsAggBO save(TemplateExtendTabsAggBO templateExtendTabsAggBO) throws Exception;

	/**
	 * 聚合初始化
	 *
	 * @param code
	 * @return
	 * @throws Exception
	 */
	public TemplateExtendTabsAggBO loadItemDetail(String code) throws Exception;

	/**
	 * 自定义项新增或者修改
	 *
	 * @param templateExtendItemBO
	 * @return
	 * @throws Exception
	 */
	public TemplateExtendItemBO saveItem(TemplateExtendItemBO templateExtendItemBO) throws Exception;

	/**
	 * 自定义项分页查询
	 *
	 * @param tabkey
	 * @param templateid
	 * @param searchText
	 * @param pageable
	 * @return
	 * @throws Exception
	 */
	public Page<TemplateExtendItemBO> loadExtendItemPage(String tabkey, String templateid, String searchText,Pageable pageable) throws Exception;

	/**
	 * 自定义项删除
	 *
	 * @param ids
	 * @return
	 */
	public TemplateExtendItemBO deleteItem(String[] ids) throws Exception;

	/**
	 * Takes an array of codes; failures surface as the declared Exception.
	 */
	public void deleteSolr(String[] code)throws Exception;
	
	/**
	 * Resolves a tab id from a template code and tab code; isTable picks which kind of tab is
	 * wanted.
	 */
	public String findTabId(String templateCode,String tabCode,boolean isTable) throws BusinessException;	
	public String findTempId(String code) throws BusinessException;
	/**
	 * Returns a single id even though a biz type and org can match several heads.
	 */
	public String findTempIdByBillTypeAndOrgId(String billType,String org)throws BusinessException;
	/**
	 * Collects the tabs in a template's scope into a String-to-String map.
	 */
	public Map<String,String> findTabScopeByTempId(String tempId)throws BusinessException;	
}
