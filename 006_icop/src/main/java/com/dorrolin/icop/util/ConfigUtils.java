/*
 * Loads application.properties from the classpath once, when the class is initialized, and answers
 * each lookup from that table. A missing file leaves the table empty, so every key gives null; a
 * read failure aborts class initialization.
 */
package com.dorrolin.icop.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 读取本地配置文件(application.properties)中的配置项
 */
public abstract class ConfigUtils {

	private static final Properties PROPERTIES = new Properties();

	static {
		InputStream in = ConfigUtils.class.getClassLoader().getResourceAsStream("application.properties");
		try {
			if (in != null) {
				PROPERTIES.load(in);
				in.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String getPropertyByKey(String key) {
		return PROPERTIES.getProperty(key);
	}
}
