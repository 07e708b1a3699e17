/*
 * Declares the operations on bill-code rules. It covers listing rules for a bill type and
 * organization, creating and updating a rule together with its element rows, and deleting a rule
 * by key. It also covers reading one rule by key or by bill type and fetching the global rule for
 * a bill type. Every method declares Exception, so callers must handle it or rethrow it.
 */
package com.dorrolin.icop.support.coderule.service;

import com.galnovex.uap.billcode.model.BillCodeRuleVO;
import com.dorrolin.icop.support.coderule.bo.BillCodeRuleBO;
import com.dorrolin.icop.support.coderule.bo.BillCodeRuleListBO;
import com.dorrolin.icop.support.coderule.entity.BillCodeRuleEntity;

import java.util.List;

public interface IBillCodeRuleService {


    List<BillCodeRuleListBO> queryList(String billTypeCode, String orgId) throws Exception;

    BillCodeRuleVO createRule(BillCodeRuleVO vo) throws Exception;

    BillCodeRuleVO updateRule(BillCodeRuleVO vo) throws Exception;

    void deleteRule(String identity) throws Exception;

    BillCodeRuleVO getBcrById(String id) throws Exception;

    BillCodeRuleVO getBcrByBilltype(String billtype,boolean enableOrg,String orgId,String tenantId) throws Exception;
    
    BillCodeRuleEntity getRuleBaseByRulecode(String rulecode)throws Exception;

    //判断该档案是否存在
    boolean checkRuleExists(String rulecode, String orgId) throws Exception;

    //获取某一种单据类型的全局设置
    BillCodeRuleBO getPublicBillRule(String billType) throws Exception;
}
