/*
 * encrypt and decrypt share one cipher builder that reads the key from the Spring environment
 * through ContextUtils on each call, so both work only once the context is set. Any failure, from
 * a missing or too short key to bad Base64 or bad padding, comes out as an
 * IllegalArgumentException that carries the cause.
 */
package com.dorrolin.icop.base.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES (ECB, PKCS5 padding) of texts sent between the pages and the services, as Base64. The key
 * is the setting icop.des.key (first 8 bytes used).
 */
public class DESUtils {

	public static String encrypt(String text) {
		try {
			byte[] out = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8));
			return Base64.getEncoder().encodeToString(out);
		} catch (Exception e) {
			throw new IllegalArgumentException("DES encrypt failed: " + e.getMessage(), e);
		}
	}

	public static String decrypt(String text) {
		try {
			// The MIME decoder ignores line breaks and other characters outside the Base64
			// alphabet in the input.
			byte[] out = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getMimeDecoder().decode(text));
			return new String(out, StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalArgumentException("DES decrypt failed: " + e.getMessage(), e);
		}
	}

	private static Cipher cipher(int mode) throws Exception {
		String key = ContextUtils.getApplicationContext().getEnvironment().getProperty("icop.des.key");
		byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)));
		return cipher;
	}
}
