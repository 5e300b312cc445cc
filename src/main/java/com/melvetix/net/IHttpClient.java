/*
 * Asynchronous HTTP contract: a plain GET by URL, or a GET or POST with string parameters and a
 * target Class.
 */
package com.melvetix.net;

import java.util.HashMap;

/**
 * 异步网络请求, 结果通过MyHttpResponseListener返回
 */
public interface IHttpClient {
	void get(String url);

	void get(String url, Class<?> clazz, HashMap<String, String> params);

	void post(String url, Class<?> clazz, HashMap<String, String> params);
}
