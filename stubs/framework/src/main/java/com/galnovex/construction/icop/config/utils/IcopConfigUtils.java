/*
 * Stand-in for the maker's configuration-center client. No configuration server runs here: the
 * settings it would serve are the program's own, read once from application.properties on the class path.
 */
package com.galnovex.construction.icop.config.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class IcopConfigUtils {

	private static final Properties PROPERTIES = new Properties();

	static {
		try (InputStream in = IcopConfigUtils.class.getClassLoader().getResourceAsStream("application.properties")) {
			if (in != null) {
				PROPERTIES.load(in);
			}
		} catch (IOException e) {
			throw new IllegalStateException("application.properties unreadable", e);
		}
	}

	private IcopConfigUtils() {
	}

	public static Properties getFromServer() {
		return PROPERTIES;
	}
}
