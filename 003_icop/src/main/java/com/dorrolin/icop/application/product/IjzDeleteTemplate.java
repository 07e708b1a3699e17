/*
 * Deletes a batch of entities by primary key, with delete-kind rules run around the operation.
 * operateDB collects one key per entity and hands the whole list, together with the entity class,
 * to BillDelete. The before and after hooks each run their rule ahead of the superclass hook.
 */
package com.dorrolin.icop.application.product;

import com.dorrolin.icop.application.product.rule.IjzDeleteAfterRule;
import com.dorrolin.icop.application.product.rule.IjzDeleteBeforeRule;
import com.dorrolin.icop.database.entity.SuperEntity;
import com.dorrolin.icop.database.metadata.MetaDataUtil;
import com.dorrolin.icop.pubapp.platform.bill.BillDelete;
import com.dorrolin.icop.pubapp.platform.template.AbstractCommonTeplate;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class IjzDeleteTemplate<T extends SuperEntity> extends AbstractCommonTeplate<T> {

    @Autowired private IjzDeleteBeforeRule<T> ijzDeleteBeforeRule;

    @Autowired private IjzDeleteAfterRule<T> ijzDeleteAfterRule;

    @Autowired private BillDelete delete;

    public List<T> operateDB(List<T> entitys) {
        // The class is taken from the first entity only. An empty list therefore fails at get(0),
        // and every key is deleted under that first entity's runtime class.
        @SuppressWarnings("unchecked")
        Class<T> clazz = (Class<T>) entitys.get(0).getClass();
        List<String> primaryKeys = new ArrayList<String>();
        for(T entity : entitys) {
            primaryKeys.add(MetaDataUtil.getPrimaryKey(entity));
        }
        List<T> backEntitys = this.delete.delete(primaryKeys, clazz);
        return backEntitys;
    }

    @Override
    protected void before(T[] entitys) {
        ijzDeleteBeforeRule.process(entitys);
        super.before(entitys);
    }

    @Override
    protected void after(T[] entitys) {
        ijzDeleteAfterRule.process(entitys);
        super.after(entitys);
    }
}
