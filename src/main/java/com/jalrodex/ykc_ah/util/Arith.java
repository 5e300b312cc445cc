/*
 * Adds or subtracts two decimal strings exactly with BigDecimal and converts to double once, so
 * "0.1" plus "0.2" yields 0.3.
 */
package com.jalrodex.ykc_ah.util;

import java.math.BigDecimal;

/**
 * 精确的加减运算
 */
public class Arith {

	public static double add(String v1, String v2) {
		return new BigDecimal(v1).add(new BigDecimal(v2)).doubleValue();
	}

	public static double sub(String v1, String v2) {
		return new BigDecimal(v1).subtract(new BigDecimal(v2)).doubleValue();
	}
}
