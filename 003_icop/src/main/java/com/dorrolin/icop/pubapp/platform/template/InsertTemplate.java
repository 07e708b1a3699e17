package com.dorrolin.icop.pubapp.platform.template;

import com.dorrolin.icop.application.rule.extend.ExtendInsertRule;
import com.dorrolin.icop.database.entity.SuperEntity;
import com.dorrolin.icop.pubapp.platform.bill.BillInsert;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class InsertTemplate<T extends SuperEntity> extends AbstractCommonTeplate<T> {

	@Autowired
	private BillInsert insert;

	@Autowired
	private ExtendInsertRule<T> extendInsertRule;


	@Override
	protected void after(T[] entitys) {
		// The extension rule is registered before super.after runs, so it is in place for that
		// call.
		addAfterRule(extendInsertRule);
		super.after(entitys);
	}

	@Override
	protected void before(T[] entitys) {
		super.before(entitys);
	}

	/**
	 * The whole list goes to save in one call.
	 */
	public List<T> operateDB(List<T> entitys) {
		return insert.save(entitys);
	}
}
