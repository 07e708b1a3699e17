/*
 * Saves a batch of new entities through BillInsert, with insert-kind rules run in the before and
 * after hooks.
 */
package com.dorrolin.icop.application.product;

import com.dorrolin.icop.application.product.rule.IjzInsertAfterRule;
import com.dorrolin.icop.application.product.rule.IjzInsertBeforeRule;
import com.dorrolin.icop.database.entity.SuperEntity;
import com.dorrolin.icop.pubapp.platform.bill.BillInsert;
import com.dorrolin.icop.pubapp.platform.template.AbstractCommonTeplate;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class IjzInsertTemplate<T extends SuperEntity> extends AbstractCommonTeplate<T> {

    @Autowired private IjzInsertBeforeRule<T> ijzInsertBeforeRule;

    @Autowired private IjzInsertAfterRule<T> ijzInsertAfterRule;

    @Autowired private BillInsert insert;

    /**
     * Passes the list as received to BillInsert.save and returns whatever it gives back.
     */
    public List<T> operateDB(List<T> entitys) {
        return this.insert.save(entitys);
    }

    @Override
    protected void before(T[] entitys) {
        // The rule runs before the superclass hook, so any exception the rule lets out skips that
        // hook.
        this.ijzInsertBeforeRule.process(entitys);
        super.before(entitys);
    }

    @Override
    protected void after(T[] entitys) {
        ijzInsertAfterRule.process(entitys);
        super.after(entitys);
    }
}
