package com.dorrolin.icop.pubapp.platform.util;

/**
 * 数组工具
 */
public class ArrayUtil {

	/** true when the array is null, empty or holds only nulls */
	public static <T> boolean isEmptyNoNull(T[] array) {
		if (array != null) {
			for (T item : array) {
				if (item != null) {
					return false;
				}
			}
		}
		return true;
	}
}
