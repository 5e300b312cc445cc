/*
 * Pins the 32-character lowercase hex MD5 digest of the password 123456.
 */
package com.jalrodex.ykc_ah.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** 登录、注册、改密码发送的密码摘要 */
public class PasswordMd5Test {

	@Test
	public void passwordIsSentAs32LowerCaseHexDigits() {
		assertEquals("e10adc3949ba59abbe56e057f20f883e", new MD5().getMD5ofStr("123456"));
	}
}
