/*
 * Working replacement for the utility library's ToolsDate (com.benefit.buy.library, not served by
 * any registry): the server's date texts ("yyyy-MM-dd" and "yyyy-MM-dd HH:mm:ss") to dates and
 * dates to display texts. Unreadable or missing input gives null (parse) or "" (format).
 */
package com.benefit.buy.library.utils.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ToolsDate {

	public static long getCurrentTime() {
		return System.currentTimeMillis();
	}

	/** "yyyy-MM-dd" (a longer date-time text is read up to its day). */
	public static Date parseDate(String text) {
		return parse(text, "yyyy-MM-dd");
	}

	/** "yyyy-MM-dd HH:mm:ss"; a text with the day only is read as its midnight. */
	public static Date parseDateTime(String text) {
		Date date = parse(text, "yyyy-MM-dd HH:mm:ss");
		return date != null ? date : parseDate(text);
	}

	/** "yyyy-MM-dd". */
	public static String parseDate(Date date) {
		return format(date, "yyyy-MM-dd");
	}

	/** "MM月dd日". */
	public static String dateFormatNormalMonthDay(Date date) {
		return format(date, "MM月dd日");
	}

	/** "HH:mm". */
	public static String dateFormatNormalTime(Date date) {
		return format(date, "HH:mm");
	}

	/** The "HH:mm" of a "yyyy-MM-dd HH:mm:ss" text. */
	public static String formatDateToHHMM(String text) {
		return format(parseDateTime(text), "HH:mm");
	}

	private static Date parse(String text, String pattern) {
		if (text == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(text.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	private static String format(Date date, String pattern) {
		return date == null ? "" : new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}
}
