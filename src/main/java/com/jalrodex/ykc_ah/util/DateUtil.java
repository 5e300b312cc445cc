/*
 * Formats and strictly parses date strings with the DateStyle patterns in the China locale. Every
 * comparison goes through parse, which returns null instead of throwing, so malformed or null
 * input makes a comparison false rather than failing.
 */
package com.jalrodex.ykc_ah.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具类
 */
public class DateUtil {

	public static String getDate(Date date, DateStyle style) {
		return new SimpleDateFormat(style.getValue(), Locale.CHINA).format(date);
	}

	/** 今天 yyyy-MM-dd */
	public static String getCurrentDay() {
		return getDate(new Date(), DateStyle.YYYY_MM_DD);
	}

	/** 是否为 yyyy-MM-dd 格式的日期 */
	public static boolean isDate(String date) {
		return parse(date, DateStyle.YYYY_MM_DD) != null;
	}

	/** 给定日期早于今天 */
	public static boolean isNowBefore(String date) {
		return isDateBeforeOther(date, getCurrentDay());
	}

	/** 日期date早于日期other (yyyy-MM-dd 或 yyyy-MM) */
	public static boolean isDateBeforeOther(String date, String other) {
		Date d1 = parseDay(date);
		Date d2 = parseDay(other);
		return d1 != null && d2 != null && d1.before(d2);
	}

	/**
	 * Tries the full day pattern first and falls back to year-month. So "2016-05" parses as the
	 * first of May 2016 and compares before "2016-05-02".
	 */
	private static Date parseDay(String date) {
		Date d = parse(date, DateStyle.YYYY_MM_DD);
		return d != null ? d : parse(date, DateStyle.YYYY_MM);
	}

	static Date parse(String date, DateStyle style) {
		if (date == null) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat(style.getValue(), Locale.CHINA);
		format.setLenient(false);
		try {
			Date d = format.parse(date);
			// The round trip rejects input that the parser accepted only partly or with unpadded
			// fields: "2016-5-1" parses but formats back as "2016-05-01", so it returns null.
			return format.format(d).equals(date) ? d : null;
		} catch (ParseException e) {
			return null;
		}
	}
}
