/*
 * Lists the SimpleDateFormat patterns that DateUtil and TimeUtil use to format and strictly parse
 * date strings.
 */
package com.jalrodex.ykc_ah.util;

/**
 * 日期格式
 */
public enum DateStyle {
	YYYY_MM("yyyy-MM"),
	YYYY_MM_DD("yyyy-MM-dd"),
	YYYY_MM_DD_HH_MM("yyyy-MM-dd HH:mm");

	private final String value;

	DateStyle(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
