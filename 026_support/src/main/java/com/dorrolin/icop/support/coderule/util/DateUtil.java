/*
 * Parses and formats dates with the two-digit-year yyMMdd pattern through one shared
 * SimpleDateFormat; both methods are synchronized because that formatter keeps mutable state.
 */
package com.dorrolin.icop.support.coderule.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	private static SimpleDateFormat SDF = new SimpleDateFormat("yyMMdd");

	public static synchronized Date parseyyMMdd(String d) throws ParseException {
		return SDF.parse(d);
	}

	public static synchronized String formateyyMMdd(Date d) {
		return SDF.format(d);
	}
}
