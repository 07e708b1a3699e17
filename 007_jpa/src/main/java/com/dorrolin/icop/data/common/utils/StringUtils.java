package com.dorrolin.icop.data.common.utils;

/** Text helpers. */
public class StringUtils {

	/** "dr" gives "Dr"; null and "" are given back. */
	public static String toUpperCaseAtFirst(String text) {
		if (text == null || text.isEmpty()) {
			return text;
		}
		return Character.toUpperCase(text.charAt(0)) + text.substring(1);
	}
}
