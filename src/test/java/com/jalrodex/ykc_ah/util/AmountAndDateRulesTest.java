/*
 * Checks the exact decimal arithmetic used for amounts and the date formatting and day comparisons
 * used by records and filters.
 */
package com.jalrodex.ykc_ah.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;

/** 金额合计/可提现余额, 以及记录时间与日期筛选所依赖的规则 */
public class AmountAndDateRulesTest {

	@Test
	public void amountsAreSummedAndSubtractedExactly() {
		// The delta is zero: plain doubles give 0.30000000000000004 for 0.1 plus 0.2, so add must
		// work on the decimal strings.
		assertEquals(0.3, Arith.add("0.1", "0.2"), 0.0);
		assertEquals(0.01, Arith.sub("100.00", "99.99"), 0.0);
		// A negative difference comes back as is, not clamped.
		assertTrue(Arith.sub("10", "10.01") < 0.0);
	}

	@Test
	public void recordTimesAndFilterDatesCompareByDay() throws Exception {
		Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse("2016-05-03 08:07:59");
		// Seconds are dropped, not rounded: 08:07:59 shows as 08:07.
		assertEquals("2016-05-03 08:07", DateUtil.getDate(date, DateStyle.YYYY_MM_DD_HH_MM));

		assertTrue(DateUtil.isDateBeforeOther("2016-05-31", "2016-06-01"));
		assertFalse(DateUtil.isDateBeforeOther("2016-06-01", "2016-06-01"));
		assertTrue(DateUtil.isDateBeforeOther("2016-05", "2016-06"));

		String today = DateUtil.getCurrentDay();
		assertTrue(DateUtil.isDate(today));
		assertFalse(DateUtil.isDate("2016-13-01"));
		assertFalse(DateUtil.isNowBefore(today));
		assertTrue(DateUtil.isNowBefore("2016-01-01"));
	}
}
