/*
 * Holds header and item configuration text for one business bill.
 */
package com.dorrolin.icop.event.listener;

public class BillInfo {
	//表头配置信息
	private String head;
	//表体配置信息
	private String items;
}
