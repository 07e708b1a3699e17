/*
 * Deletes a batch of entities by primary key through BillDelete. Before the inherited before
 * handling runs, it registers a bill status check and a delete quote rule. Before the inherited
 * after handling runs, it registers an extension delete rule.
 */
package com.dorrolin.icop.pubapp.platform.template;

import com.dorrolin.icop.application.rule.check.BillStatusCheckRule;
import com.dorrolin.icop.application.rule.check.DeleteQuoteRule;
import com.dorrolin.icop.application.rule.extend.ExtendDeleteRule;
import com.dorrolin.icop.database.entity.SuperEntity;
import com.dorrolin.icop.database.metadata.MetaDataUtil;
import com.dorrolin.icop.pubapp.platform.bill.BillDelete;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DeleteTemplate<T extends SuperEntity> extends AbstractCommonTeplate<T> {

	@Autowired
	private BillDelete delete;

	@Autowired
	private ExtendDeleteRule<T> extendDeleteRule;

	@Autowired
	private BillStatusCheckRule<T> billStatusCheckRule;

	@Autowired
	private DeleteQuoteRule<T> deleteQuoteRule;
	
	@Override
	protected void after(T[] entitys) {
		addAfterRule(extendDeleteRule);
		super.after(entitys);
	}

	@Override
	protected void before(T[] entitys) {
		addBeforeRule(billStatusCheckRule);
		addBeforeRule(deleteQuoteRule);
		super.before(entitys);
	}	

	public List<T> operateDB(List<T> entitys) {
		// The class of the first entity stands for the whole batch, and an empty list throws
		// IndexOutOfBoundsException here.
		Class<T> clazz = (Class<T>) entitys.get(0).getClass();
		// 批量删除
		List<String> primaryKeys = new ArrayList<>();
		for (T entity : entitys) {
			primaryKeys.add(MetaDataUtil.getPrimaryKey(entity));
		}
		// Returns the list that BillDelete gives back for these keys, not the input list.
		List<T> backEntitys = delete.delete(primaryKeys, clazz);
		return backEntitys;
	}

}
