package com.dorrolin.icop.permission.role.utils;

import com.galnovex.iuap.tenant.sdk.SDKUtils;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * 密码工具, the same scheme as the user center's (usercenter.util.PasswordUtils): a password is stored as
 * encodePasswordByUserCode(SHA of the plain password, the user's salt, its user code).
 */
public class PasswordUtils {

	public static String encodePasswordUsingSHA(String password) {
		return SDKUtils.encodeUsingSHA(password);
	}

	/** SHA-256 (hex) of the user code, the salt and the SHA password, joined by ':'. */
	public static String encodePasswordByUserCode(String shaPassword, String salt, String userCode) {
		return DigestUtils.sha256Hex(userCode + ":" + salt + ":" + shaPassword);
	}
}
