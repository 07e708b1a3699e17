package com.dorrolin.icop.refer.context;

import org.springframework.context.ApplicationContext;

/**
 * The running program's Spring context, for code that is not a bean (held by the base ContextUtils).
 */
public class ContextUtils {

	public static ApplicationContext getApplicationContext() {
		return com.dorrolin.icop.base.utils.ContextUtils.getApplicationContext();
	}

	public static <T> T getBean(Class<T> clazz) {
		return com.dorrolin.icop.base.utils.ContextUtils.getBean(clazz);
	}

	public static <T> T getBean(String name, Class<T> clazz) {
		return com.dorrolin.icop.base.utils.ContextUtils.getBean(name, clazz);
	}
}
