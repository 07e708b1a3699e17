/*
 * Holds the staff-type code "101" as a shared static value.
 */
package com.dorrolin.icop.orgcenter.commons;

public class Commons {

	/**
	 * 职工类型
	 */
	public static String DB_STAFF_TYPE_ZG = "101";
}
