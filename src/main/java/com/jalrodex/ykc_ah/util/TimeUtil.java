/*
 * Formats year-month labels, compares minute-precision timestamps through DateUtil's strict
 * parser, and renders minute counts as hours and minutes.
 */
package com.jalrodex.ykc_ah.util;

import java.math.BigDecimal;
import java.util.Date;

/**
 * 时间工具类
 */
public class TimeUtil {

	/** "yyyy-MM-dd HH:mm" 或 "yyyy-MM-dd" 的年月, 如 2016年05月 */
	public static String getYearMonth(String time) {
		if (time == null || time.length() < 7) {
			return "";
		}
		// Takes characters by position, so "2016-05-03 10:20" gives 2016年05月.
		return time.substring(0, 4) + "年" + time.substring(5, 7) + "月";
	}

	public static String getCurrentDay() {
		return DateUtil.getCurrentDay();
	}

	/** time早于other (yyyy-MM-dd HH:mm) */
	public static boolean isTimeBefore(String time, String other) {
		Date d1 = DateUtil.parse(time, DateStyle.YYYY_MM_DD_HH_MM);
		Date d2 = DateUtil.parse(other, DateStyle.YYYY_MM_DD_HH_MM);
		return d1 != null && d2 != null && d1.before(d2);
	}

	/** 分钟数转为 X小时X分钟 */
	public static String getTimeFromMin(String minutes) {
		int min;
		try {
			// Rounds half up first: "125.5" becomes 126, which gives 2小时6分钟. Input that is null or
			// not a number is returned unchanged.
			min = new BigDecimal(minutes.trim()).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();
		} catch (Exception e) {
			return minutes;
		}
		if (min >= 60) {
			return min / 60 + "小时" + min % 60 + "分钟";
		}
		return min + "分钟";
	}
}
