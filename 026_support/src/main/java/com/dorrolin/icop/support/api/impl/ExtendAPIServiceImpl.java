/*
 * Wraps TemplateExtendService so that each lookup of a template or tab id, or of a tab's display
 * scope, goes through one delegate call. A BusinessException from the delegate is logged and
 * replaced by a new one whose message adds a Chinese prefix naming the failed lookup. Each method
 * returns whatever the delegate returns, including null.
 */
package com.dorrolin.icop.support.api.impl;

import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.support.api.service.IExtendAPIService;
import com.dorrolin.icop.support.template.extend.service.TemplateExtendService;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service("extendAPIService")
public class ExtendAPIServiceImpl implements IExtendAPIService {
	
	private Logger logger = LoggerFactory.getLogger(ExtendAPIServiceImpl.class);

	@Autowired
	private TemplateExtendService templateExtendService;
	

	@Override
	public String findTabId(String templateCode, String tabCode, boolean isTable) throws BusinessException {
		String tabId = null;
		// Only BusinessException is caught. Runtime exceptions from the delegate pass through
		// unlogged and unwrapped, and the new exception keeps just the original message text.
		try {
			tabId = templateExtendService.findTabId(templateCode, tabCode, isTable);
		} catch (BusinessException e) {
			logger.error(e.getMessage(), e.getCause());
			throw new BusinessException("查询1+N扩展页签id失败:"+e.getMessage());
		}
		return tabId;
	}

	@Override
	public String findTempId(String templateCode) throws BusinessException {
		String tempId = null;
		try {
			tempId = templateExtendService.findTempId(templateCode);
		} catch (BusinessException e) {
			logger.error(e.getMessage(), e.getCause());
			throw new BusinessException("查询1+N扩展模板id失败:"+e.getMessage());
		}
		return tempId;
	}

	@Override
	public String findTempIdByBillTypeAndOrgId(String billType, String orgId) throws BusinessException {
		String tempId = null;
		try {
			// Both the bill type and the org id are passed as given, with no blank check at this
			// layer.
			tempId = templateExtendService.findTempIdByBillTypeAndOrgId(billType, orgId);
		} catch (BusinessException e) {
			logger.error(e.getMessage(), e.getCause());
			throw new BusinessException("根据单据类型，查询1+N扩展模板id失败:"+e.getMessage());
		}
		return tempId;
	}

	@Override
	public Map<String, String> findTabScopeByTempId(String tempId) throws BusinessException {
		Map<String, String> back = null;
		try {
			// The map comes back exactly as the delegate built it, and any keys or values are its
			// choice.
			back = templateExtendService.findTabScopeByTempId(tempId);
		} catch (BusinessException e) {
			logger.error(e.getMessage(), e.getCause());
			throw new BusinessException("查询1+N页签显示范围失败:"+e.getMessage());
		}
		return back;
	}

}
