/*
 * Stand-in for the maker's configuration-center client. No configuration server runs here: the
 * settings it would serve are the program's own, read from application.properties on the class path.
 */
package com.galnovex.construction.icop.config.utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class IcopConfigUtils {

	private IcopConfigUtils() {
	}

	public static Properties getFromServer() throws IOException {
		Properties properties = new Properties();
		InputStream in = IcopConfigUtils.class.getClassLoader().getResourceAsStream("application.properties");
		if (in != null) {
			try {
				properties.load(in);
			} finally {
				in.close();
			}
		}
		return properties;
	}
}
