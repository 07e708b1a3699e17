/*
 * Codes that tell a form UI (1) from a table UI (2).
 */
package com.dorrolin.icop.support.pub.constants;

public interface ExtendConstants {
	// 表单
	String UI_TYPE_FORM = "1";

	// 表格
	String UI_TYPE_TABLE = "2";


}
