/*
 * Stand-in for the maker's auth configuration: its properties are read from the program's
 * application.properties on the class path.
 */
package com.galnovex.iuap.auth.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class ConfigUtils {

	private static final Properties PROPERTIES = new Properties();

	static {
		try (InputStream in = ConfigUtils.class.getClassLoader().getResourceAsStream("application.properties")) {
			if (in != null) {
				PROPERTIES.load(in);
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private ConfigUtils() {
	}

	public static String getPropertyByKey(String key) {
		return PROPERTIES.getProperty(key);
	}
}
