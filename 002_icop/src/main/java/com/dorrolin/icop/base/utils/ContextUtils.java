/*
 * Spring calls setApplicationContext when it creates this bean, and the context goes into a static
 * field that the static methods share. Until then getApplicationContext returns null and getBean
 * throws NullPointerException, so callers such as DESUtils work only after startup.
 */
package com.dorrolin.icop.base.utils;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * Gives code that is not a bean the running Spring context and its beans.
 */
@Component("baseContextUtils")
public class ContextUtils implements ApplicationContextAware {

	private static ApplicationContext applicationContext;

	@Override
	public void setApplicationContext(ApplicationContext context) throws BeansException {
		applicationContext = context;
	}

	public static ApplicationContext getApplicationContext() {
		return applicationContext;
	}

	public static <T> T getBean(Class<T> type) {
		return applicationContext.getBean(type);
	}

	public static <T> T getBean(String name, Class<T> type) {
		return applicationContext.getBean(name, type);
	}
}
