/*
 * Binds a field to the current user's id from AppContext, whatever function code or search item is
 * passed.
 */
package com.dorrolin.icop.pubapp.platform.query.func;

import com.dorrolin.icop.database.util.SqlBuilder;
import com.dorrolin.icop.pubapp.platform.context.AppContext;
import com.dorrolin.icop.pubapp.platform.query.SearchItem;

/**
 * 当前用户
 * 
 *
 */
public class QueryFuncUser implements IQueryFunc {

	@Override
	public String getQueryfuncSql(String field, String func, SearchItem item) {
		SqlBuilder sql = new SqlBuilder();
		// 我
		sql.append(" and " + field, AppContext.getUserId());
		return sql.toString();
	}

}
