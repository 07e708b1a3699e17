/*
 * Stand-in for the maker's plug-in SDK engine: runs the implementations of an extension point.
 * The implementations named by class path run in that order; with none named, the program's beans
 * that implement the point run. Each is the program's bean of that class when there is one, else a
 * new instance. The result is the last implementation's; null when none ran.
 */
package com.galnovex.extend.sdk.util;

import com.galnovex.extend.sdk.plugin.IPlugin;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public class ExtendEngineScan implements ApplicationContextAware {

	private ApplicationContext context;

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.context = applicationContext;
	}

	@SuppressWarnings("unchecked")
	public <P, R> Object excute(Class<? extends IPlugin<P, R>> clazz, P info, String[] classPaths) {
		List<IPlugin<P, R>> plugins = new ArrayList<>();
		try {
			for (String classPath : classPaths) {
				Class<?> implClass = Class.forName(classPath);
				String[] beans = context == null ? new String[0] : context.getBeanNamesForType(implClass);
				plugins.add((IPlugin<P, R>) (beans.length > 0 ? context.getBean(beans[0]) : implClass.newInstance()));
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("扩展实现加载失败: " + e.getMessage(), e);
		}
		if (classPaths.length == 0 && context != null) {
			plugins.addAll(context.getBeansOfType(clazz).values());
		}
		R result = null;
		for (IPlugin<P, R> plugin : plugins) {
			result = plugin.execute(info);
		}
		return result;
	}
}
