/*
 * Stand-in for the maker's settings reader: a key of the program's application.properties (the one
 * on the class path), a system property of the same name taking precedence.
 */
package uap.web.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class PropertyUtil {

	private static final Properties PROPERTIES = new Properties();

	static {
		InputStream in = PropertyUtil.class.getClassLoader().getResourceAsStream("application.properties");
		if (in != null) {
			try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
				PROPERTIES.load(reader);
			} catch (IOException e) {
				throw new IllegalStateException("application.properties unreadable", e);
			}
		}
	}

	public static String getPropertyByKey(String key) {
		return System.getProperty(key, PROPERTIES.getProperty(key));
	}
}
