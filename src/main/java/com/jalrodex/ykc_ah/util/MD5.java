/*
 * Instance wrapper that returns UtilMd5's lowercase hex MD5 digest of a string.
 */
package com.jalrodex.ykc_ah.util;

/**
 * MD5摘要(实现见UtilMd5)
 */
public class MD5 {

	public String getMD5ofStr(String str) {
		return UtilMd5.md5(str);
	}
}
