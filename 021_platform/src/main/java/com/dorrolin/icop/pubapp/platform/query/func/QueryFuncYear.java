/*
 * Turns a year function code into a LIKE prefix match on a field. The current, previous or next
 * year comes from DateUtils, and any other code adds nothing.
 */
package com.dorrolin.icop.pubapp.platform.query.func;

import com.dorrolin.icop.database.util.SqlBuilder;
import com.dorrolin.icop.pubapp.platform.query.SearchItem;
import com.dorrolin.icop.pubapp.platform.util.DateUtils;

/**
 * 自定义函数替换的年份
 * 
 *
 */
public class QueryFuncYear implements IQueryFunc {

	@Override
	public String getQueryfuncSql(String field, String func, SearchItem item) {
		SqlBuilder sql = new SqlBuilder();
		// 今年
		if (func.equals(QueryFuncConstants.NOW_YEAR)) {
			// The trailing % lets any value that begins with the year string match.
			sql.append(" and " + field + " like '" + DateUtils.toNowYear() + "%'");
		}
		// 上一年
		else if (func.equals(QueryFuncConstants.PRE_YEAR)) {
			sql.append(" and " + field + " like '" + DateUtils.addYear(-1) + "%'");
		}
		// 下一年
		else if (func.equals(QueryFuncConstants.NEXT_YEAR)) {
			sql.append(" and " + field + " like '" + DateUtils.addYear(1) + "%'");
		}
		return sql.toString();
	}

}
