package com.dorrolin.icop.utils;

import java.beans.PropertyDescriptor;

import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;

/**
 * Copies the properties a submitted object has set (not null) onto a stored one, so the stored
 * values the page did not send are kept.
 */
public class BeanUtils {

	public static void copyProperties(Object source, Object target) {
		BeanWrapper src = new BeanWrapperImpl(source);
		BeanWrapper dest = new BeanWrapperImpl(target);
		for (PropertyDescriptor pd : src.getPropertyDescriptors()) {
			String name = pd.getName();
			if (src.isReadableProperty(name) && dest.isWritableProperty(name)) {
				Object value = src.getPropertyValue(name);
				if (value != null) {
					dest.setPropertyValue(name, value);
				}
			}
		}
	}
}
