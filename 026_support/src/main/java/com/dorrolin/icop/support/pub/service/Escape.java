/*
 * Decodes escape()-style text in one left-to-right pass, trying %uXXXX before %XX and copying
 * anything else unchanged, malformed sequences included.
 */
package com.dorrolin.icop.support.pub.service;

/**
 * Undoes the browser's escape(): %XX and %uXXXX sequences become their characters, everything
 * else is kept as it is.
 */
public class Escape {

	public static String unescape(String src) {
		if (src == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(src.length());
		int i = 0;
		while (i < src.length()) {
			char c = src.charAt(i);
			// Example: "%u0041%41" becomes "AA". "%u12" fails both tests, because 'u' is not hex,
			// so '%' is copied and scanning resumes at 'u'.
			if (c == '%' && i + 1 < src.length() && src.charAt(i + 1) == 'u' && isHex(src, i + 2, 4)) {
				sb.append((char) Integer.parseInt(src.substring(i + 2, i + 6), 16));
				i += 6;
			} else if (c == '%' && isHex(src, i + 1, 2)) {
				sb.append((char) Integer.parseInt(src.substring(i + 1, i + 3), 16));
				i += 3;
			} else {
				sb.append(c);
				i++;
			}
		}
		return sb.toString();
	}

	private static boolean isHex(String s, int from, int len) {
		// Checking the length first keeps charAt and the later substring inside the string, so a
		// trailing "%4" is copied as it is.
		if (from + len > s.length()) {
			return false;
		}
		for (int i = from; i < from + len; i++) {
			if (Character.digit(s.charAt(i), 16) < 0) {
				return false;
			}
		}
		return true;
	}
}
