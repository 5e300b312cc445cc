/*
 * Static checks for password and email strings plus number formatting, with the double-click and
 * network checks delegated to Util.
 */
package com.jalrodex.ykc_ah.util;

import android.content.Context;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * 校验及格式化工具
 */
public class CommonUtil {

	/** 密码由6-16位数字和字母组成 */
	public static boolean validPwd(String pwd) {
		return pwd != null && Pattern.matches("^[0-9a-zA-Z]{6,16}$", pwd);
	}

	public static boolean isEmail(String email) {
		return email != null && Pattern.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", email);
	}

	public static boolean isFastDoubleClick() {
		return Util.isFastClick();
	}

	/** 数值取整显示, 如 12.00 -> 12 */
	public static String convertToInt(String str) {
		return format(str, 0);
	}

	/** 金额保留两位小数, 如 12.5 -> 12.50 */
	public static String formatStr(String str) {
		return format(str, 2);
	}

	private static String format(String str, int scale) {
		try {
			// Rounds half up at the given scale: "12.345" gives "12.35" and convertToInt("12.5")
			// gives "13"; null or unparsable input is caught and returns "0" or "0.00".
			return new BigDecimal(str.trim()).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
		} catch (Exception e) {
			return new BigDecimal(0).setScale(scale).toPlainString();
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		return Util.isNetworkAvailable(context);
	}
}
