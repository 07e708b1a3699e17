/*
 * Empty utility class with no fields or methods.
 */
package com.dorrolin.icop.dataexchange.excel.util;

public class DateUtil {
}
