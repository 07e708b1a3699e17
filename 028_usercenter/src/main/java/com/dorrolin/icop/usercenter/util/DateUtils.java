package com.dorrolin.icop.usercenter.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtils {

	/** The current time as yyyy-MM-dd HH:mm:ss. */
	public static String getCurrectTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
