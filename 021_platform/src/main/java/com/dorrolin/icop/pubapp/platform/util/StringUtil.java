package com.dorrolin.icop.pubapp.platform.util;

/**
 * 字符串工具
 */
public class StringUtil {

	/** true for null and "" */
	public static boolean isEmpty(String str) {
		return str == null || str.isEmpty();
	}

	/** compares as String.compareTo, null before any text */
	public static int compare(String a, String b) {
		if (a == null || b == null) {
			return a == b ? 0 : (a == null ? -1 : 1);
		}
		return a.compareTo(b);
	}
}
