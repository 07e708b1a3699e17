/*
 * Builds a bill-status condition on a field from the tail of the function code.
 */
package com.dorrolin.icop.pubapp.platform.query.func;

import com.dorrolin.icop.database.util.SqlBuilder;
import com.dorrolin.icop.pubapp.platform.query.SearchItem;

/**
 * 单据状态
 * 
 *
 */
public class QueryFuncBillStatus implements IQueryFunc {

	@Override
	public String getQueryfuncSql(String field, String funcode,
			SearchItem item) {
		SqlBuilder sql = new SqlBuilder();
		// Passes everything from the first "billstatus" onward, e.g. "x_billstatus" gives
		// "billstatus"; a code without that marker makes substring throw.
		sql.append(" and " + field, funcode.substring(funcode.indexOf(QueryFuncConstants.BILL_STATUS_START)));
		return sql.toString();
	}

}
