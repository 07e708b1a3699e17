/*
 * After-rule for update. Its processOper is empty, so process does nothing, and the constructor
 * tags it with the update operation type.
 */
package com.dorrolin.icop.application.product.rule;

import com.dorrolin.icop.database.entity.SuperEntity;
import com.dorrolin.icop.pubapp.platform.annotation.Rule;

@Rule
public class IjzUpdateAfterRule<T extends SuperEntity> extends IjzProductRule<T> {

    public IjzUpdateAfterRule() {
        setRuleType(ProductRule.AFTER_RULE);
        setOperType(UPDATE);
    }

    @Override
    protected void processOper(T[] entitys) {

    }
}
