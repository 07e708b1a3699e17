/*
 * Reads and writes bean properties by name through Spring's BeanUtils and BeanWrapper;
 * SuperEntity's attribute access runs through getProperty and setProperty. descriptor resolves a
 * name first as given, then with its first letter lower-cased. The getter, setter and value
 * methods all go through it, so "Code" and "code" reach the same property.
 */
package com.dorrolin.icop.database.entity;

import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;

/**
 * 按属性名读写 bean 的工具.
 */
public class BeanHelper {

	/** getters of the named attributes, in the same order; null where an attribute has none */
	public Method[] getAllGetMethod(Class<?> clazz, String[] names) {
		Method[] methods = new Method[names.length];
		for (int i = 0; i < names.length; i++) {
			methods[i] = getGetMethod(clazz, names[i]);
		}
		return methods;
	}

	private static PropertyDescriptor descriptor(Object bean, String name) {
		// Accepts a bean or a Class, so callers may ask about a type without an instance.
		Class<?> clazz = bean instanceof Class ? (Class<?>) bean : bean.getClass();
		PropertyDescriptor pd = BeanUtils.getPropertyDescriptor(clazz, name);
		// The second try lowers the first letter, so "Name" finds property name; a null or empty
		// name skips it.
		if (pd == null && name != null && name.length() > 0) {
			pd = BeanUtils.getPropertyDescriptor(clazz, name.substring(0, 1).toLowerCase() + name.substring(1));
		}
		return pd;
	}

	public static Method getGetMethod(Object bean, String name) {
		PropertyDescriptor pd = descriptor(bean, name);
		return pd == null ? null : pd.getReadMethod();
	}

	public static Method getSetMethod(Object bean, String name) {
		PropertyDescriptor pd = descriptor(bean, name);
		return pd == null ? null : pd.getWriteMethod();
	}

	/** 有 getter 和 setter 的属性名 */
	public static List<String> getPropertys(Object bean) {
		Class<?> clazz = bean instanceof Class ? (Class<?>) bean : bean.getClass();
		List<String> names = new ArrayList<String>();
		for (PropertyDescriptor pd : BeanUtils.getPropertyDescriptors(clazz)) {
			// Read-only properties, such as class from getClass, are left out.
			if (pd.getReadMethod() != null && pd.getWriteMethod() != null) {
				names.add(pd.getName());
			}
		}
		return names;
	}

	/** 属性值; 没有该属性时为 null */
	public static Object getProperty(Object bean, String name) {
		if (bean == null || bean instanceof Class || getGetMethod(bean, name) == null) {
			return null;
		}
		// The value is read under the descriptor's own name, so the lower-cased fallback works
		// here too.
		return PropertyAccessorFactory.forBeanPropertyAccess(bean).getPropertyValue(descriptor(bean, name).getName());
	}

	/** 设置属性值, 按属性类型转换; 没有该属性时不做任何事 */
	public static void setProperty(Object bean, String name, Object value) {
		if (bean == null || getSetMethod(bean, name) == null) {
			return;
		}
		BeanWrapper wrapper = PropertyAccessorFactory.forBeanPropertyAccess(bean);
		// BeanWrapper converts the value to the property's type, e.g. the text "3" to an Integer;
		// a value it cannot convert throws.
		wrapper.setPropertyValue(descriptor(bean, name).getName(), value);
	}
}
