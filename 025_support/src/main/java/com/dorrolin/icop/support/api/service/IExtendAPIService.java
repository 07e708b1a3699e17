package com.dorrolin.icop.support.api.service;

import com.dorrolin.icop.base.exception.BusinessException;

import java.util.Map;

/**
 * findTempId yields the template id for a template code; findTabScopeByTempId takes that template
 * id, while findTabId takes the template code.
 */
public interface IExtendAPIService {

	/**
	 * 根据templateCode 获取模板tempId
	 * 
	 * @param templateCode
	 * @return
	 * @throws BusinessException 
	 */
	public String findTempId(String templateCode) throws BusinessException;

	/**
	 * 根据模板templateCode,tabCode 获取模板extendId
	 * @param templateCode
	 * @return
	 * @throws BusinessException
	 */
	public String findTabId(String templateCode,String tabCode,boolean isTable) throws BusinessException;	

	/**
	 * 根据billTypeId,orgId 获取模板tempId
	 * @param BillTypeId
	 * @param orgId
	 * @return
	 * @throws BusinessException
	 */
	public String findTempIdByBillTypeAndOrgId(String BillTypeId, String orgId) throws BusinessException;

	public Map<String, String> findTabScopeByTempId(String id) throws BusinessException;

}
