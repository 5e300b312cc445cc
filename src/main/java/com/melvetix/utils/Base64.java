/*
 * Wraps java.util.Base64. Encoding uses the basic encoder, while decoding uses the MIME decoder,
 * which skips line breaks and other characters outside the alphabet.
 */
package com.melvetix.utils;

/**
 * 标准Base64编码(无换行)
 */
public class Base64 {

	public static byte[] encode(byte[] data) {
		return java.util.Base64.getEncoder().encode(data);
	}

	public static byte[] decode(String str) {
		return decode(str.getBytes());
	}

	public static byte[] decode(byte[] data) {
		return java.util.Base64.getMimeDecoder().decode(data);
	}
}
