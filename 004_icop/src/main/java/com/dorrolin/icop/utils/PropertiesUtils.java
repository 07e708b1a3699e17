package com.dorrolin.icop.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads a properties file of the class path once and keeps it.
 */
public class PropertiesUtils {

	private static final PropertiesUtils INSTANCE = new PropertiesUtils();

	private final Map<String, Properties> loaded = new ConcurrentHashMap<>();

	public static PropertiesUtils getInstance() {
		return INSTANCE;
	}

	/**
	 * The file at the class path location (e.g. "/application.properties"); empty when absent.
	 */
	public Properties getProperties(String path) {
		return loaded.computeIfAbsent(path, p -> {
			Properties props = new Properties();
			InputStream in = PropertiesUtils.class.getResourceAsStream(p);
			if (in != null) {
				try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
					props.load(reader);
				} catch (IOException e) {
					throw new IllegalStateException(p + " unreadable", e);
				}
			}
			return props;
		});
	}
}
