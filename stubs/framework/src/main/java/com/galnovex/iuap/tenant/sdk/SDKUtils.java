/*
 * Stand-in for the maker's tenant SDK helpers: the SHA digest that a password travels as to the user center.
 */
package com.galnovex.iuap.tenant.sdk;

import org.apache.commons.codec.digest.DigestUtils;

public final class SDKUtils {

	private SDKUtils() {
	}

	/** SHA-1 of the UTF-8 text, as lowercase hex; null stays null. */
	public static String encodeUsingSHA(String text) {
		return text == null ? null : DigestUtils.sha1Hex(text);
	}
}
