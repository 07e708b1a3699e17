/*
 * Formats, parses and shifts dates with the pattern yyyy-MM-dd HH:mm:ss in the default time zone.
 * The shared dateFmt is a SimpleDateFormat, which is not thread-safe, so every method that calls
 * it directly is static synchronized on the class. The other methods either build a local
 * formatter or go through those synchronized methods. Methods without a date argument work from
 * the current time, and the add methods without a date start from today's midnight.
 */
package com.dorrolin.icop.pubapp.platform.util;

import com.dorrolin.icop.database.util.ExceptionUtils;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

	private static final SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


	/**
	 *	 时间字符串转换成date类型
	 * @param dateStr
	 * @return
	 * @throws ParseException
	 */
	public static synchronized Date toStdDate(String dateStr) throws ParseException {

		return dateFmt.parse(dateStr);
	}
	
	public static synchronized String toStdDateString(Date date) {

		return dateFmt.format(date);
	}
	
	public static Date toStdDate(Date date) {
		try {
			// Formatting and then parsing drops the milliseconds: 10:15:30.789 comes back as
			// 10:15:30.000. The original date is returned only if wrappException returns normally.
			return toStdDate(toStdDateString(date));
		} catch (ParseException e) {
			ExceptionUtils.wrappException(e);
			return date;
		}
	}

	public static synchronized String toStdCrtDateString() {

		return dateFmt.format(new Date());
	}

	/**
	 * Appends a fixed midnight to today's date, so the string ends in 00:00:00 whatever the
	 * current time.
	 */
	public static String toStdDateZeroString() {
		Date date = new Date();
		SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy-MM-dd");
		return dateFmt.format(date) + " 00:00:00";
	}

	public static String toStdDateEndString() {
		Date date = new Date();
		SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy-MM-dd");
		return dateFmt.format(date) + " 23:59:59";
	}

	public static String toNowYear() {
		Date date = new Date();
		SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy");
		return dateFmt.format(date);
	}

	public static synchronized Timestamp toTimestamp(String str) {
		long millionSeconds = 0;
		try {
			// If parsing fails and wrappException returns, millionSeconds stays 0 and the result
			// is the epoch instant.
			millionSeconds = dateFmt.parse(str).getTime();
		} catch (ParseException e) {
			ExceptionUtils.wrappException(e);
		}
		Timestamp timestamp = new Timestamp(millionSeconds);
		return timestamp;
	}

	/**
	 * 根据传入的日期，指定天数，生产指定的日期，日期按照yyyy-MM-dd HH:mm:ss格式生成字符串
	 * 
	 * @param theDate      基准日期
	 * @param day      指定的天数，可正可负，负值表示前几天日期
	 * @return 拼接时间后的字符串
	 */
	public static synchronized String addDate(Date theDate, int day) {

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(theDate);
		calendar.add(Calendar.DATE, day);
		theDate = calendar.getTime();
		return dateFmt.format(theDate);
	}

	/**
	 * 提供一个指定的天数，生产指定的日期，日期按照yyyy-MM-dd HH:mm:ss格式生成字符串 以00:00:00为基准
	 * 
	 * @param day 指定的天数，可正可负，负值表示前几天日期
	 * @return 拼接时间后的字符串
	 */
	public static synchronized String addDate(int day) {
		try {
			// Today's midnight is rebuilt by formatting and parsing; day -1 gives yesterday at
			// 00:00:00.
			return addDate(dateFmt.parse(toStdDateZeroString()), day);
		} catch (ParseException e) {
			ExceptionUtils.wrappException(e);
			return "";
		}
	}

	/**
	 * 根据传入的日期，指定月数，生产指定的日期，日期按照yyyy-MM-dd HH:mm:ss格式生成字符串
	 * 
	 * @param theDate      基准日期
	 * @param month      指定的月数，可正可负，负值表示前几月日期
	 * @return 拼接月份后的字符串
	 */
	public static synchronized String addMonth(Date theDate, int month) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(theDate);
		// Calendar.add clamps the day when the target month is shorter: the 31st plus one month,
		// landing in a 30-day month, gives the 30th.
		calendar.add(Calendar.MONTH, month);
		theDate = calendar.getTime();

		return dateFmt.format(theDate);
	}

	/**
	 * 提供一个指定的月数，生产指定的日期，日期按照yyyy-MM-dd HH:mm:ss格式生成字符串 以00:00:00为基准
	 * 
	 * @param month 指定的月数，可正可负，负值表示前几月日期
	 * @return 拼接月份后的字符串
	 */
	public static synchronized String addMonth(int month) {
		try {
			return addMonth(dateFmt.parse(toStdDateZeroString()), month);
		} catch (ParseException e) {
			// Unlike addDate(int), a parse failure here returns an empty string without calling
			// wrappException.
			return "";
		}
	}

	/**
	 * 提供一个指定的年数，生产指定的日期，日期按照yyyy格式生成字符串
	 * 
	 * @param theDate       基准日期
	 * @param year      指定的年数，可正可负，负值表示前几年日期
	 * @return 拼接年份后的字符串
	 */
	public static String addYear(Date theDate, int year) {
		SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy");
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(theDate);
		calendar.add(Calendar.YEAR, year);
		theDate = calendar.getTime();
		// Only the four-digit year is returned; the rest of the date and the time of day are
		// dropped.
		return dateFmt.format(theDate);
	}

	/**
	 * 提供一个指定的年份，生产指定的日期，日期按照yyyy格式生成字符串 以00:00:00为基准
	 * 
	 * @param addYear 指定的年数，可正可负，负值表示前几年日期
	 * @return 拼接年份后的字符串
	 */
	public static synchronized String addYear(int addYear) {
		try {
			return addYear(dateFmt.parse(toStdDateZeroString()), addYear);
		} catch (ParseException e) {
			return "";
		}
	}

	/**
	 * 根据提供的日期，获取该日期所在月的最后一天的日期
	 * 
	 * @param currDate
	 * @return
	 */
	public static String getLastDayOfMonth(Date currDate) {
		// 获取该日期所在月最后一天
		Calendar cal = Calendar.getInstance();
		cal.setTime(currDate);
		// getActualMaximum gives 28 to 31 for the month of currDate; only the day changes, so
		// currDate's time of day is kept.
		int lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		cal.set(Calendar.DAY_OF_MONTH, lastDay);
		return toStdDateString(cal.getTime());

	}

	/**
	 * 获取当前月最后一天
	 * 
	 * @return
	 */
	public static String getLastDayOfMonth() {
		// 获取当前月最后一天
		Calendar cal = Calendar.getInstance();
		// Sets 23:59:59 before moving to the last day; milliseconds are left as they are, but the
		// pattern does not print them.
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 59);

		int lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		cal.set(Calendar.DAY_OF_MONTH, lastDay);
		return toStdDateString(cal.getTime());

	}

	/**
	 * 根据提供的日期，获取该日期所在月的第一天的日期
	 * 
	 * @param currDate
	 * @return
	 */
	public static String getFirstDayOfMonth(Date currDate) {
		Calendar cal = Calendar.getInstance();
		// 获取该日期所在月的第一天
		cal.setTime(currDate);
		// getMinimum is the calendar's smallest day number, 1 for a Gregorian calendar; currDate's
		// time of day is kept.
		int firstDay = cal.getMinimum(Calendar.DAY_OF_MONTH);
		cal.set(Calendar.DAY_OF_MONTH, firstDay);
		return toStdDateString(cal.getTime());
	}

	/**
	 * 获取当前月的第一天
	 * 
	 * @return
	 */
	public static String getFirstDayOfMonth() {
		Calendar cal = Calendar.getInstance();
		// 获取当前月的第一天
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		int firstDay = cal.getMinimum(Calendar.DAY_OF_MONTH);
		cal.set(Calendar.DAY_OF_MONTH, firstDay);
		return toStdDateString(cal.getTime());
	}

	// 获得本年第一天
	public static String getCurrYearFirst() {
		// 获取当前日历实例
		Calendar currCal = Calendar.getInstance();
		int currentYear = currCal.get(Calendar.YEAR);
		return toStdDateString(getYearFirst(currentYear));
	}

	/**
	 * 获取本年最后一天
	 * 
	 * @return
	 */
	public static String getCurrYearLast() {
		// 获取当前日历实例
		Calendar currCal = Calendar.getInstance();
		int currentYear = currCal.get(Calendar.YEAR);
		Date yearLast = getYearLast(currentYear);
		SimpleDateFormat dateFmt = new SimpleDateFormat("yyyy-MM-dd");
		// getYearLast gives midnight, so only the date part is formatted and 23:59:59 is appended.
		String yearLastV = dateFmt.format(yearLast) + " 23:59:59";
		return yearLastV;
	}

	/**
	 * 根据传入的年份获取第一天
	 * 
	 * @param year 该参数的输入只能为数字，大于0
	 * @return
	 */
	public static Date getYearFirst(int year) {
		Calendar calendar = Calendar.getInstance();
		// clear() unsets every field, so once only the year is set, the rest default to the first
		// day of the year at 00:00:00.000 in the default time zone.
		calendar.clear();
		calendar.set(Calendar.YEAR, year);
		Date currYearFirst = calendar.getTime();
		return currYearFirst;
	}

	/**
	 * 根据传入的年份获取年份最后一天
	 * 
	 * @param year 该参数的输入只能为数字，大于0
	 * @return
	 */
	public static Date getYearLast(int year) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(Calendar.YEAR, year);
		// roll wraps within the year without changing it: from day 1, -1 lands on day 365, or 366
		// in a leap year, keeping 00:00:00.
		calendar.roll(Calendar.DAY_OF_YEAR, -1);
		Date currYearLast = calendar.getTime();

		return currYearLast;
	}

}
