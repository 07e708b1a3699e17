package com.dorrolin.icop.usercenter.util;

import java.util.UUID;

import org.apache.commons.codec.digest.DigestUtils;

import com.galnovex.iuap.tenant.sdk.SDKUtils;
import com.dorrolin.icop.usercenter.vo.UserBaseVO;

/**
 * 密码工具. A password is stored as encodePasswordByUserCode(SHA of the plain password, the user's salt,
 * its user code); the SHA is the one the password travels as to the user center (SDKUtils).
 */
public class PasswordUtils {

	/** A new random salt (32 hex characters). */
	public static String getSalt() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	/** Gives the user a new salt. */
	public static void setSalt(UserBaseVO user) {
		user.setSalt(getSalt());
	}

	public static String encodePasswordUsingSHA(String password) {
		return SDKUtils.encodeUsingSHA(password);
	}

	/** SHA-256 (hex) of the user code, the salt and the SHA password, joined by ':'. */
	public static String encodePasswordByUserCode(String shaPassword, String salt, String userCode) {
		return DigestUtils.sha256Hex(userCode + ":" + salt + ":" + shaPassword);
	}

	/** The stored form of the user's password, which it holds as SHA. */
	public static String encodebyUserCode(UserBaseVO user) {
		return encodePasswordByUserCode(user.getUserPassword(), user.getSalt(), user.getUserCode());
	}
}
