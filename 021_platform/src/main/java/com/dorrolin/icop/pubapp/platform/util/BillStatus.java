/*
 * Bill approval states as string codes "0" through "5", so comparisons must use string equals
 * rather than numbers.
 */
package com.dorrolin.icop.pubapp.platform.util;

public class BillStatus {
	
	/**
	 * 自由态
	 */
	public static final  String FREE = "0";
	
	/**
	 * 待审批
	 */
	public static final  String COMMIT = "1";
	
	/**
	 * 审批中
	 */
	public static final  String APPROVING = "2";
	
	/**
	 * 审批完成
	 */
	public static final  String APPROVED = "3";
	
	/**
	 * 审批不通过
	 */
	public static final  String NOPASS = "4";
	
	/**
	 * 审批通过
	 */
	public static final String APPROVE = "5";
	
	
}
