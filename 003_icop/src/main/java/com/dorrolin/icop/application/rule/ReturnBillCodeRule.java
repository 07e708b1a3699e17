/*
 * Hands the first entity's bill code back to the bill code service under its bill type, so only
 * one code per batch is returned. When no service is wired, the rule does nothing.
 */
package com.dorrolin.icop.application.rule;

import com.dorrolin.icop.database.entity.SuperEntity;
import com.dorrolin.icop.database.util.ExceptionUtils;
import com.dorrolin.icop.base.exception.BusinessException;
import com.dorrolin.icop.pubapp.platform.annotation.Rule;
import com.dorrolin.icop.pubapp.platform.rule.IcopRule;
import com.dorrolin.icop.support.api.service.IBillCodeService;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * 单据编号回退
 */
@Rule
public class ReturnBillCodeRule<T extends SuperEntity> implements IcopRule<T> {

    @Autowired(required = false)
    private IBillCodeService dubboBillCodeService;

    @Override
    public void process(T[] entitys) {
        if (dubboBillCodeService == null) {
            return;
        }

        // Reads only entitys[0], which must exist.
        String billType = (String) entitys[0].getAttributeValue("billType");
        String billCode = (String) entitys[0].getAttributeValue("billCode");

        try {
        	dubboBillCodeService.returnBillcodeByRulecode(billType,billCode);
        } catch (BusinessException e) {
            ExceptionUtils.wrappException(e);
        }

    }

    /**
     * Order value 9999, the same as AddAuditinfoRule.
     */
    public int order() {
        return 9999;
    }
}
