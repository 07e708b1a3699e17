/*
 * Before-update rule that checks each entity's creatorid against the current user id.
 */
package com.dorrolin.icop.application.product.rule;

import com.dorrolin.icop.database.entity.SuperEntity;
import com.dorrolin.icop.database.util.ExceptionUtils;
import com.dorrolin.icop.pubapp.platform.annotation.Rule;
import com.dorrolin.icop.pubapp.platform.context.AppContext;

@Rule
public class IjzUpdateBeforeRule<T extends SuperEntity> extends IjzProductRule<T> {

    public IjzUpdateBeforeRule() {
        setRuleType(ProductRule.BEFORE_RULE);
        setOperType(UPDATE);
    }

    @Override
    protected void processOper(T[] entitys) {
        String userId = AppContext.getUserId();
        for (int i = 0; i < entitys.length; i++) {
            T entity = entitys[i];
            String creatorid = (String)entity.getAttributeValue("creatorid");
            // A null creatorid passes. Otherwise it must equal userId exactly: "u1" against "u2"
            // triggers the call, and so does any non-null creatorid when userId is null.
            if(creatorid != null && !creatorid.equals(userId)) {
                ExceptionUtils.wrappBusinessException("不允许修改非本人创建的单据!");
            }
        }
    }
}
