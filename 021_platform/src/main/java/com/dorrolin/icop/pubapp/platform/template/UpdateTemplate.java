/*
 * Update step for AbstractCommonTeplate: operateDB hands the whole list to BillUpdate.update, and
 * doAction copies the returned list position by position into its result array.
 */
package com.dorrolin.icop.pubapp.platform.template;

import com.dorrolin.icop.database.entity.SuperEntity;
import com.dorrolin.icop.pubapp.platform.bill.BillUpdate;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 通用更新模板
 * 		
 * @param <T>
 */
@Component
public class UpdateTemplate<T extends SuperEntity> extends AbstractCommonTeplate<T>{
	
	@Autowired
	private BillUpdate update;
	
	@Override
	public List<T> operateDB(List<T> entitys) {
		return update.update(entitys);
	}
}
