/*
 * Hashes the UTF-8 bytes of a code into a name-based MD5 UUID and drops its hyphens; a null code
 * returns null.
 */
package com.dorrolin.icop.orgcenter.commons;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 由编码生成主键：同一编码总得到同一主键（32位，无横线），故可不经查询按编码引用上级。
 */
public class ComKey {

	public static String getKeyByCode(String code) {
		if (code == null) {
			return null;
		}
		return UUID.nameUUIDFromBytes(code.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
	}
}
