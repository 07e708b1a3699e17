/*
 * Delete step for AbstractCommonTeplate: collects each entity's primary key through MetaDataUtil
 * and passes the keys, with the first entity's class, to BillDelete.
 */
package com.dorrolin.icop.pubapp.platform.template;

import com.dorrolin.icop.database.entity.SuperEntity;
import com.dorrolin.icop.database.metadata.MetaDataUtil;
import com.dorrolin.icop.pubapp.platform.bill.BillDelete;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DeleteTemplate<T extends SuperEntity> extends AbstractCommonTeplate<T>{

	@Autowired
	private BillDelete delete;
	
	@Override
	public List<T> operateDB(List<T> entitys) {
		Class<SuperEntity> clazz = (Class<SuperEntity>) entitys.get(0).getClass();
		List<String> primaryKeys = new ArrayList<String>();
		for(T entity : entitys){
			primaryKeys.add(MetaDataUtil.getPrimaryKey(entity));
		}
		// Whatever BillDelete returns becomes doAction's result, matched position by position
		// against the input.
		List<T> backEntitys = this.delete.delete(primaryKeys, clazz);
		return backEntitys;
	}

}
