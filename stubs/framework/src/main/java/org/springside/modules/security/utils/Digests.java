/*
 * Stand-in for org.springside's Digests (not served by Maven Central): the salt generator that the callers use.
 */
package org.springside.modules.security.utils;

import java.security.SecureRandom;

public class Digests {

	private static final SecureRandom random = new SecureRandom();

	/** Random bytes of the given length, for a password salt. */
	public static byte[] generateSalt(int numBytes) {
		byte[] bytes = new byte[numBytes];
		random.nextBytes(bytes);
		return bytes;
	}
}
