package com.dorrolin.icop.pubapp.platform.query.func;

import com.dorrolin.icop.pubapp.platform.query.SearchItem;

public interface IQueryFunc {
	/**
	 * 获取块查询函数的条件
	 * 
	 * @param fieldCode
	 *            查询字段编码
	 * @param funcCode
	 *            查询公式
	 * @param item
	 *            查询条件
	 * @return 返回 sql
	 */
	String getQueryfuncSql(String fieldCode, String funcCode, SearchItem item);
}
