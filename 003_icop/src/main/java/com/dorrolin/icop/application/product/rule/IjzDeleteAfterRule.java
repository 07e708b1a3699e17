/*
 * After-rule for delete. Its processOper is empty, so process does nothing, and the constructor
 * tags it with the delete operation type.
 */
package com.dorrolin.icop.application.product.rule;

import com.dorrolin.icop.database.entity.SuperEntity;
import com.dorrolin.icop.pubapp.platform.annotation.Rule;

@Rule
public class IjzDeleteAfterRule<T extends SuperEntity> extends IjzProductRule<T> {

    public IjzDeleteAfterRule() {
        setOperType(DELETE);
        setRuleType(ProductRule.AFTER_RULE);
    }

    @Override
    protected void processOper(T[] entitys) {

    }
}
