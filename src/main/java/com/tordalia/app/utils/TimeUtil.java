/*
 * Builds and parses time strings with SimpleDateFormat and compares two of them in one shared
 * pattern.
 */
package com.tordalia.app.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式化与比较
 */
public class TimeUtil {
	/**
	 * Indexed by the int type in compareTime.
	 */
	private static final String[] PATTERNS = { "yyyy-MM-dd", "yyyy-MM-dd HH:mm", "yyyy-MM-dd HH:mm:ss" };

	public static String getNowTime(String pattern) {
		// A new formatter on each call, using the device's default locale and time zone.
		return new SimpleDateFormat(pattern).format(new Date());
	}

	public static Date formatTimeToDate(String time, String pattern) {
		try {
			return new SimpleDateFormat(pattern).parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
			// Text that does not match the pattern returns null rather than throwing.
			return null;
		}
	}

	/** a 晚于 b 时返回 true */
	public static boolean compareTime(String a, String b, String pattern) {
		Date da = formatTimeToDate(a, pattern);
		Date db = formatTimeToDate(b, pattern);
		// If either side fails to parse, the result is false. Equal times are also false, since
		// after() is strict.
		return da != null && db != null && da.after(db);
	}

	/** type 选格式：0 yyyy-MM-dd，1 yyyy-MM-dd HH:mm，2 yyyy-MM-dd HH:mm:ss */
	public static boolean compareTime(String a, String b, int type) {
		// A type outside 0 to 2 throws ArrayIndexOutOfBoundsException.
		return compareTime(a, b, PATTERNS[type]);
	}
}
