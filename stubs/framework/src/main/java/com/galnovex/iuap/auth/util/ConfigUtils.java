/*
 * Stand-in for the maker's auth configuration: its properties are the program's settings, as the
 * configuration-center stand-in serves them.
 */
package com.galnovex.iuap.auth.util;

import com.galnovex.construction.icop.config.utils.IcopConfigUtils;

public final class ConfigUtils {

	private ConfigUtils() {
	}

	public static String getPropertyByKey(String key) {
		return IcopConfigUtils.getFromServer().getProperty(key);
	}
}
