/*
 * Hashes the UTF-8 bytes with MD5 and renders each byte as two lowercase hex digits, giving 32
 * characters. Exceptions are rethrown as unchecked.
 */
package com.jalrodex.ykc_ah.util;

import java.security.MessageDigest;

/**
 * MD5摘要(32位小写十六进制)
 */
public class UtilMd5 {

	public static String md5(String str) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
