package com.dorrolin.icop.usercenter.util;

/**
 * Copies the properties of one bean onto another of the same names and types. A missing source (for example
 * a record that was not found) leaves the target as it is.
 */
public class BeanUtils {

	public static void copyProperties(Object source, Object target) {
		if (source == null || target == null) {
			return;
		}
		org.springframework.beans.BeanUtils.copyProperties(source, target);
	}
}
