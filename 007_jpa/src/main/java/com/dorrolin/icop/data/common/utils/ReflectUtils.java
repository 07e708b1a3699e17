package com.dorrolin.icop.data.common.utils;

import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.DirectFieldAccessor;
import org.springframework.util.ClassUtils;

/**
 * Classes by name and property writes by name (through the setter, else the field; the value is
 * converted to the property's type).
 */
public class ReflectUtils {

	public static Class getClass(String className) {
		try {
			return ClassUtils.forName(className, ClassUtils.getDefaultClassLoader());
		} catch (ClassNotFoundException | LinkageError | IllegalArgumentException e) {
			throw new RuntimeException(String.format("类不存在：%s", className), e);
		}
	}

	public static void setProperty(Object bean, String property, Object value) {
		BeanWrapperImpl wrapper = new BeanWrapperImpl(bean);
		if (wrapper.isWritableProperty(property)) {
			wrapper.setPropertyValue(property, value);
		} else {
			new DirectFieldAccessor(bean).setPropertyValue(property, value);
		}
	}
}
