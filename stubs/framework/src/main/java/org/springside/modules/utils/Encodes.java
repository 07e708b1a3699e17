/*
 * Stand-in for org.springside's Encodes (not served by Maven Central): the hex encoding that the callers use.
 */
package org.springside.modules.utils;

import org.apache.commons.codec.binary.Hex;

public class Encodes {

	public static String encodeHex(byte[] input) {
		return Hex.encodeHexString(input);
	}
}
