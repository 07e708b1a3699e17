/*
 * Holds the function codes that the query function classes match against, each made of a prefix
 * plus a suffix, and the bill-status marker that is located by position.
 */
package com.dorrolin.icop.pubapp.platform.query.func;

/**
 * 
 * query函数常量
 * 
 *
 */
public class QueryFuncConstants {

	// 用户
	public final static String USER = "user";
	public final static String USER_001 = USER + "_001";

	// 公司组织
	public final static String ORG = "org";
	/**
	 * Evaluates to "org_002"; QueryFuncOrg compares codes with equals, so the caller's code must
	 * match exactly, case included.
	 */
	public final static String ORG_001 = ORG + "_001";
	public final static String ORG_002 = ORG + "_002";
	public final static String ORG_003 = ORG + "_003";

	// 日期
	public final static String DATE_START = "date";
	// 年份
	public final static String YEAR_START = "year";
	public final static String DATE_001 = DATE_START + "_001";
	public final static String DATE_002 = DATE_START + "_002";
	public final static String DATE_003 = DATE_START + "_003";
	public final static String DATE_004 = DATE_START + "_004";

	// 当月
	public final static String DATE_005 = DATE_START + "_005";
	// 当年
	public final static String DATE_006 = DATE_START + "_006";

	// 自定义日期
	public final static String DATE_007 = DATE_START + "_007";

	// 年函数标示
	public final static String PRE_YEAR = YEAR_START + "_pre";
	/**
	 * Gives "year_pre"; QueryFuncYear looks for exactly these three year codes and ignores any
	 * other.
	 */
	public final static String NOW_YEAR = YEAR_START + "_now";
	public final static String NEXT_YEAR = YEAR_START + "_next";

	// 单据状态
	public final static String BILL_STATUS_START = "billstatus";

}
