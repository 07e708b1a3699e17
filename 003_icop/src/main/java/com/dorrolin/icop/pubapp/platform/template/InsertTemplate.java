/*
 * Saves a batch of entities through BillInsert, with a before step that only defers to the
 * inherited handling.
 */
package com.dorrolin.icop.pubapp.platform.template;

import com.dorrolin.icop.database.entity.SuperEntity;
import com.dorrolin.icop.pubapp.platform.bill.BillInsert;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class InsertTemplate<T extends SuperEntity> extends AbstractCommonTeplate<T> {

	@Autowired
	private BillInsert insert;

	@Override
	protected void before(T[] entitys) {
		super.before(entitys);
	}

	public List<T> operateDB(List<T> entitys) {
		// The result comes straight from BillInsert.save.
		return insert.save(entitys);
	}
}
