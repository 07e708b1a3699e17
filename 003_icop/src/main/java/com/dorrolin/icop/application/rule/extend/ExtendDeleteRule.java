/*
 * For each entity that is an ExtendibleChildEntity, deletes its extension-field data through
 * ExtendEntityCRUD, keyed by the entity's primary key.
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
public class ExtendDeleteRule <T extends SuperEntity> implements IcopRule<T> {

    @Autowired
    private ExtendEntityCRUD extEntityCRUD;

    @Override
    public void process(T[] entitys) {
        for (int j = 0; j < entitys.length; j++) {
            T entity =  entitys[j];
            // Only extendible entities are touched; all others pass through unchanged.
            if(entity instanceof ExtendibleChildEntity){
                String mainId= MetaDataUtil.getPrimaryKey(entity);

                // The entity class is passed along with the key for the delete.
                extEntityCRUD.deleteByIds(entity.getClass(),mainId);
            }
        }
    }
}
