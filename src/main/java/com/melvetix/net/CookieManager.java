/*
 * Keeps the JSESSIONID and rememberMe cookie values in the private SharedPreferences file
 * "CookieManager". getCookie pulls them from a response's Set-Cookie headers and saves them.
 * setCookie writes them back as the cookie header of a request. getSessionId also feeds
 * PostEntry's TransID. Writes use commit, so the values are stored before each setter returns.
 */
package com.melvetix.net;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

/**
 * cookie操作 处理类
 */
public class CookieManager {
	/**
	 * 设置cookie
	 *
	 * @param connection
	 * @param context
	 */
	public static void setCookie(HttpURLConnection connection, Context context) {
		// Produces "JSESSIONID=a;rememberMe=b", "JSESSIONID=a", "rememberMe=b", or an empty header
		// when neither value is stored.
		StringBuffer cookieStr = new StringBuffer();
		String sessionId = getSessionId(context);
		String rememberMe = getRememberMe(context);
		if (sessionId != null && sessionId.length() > 0) {
			cookieStr.append("JSESSIONID=").append(getSessionId(context));
			if (rememberMe != null) {
				cookieStr.append(";rememberMe=").append(rememberMe);
			}
		} else if (rememberMe != null) {
			cookieStr.append("rememberMe=").append(rememberMe);
		}
		connection.setRequestProperty("cookie", cookieStr.toString());
	}

	/**
	 * Cookie 格式数据解析并保存
	 *
	 * @param connection
	 * @param context
	 */
	public static void getCookie(HttpURLConnection connection, Context context) {
		Map<String, List<String>> headers = connection
				.getHeaderFields();
		if (headers != null && headers.size() > 0) {
			Log.e(">>>>>getCookie>>>>>", headers.keySet().toString());
			// 头名称大小写不固定, 逐个比较
			List<String> cookies = null;
			for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
				// Uses the first header whose name matches ignoring case; HttpURLConnection can
				// include an entry with a null key, which is skipped here.
				if (entry != null && entry.getKey() != null
						&& entry.getKey().toLowerCase().equals("set-cookie")) {
					cookies = entry.getValue();
					break;
				}
			}
			if (cookies != null && cookies.size() > 0) {
				int size = cookies.size();
				String session = "JSESSIONID";
				String rememberMe = "rememberMe";
				String head;
				for (int i = 0; i < size; i++) {
					head = cookies.get(i);
					// Matched by substring, and JSESSIONID is tested first, so a header that
					// contains both names is stored as the session.
					if (head.indexOf(session) != -1) {
						// Keeps the text between the first '=' and the first ';'; for example,
						// "JSESSIONID=ab12; Path=/" gives "ab12".
						setSessionId(head.split(";")[0].split("=", 2)[1], context);
					} else if (head.indexOf(rememberMe) != -1) {
						setRememberMe(head.split(";")[0].split("=", 2)[1], context);
					}

				}

			}
		}
	}
	// seesionId
	private static void setSessionId(String sessionId, Context context) {
		SharedPreferences userShare = context.getSharedPreferences(
				"CookieManager", Context.MODE_PRIVATE);
		userShare.edit().putString("sessionId", sessionId).commit();
	}

	/**
	 * JSESSION 数据
	 *
	 * @param context
	 * @return SessionId
	 */
	public static String getSessionId(Context context) {
		SharedPreferences userShare = context.getSharedPreferences(
				"CookieManager", Context.MODE_PRIVATE);
		// Returns an empty string when no session was saved, while getRememberMe returns null in
		// that case.
		return userShare.getString("sessionId", "");
	}

	// RememberMe
	private static void setRememberMe(String rememberMe, Context context) {
		SharedPreferences userShare = context.getSharedPreferences(
				"CookieManager", Context.MODE_PRIVATE);
		userShare.edit().putString("rememberMe", rememberMe).commit();
	}

	/**
	 * 记住密码相关信息
	 *
	 * @param context
	 * @return
	 */
	public static String getRememberMe(Context context) {
		SharedPreferences userShare = context.getSharedPreferences(
				"CookieManager", Context.MODE_PRIVATE);
		return userShare.getString("rememberMe", null);
	}
}
