/*
 * Updates a batch of entities through BillUpdate, with update-kind rules run in the before and
 * after hooks. The before rule flags any entity whose creatorid is not the current user's id.
 */
package com.dorrolin.icop.application.product;

import com.dorrolin.icop.application.product.rule.IjzUpdateAfterRule;
import com.dorrolin.icop.application.product.rule.IjzUpdateBeforeRule;
import com.dorrolin.icop.database.entity.SuperEntity;
import com.dorrolin.icop.pubapp.platform.bill.BillUpdate;
import com.dorrolin.icop.pubapp.platform.template.AbstractCommonTeplate;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class IjzUpdateTemplate<T extends SuperEntity> extends AbstractCommonTeplate<T> {

    @Autowired private IjzUpdateBeforeRule<T> ijzUpdateBeforeRule;

    @Autowired private IjzUpdateAfterRule<T> ijzUpdateAfterRule;

    @Autowired private BillUpdate update;

    /**
     * Passes the list unchanged to BillUpdate.update and returns its result.
     */
    public List<T> operateDB(List<T> entitys) {
        return this.update.update(entitys);
    }

    @Override
    protected void before(T[] entitys) {
        // The ownership check runs first, so any exception it lets out skips the superclass hook.
        ijzUpdateBeforeRule.process(entitys);
        super.before(entitys);
    }

    @Override
    protected void after(T[] entitys) {
        this.ijzUpdateAfterRule.process(entitys);
        super.after(entitys);
    }
}
