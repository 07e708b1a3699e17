/*
 * Shared key names for refer records and for request headers.
 */
package com.dorrolin.icop.refer.constants;

public class ReferConstant {
	public static final String REFER_ID = "id";
	public static final String REFER_CODE = "code";
	public static final String REFER_NAME = "name";
	public static final String REFER_PARENTID = "parentId";
	/**
	 * VOValueFilter passes this as the only field name in VIEW mode, and null instead in ES mode.
	 */
	public static final String REFER_ALL = "allfields";

	public static final String HEAD_authority = "authority";
	public static final String HEAD_icoptoken = "icop-token";
	public static final String HEAD_icopuser = "icop-user";

}
