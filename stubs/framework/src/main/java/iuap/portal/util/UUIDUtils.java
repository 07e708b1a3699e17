/*
 * Stand-in for the maker's portal UUID helper: random UUIDs, plain or in base58.
 */
package iuap.portal.util;

import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.UUID;

public class UUIDUtils {

	private static final String ALPHABET = "123456789ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnopqrstuvwxyz";

	public static String uuid() {
		return UUID.randomUUID().toString();
	}

	/** A random UUID's 16 bytes written in base58 (about 22 characters). */
	public static String base58Uuid() {
		UUID u = UUID.randomUUID();
		ByteBuffer bb = ByteBuffer.allocate(16);
		bb.putLong(u.getMostSignificantBits()).putLong(u.getLeastSignificantBits());
		BigInteger n = new BigInteger(1, bb.array());
		BigInteger base = BigInteger.valueOf(58);
		StringBuilder sb = new StringBuilder();
		while (n.signum() > 0) {
			BigInteger[] qr = n.divideAndRemainder(base);
			sb.append(ALPHABET.charAt(qr[1].intValue()));
			n = qr[0];
		}
		return sb.reverse().toString();
	}
}
