/*
 * Tests for one or more ASCII digits: empty fails, null throws.
 */
package com.dorrolin.icop.utils;

public class WBStringUtil {

	
	/**
	 * 判断字符串是否只由数字组成
	 */
	public static boolean isInteger(String str){
		return str.matches("[0-9]+");
	}
}
