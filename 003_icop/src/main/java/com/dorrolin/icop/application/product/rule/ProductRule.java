/*
 * Rule contract that adds a before/after rule type and an operation type string to IcopRule, with
 * a default order of -1.
 */
package com.dorrolin.icop.application.product.rule;

import com.dorrolin.icop.pubapp.platform.rule.IcopRule;

public interface ProductRule<T> extends IcopRule<T> {
    final String BEFORE_RULE = "before";

    final String AFTER_RULE = "after";

    String getRuleType();

    void setRuleType(String ruleType);

    String getOperType();

    void setOperType(String operType);

    default int order() {
        return -1;
    }
}
