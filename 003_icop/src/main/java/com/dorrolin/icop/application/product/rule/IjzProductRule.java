/*
 * Base class for the product rules. process delegates to the subclass's processOper, and each
 * subclass constructor sets the rule type and the operation type strings.
 */
package com.dorrolin.icop.application.product.rule;

import com.dorrolin.icop.database.entity.SuperEntity;
import com.dorrolin.icop.database.util.ExceptionUtils;
import com.dorrolin.icop.base.exception.BusinessException;

public abstract class IjzProductRule<T extends SuperEntity> implements ProductRule<T> {
    static final String INSERT = "insert";

    static final String UPDATE = "update";

    static final String DELETE = "delete";

    private String ruleType = BEFORE_RULE;

    /**
     * Stays "unkonw" unless a subclass constructor calls setOperType with INSERT, UPDATE or
     * DELETE.
     */
    private String operType = "unkonw";

    @Override
    public void process(T[] entitys) {
        // Only a BusinessException is handed to ExceptionUtils.wrappException. Any other exception
        // from processOper propagates unchanged.
        try {
            processOper(entitys);
        } catch (BusinessException e) {
            ExceptionUtils.wrappException(e);
        }
    }

    protected abstract void processOper(T[] entitys);

    @Override
    public String getOperType() {
        return operType;
    }

    @Override
    public void setOperType(String operType) {
        this.operType = operType;
    }

    @Override
    public String getRuleType() {
        return ruleType;
    }

    @Override
    public void setRuleType(String ruleType) {
        this.ruleType = ruleType;
    }
}
