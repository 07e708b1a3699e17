/*
 * For each ExtendibleChildEntity, updates its extension-field values through ExtendEntityCRUD,
 * using the entity's own primary key as the main id.
 */
package com.dorrolin.icop.application.rule.extend;

import com.dorrolin.icop.database.entity.SuperEntity;
import com.dorrolin.icop.database.metadata.MetaDataUtil;
import com.dorrolin.icop.pubapp.platform.annotation.Rule;
import com.dorrolin.icop.pubapp.platform.extendfield.ExtendibleChildEntity;
import com.dorrolin.icop.pubapp.platform.extendfield.crud.ExtendEntityCRUD;
import com.dorrolin.icop.pubapp.platform.rule.IcopRule;

import org.springframework.beans.factory.annotation.Autowired;

@Rule
public class ExtendUpdateRule <T extends SuperEntity> implements IcopRule<T> {

    @Autowired
    private ExtendEntityCRUD extEntityCRUD;

    @Override
    public void process(T[] entitys) {
        for (int i = 0; i < entitys.length; i++) {
            T entity =  entitys[i];
            // The key is read for every entity, including ones that are then skipped.
            String mainid = MetaDataUtil.getPrimaryKey(entity);
            // Entities that are not extendible are left alone.
            if(entity instanceof ExtendibleChildEntity){
                extEntityCRUD.update((ExtendibleChildEntity) entity,mainid);
            }
        }
    }
}
