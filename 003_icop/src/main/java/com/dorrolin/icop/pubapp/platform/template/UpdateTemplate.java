/*
 * Updates a batch of entities through BillUpdate, registering the bill status check as a before
 * rule and then running the inherited before handling.
 */
package com.dorrolin.icop.pubapp.platform.template;

import com.dorrolin.icop.application.rule.check.BillStatusCheckRule;
import com.dorrolin.icop.database.entity.SuperEntity;
import com.dorrolin.icop.pubapp.platform.bill.BillUpdate;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class UpdateTemplate<T extends SuperEntity> extends AbstractCommonTeplate<T> {

	@Autowired
	private BillUpdate update;

	@Autowired
	private BillStatusCheckRule<T> billStatusCheckRule;
	
	@Override
	protected void before(T[] entitys) {
		// The rule is registered ahead of the super call, so it is already in place when the
		// inherited before logic executes.
		addBeforeRule(billStatusCheckRule);
		super.before(entitys);
	}

	public List<T> operateDB(List<T> entitys) {
		return update.update(entitys);
	}

}
