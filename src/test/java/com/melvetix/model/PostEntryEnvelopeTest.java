package com.melvetix.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.melvetix.utils.Base64;
import com.melvetix.utils.DES;

import java.net.URLDecoder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 加密请求报文: 参数经 URL编码 → DES → Base64 发出, 反向解出后参数不变 */
@RunWith(RobolectricTestRunner.class)
public class PostEntryEnvelopeTest {

	@Test
	public void encryptedSvcContCarriesEveryParameter() throws Exception {
		PostEntry entry = new PostEntry();
		entry.setCommon(1, 0);
		entry.addParam("account", "13800000000");
		entry.addParam("pwd", "e10adc3949ba59abbe56e057f20f883e");
		entry.addParam("content", "充电桩 A&B=1");
		entry.addSvcContValue("SvcCont", entry.getParam_values().toString());

		String svcCont = entry.getKey_values().get("SvcCont");
		assertNotNull("SvcCont must be sent", svcCont);
		String text = URLDecoder.decode(new String(DES.decrypt(Base64.decode(svcCont)), "utf-8"), "utf-8");
		JSONObject params = new JSONObject(text);
		assertEquals("13800000000", params.getString("account"));
		assertEquals("e10adc3949ba59abbe56e057f20f883e", params.getString("pwd"));
		assertEquals("充电桩 A&B=1", params.getString("content"));
		assertEquals("android", params.getString("terminal"));
		assertEquals("1", entry.getKey_values().get("IsSec"));
	}
}
