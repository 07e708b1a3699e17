/*
 * Insert step for AbstractCommonTeplate: operateDB passes the whole list to BillInsert.save, and
 * the order of the returned list decides where each saved entity lands in doAction's result.
 */
package com.dorrolin.icop.pubapp.platform.template;

import com.dorrolin.icop.database.entity.SuperEntity;
import com.dorrolin.icop.pubapp.platform.bill.BillInsert;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class InsertTemplate<T extends SuperEntity> extends AbstractCommonTeplate<T>{

	@Autowired
	private BillInsert insert;

	@Override
	public List<T> operateDB(List<T> entitys) {
		return insert.save(entitys);
	}
}
