/*
 * Declares the lookup of a bill code rule by rule code, optionally scoped by org and tenant.
 */
package com.dorrolin.icop.support.billrule.service;

import com.dorrolin.icop.support.coderule.entity.BillCodeRuleEntity;

/**
 * 功能说明：单据编码规则相关接口（cache相关）
 */
public interface BillRuleService {

	BillCodeRuleEntity getRuleBaseByRulecode(String rulecode,boolean enableOrg,String orgId,String tenantId);
	
}
