/*
 * Turns a date function code into a SQL range on a field, with both bounds taken from DateUtils
 * relative to now and quoted into the text. Codes are compared exactly in turn. A code that
 * matches none adds nothing, and only the custom-interval code reads the search item's comparison.
 */
package com.dorrolin.icop.pubapp.platform.query.func;

import com.dorrolin.icop.database.util.SqlBuilder;
import com.dorrolin.icop.pubapp.platform.query.Compare;
import com.dorrolin.icop.pubapp.platform.query.SearchItem;
import com.dorrolin.icop.pubapp.platform.util.DateUtils;

/**
 * 自定义函数替换的时间
 * 
 *
 */
public class QueryFuncDate implements IQueryFunc {

	@Override
	public String getQueryfuncSql(String field, String func, SearchItem item) {
		SqlBuilder sql = new SqlBuilder();
		// 最近一周
		if (func.equals(QueryFuncConstants.DATE_001)) {
			// The upper bound is DateUtils.toStdDateEndString() and the lower bound is
			// DateUtils.addDate(-7); the next three branches differ only in how far back the lower
			// bound goes.
			sql.append(" and " + field + "<= '"
					+ DateUtils.toStdDateEndString() + "' and "+field+">='"+DateUtils.addDate(-7)+"'");
		}
		// 最近一个月
		else if (func.equals(QueryFuncConstants.DATE_002)) {
			sql.append(" and " + field + "<= '"
					+ DateUtils.toStdDateEndString() + "' and "+field+">='"+DateUtils.addMonth(-1)+"'");
		}
		// 最近三个月
		else if (func.equals(QueryFuncConstants.DATE_003)) {
			sql.append(" and " + field + "<= '"
					+ DateUtils.toStdDateEndString() + "' and "+field+">='"+DateUtils.addMonth(-3)+"'");
		}
		// 最近一年
		else if (func.equals(QueryFuncConstants.DATE_004)) {
			sql.append(" and " + field + "<= '"
					+ DateUtils.toStdDateEndString() + "' and "+field+">='"+DateUtils.addMonth(-12)+"'");
		}

		// 当月
		else if (func.equals(QueryFuncConstants.DATE_005)) {
			// Both bounds come from DateUtils here, so the range covers the whole current month
			// rather than a span ending today.
			sql.append(" and " + field + "<= '"
					+ DateUtils.getLastDayOfMonth() + "' and "+field+">='"+DateUtils.getFirstDayOfMonth()+"'");
		}
		// 当年
		else if (func.equals(QueryFuncConstants.DATE_006)) {
			sql.append(" and " + field + "<= '"
					+ DateUtils.getCurrYearLast() + "' and "+field+">='"+DateUtils.getCurrYearFirst()+"'");
		}
		// 自定义区间
		else if (func.equals(QueryFuncConstants.DATE_007)) {
			// The compare name is matched without regard to case against the Compare enum names. A
			// null or unknown compare falls to the last branch, which bounds the field by today's
			// zero and end strings.
			if (Compare.LT.name().equalsIgnoreCase(item.getCompare())){
				sql.append(" and " + field + "< '"
						+ DateUtils.toStdDateZeroString()+"'  ");
			}else if (Compare.LE.name().equalsIgnoreCase(item.getCompare())){
				sql.append(" and " + field + "<= '"
						+ DateUtils.toStdDateEndString()+"'  ");
			}else if (Compare.GT.name().equalsIgnoreCase(item.getCompare())){
				sql.append(" and " + field + ">'"
						+ DateUtils.toStdDateEndString()+"'");
			}else if (Compare.GE.name().equalsIgnoreCase(item.getCompare())){
				sql.append(" and " + field + ">='"
						+ DateUtils.toStdDateZeroString()+"'");
			}else
				sql.append(" and " + field + "<= '"
						+ DateUtils.toStdDateEndString() + "' and "+field+">='"+DateUtils.toStdDateZeroString()+"'");
		}
		return sql.toString();
	}

}
