/*
 * After-rule for insert. Its processOper is empty, so process does nothing, and the constructor
 * tags it with the insert operation type.
 */
package com.dorrolin.icop.application.product.rule;

import com.dorrolin.icop.database.entity.SuperEntity;
import com.dorrolin.icop.pubapp.platform.annotation.Rule;

@Rule
public class IjzInsertAfterRule<T extends SuperEntity> extends IjzProductRule<T> {

    public IjzInsertAfterRule() {
        setRuleType(ProductRule.AFTER_RULE);
        setOperType(INSERT);
    }

    @Override
    protected void processOper(T[] entitys) {

    }
}
