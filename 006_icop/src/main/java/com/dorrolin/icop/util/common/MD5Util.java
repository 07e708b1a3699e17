package com.dorrolin.icop.util.common;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * MD5摘要工具
 */
public class MD5Util {

	/** The MD5 digest of the UTF-8 bytes of s, as lowercase hex; null stays null. */
	public static String MD5(String s) {
		return s == null ? null : DigestUtils.md5Hex(s.getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}
}
