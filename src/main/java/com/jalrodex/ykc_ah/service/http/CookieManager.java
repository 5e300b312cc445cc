/*
 * Keeps a login session across HTTP requests by storing the JSESSIONID and rememberMe cookie
 * values in the private SharedPreferences file "CookieManager". getCookie reads them from a
 * response's Set-Cookie headers and saves them; setCookie puts them back into the Cookie header of
 * the next request. So getCookie belongs after a response arrives, and setCookie before the next
 * connection is opened.
 */
package com.jalrodex.ykc_ah.service.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.melvetix.utils.UtilLog;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CookieManager {

	/**
	 * Builds the header from whichever values are stored: "JSESSIONID=a;rememberMe=b" with both,
	 * "rememberMe=b" with only rememberMe, and an empty header when neither is stored.
	 */
	public static void setCookie(HttpURLConnection conn, Context context) {
		StringBuffer cookie = new StringBuffer();
		String sessionId = getSessionId(context);
		String rememberMe = getRememberMe(context);
		if (sessionId != null) {
			cookie.append("JSESSIONID=").append(getSessionId(context));
			if (rememberMe != null) {
				cookie.append(";rememberMe=").append(rememberMe);
			}
		} else {
			if (rememberMe != null) {
				cookie.append("rememberMe=").append(rememberMe);
			}
		}
		// Request properties can only be set before the connection connects, so this must run
		// before connect().
		conn.setRequestProperty("cookie", cookie.toString());
		UtilLog.log("CookieManager", "setCookie");
	}

	/**
	 * Takes only the first header whose name lowercases to "set-cookie", and saves each cookie in
	 * it that names JSESSIONID or rememberMe.
	 */
	public static void getCookie(HttpURLConnection conn, Context context) {
		Map<String, List<String>> headers = conn.getHeaderFields();
		if (headers == null || headers.size() <= 0)
			return;
		Log.e(">>>>>getCookie>>>>>", headers.keySet().toString());
		List<String> cookies = null;
		String key = "set-cookie";
		ArrayList<Map.Entry<String, List<String>>> entrys = new ArrayList<Map.Entry<String, List<String>>>(
				headers.entrySet());

		for (int i = 0; i < entrys.size(); i++) {
			Map.Entry<String, List<String>> entry = entrys.get(i);
			// The null key check matters because HttpURLConnection lists the status line under a
			// null key.
			if (entry != null && entry.getKey() != null
					&& entrys.get(i).getKey().toLowerCase().equals(key)) {
				cookies = entrys.get(i).getValue();
				break;
			}
		}
		if (cookies != null && cookies.size() > 0) {
			String head;
			for (int i = 0, size = cookies.size(); i < size; i++) {
				head = cookies.get(i);
				// The name is matched anywhere in the header and JSESSIONID is tested first, so a
				// header containing both names is stored as the session.
				if (head.indexOf("JSESSIONID") != -1) {
					// For "JSESSIONID=abc; Path=/" the first split gives "JSESSIONID=abc" and the
					// second gives value[1] = "abc"; the -1 limit turns "JSESSIONID=" into an
					// empty value rather than dropping it.
					String value[] = head.split(";")[0]
							.split("=", -1);
					setSessionId(value[1], context);
					UtilLog.log("CookieManager", "getCookie-session");
				} else if (head.indexOf("rememberMe") != -1) {
					String value[] = head.split(";")[0]
							.split("=", -1);
					setRememberMe(value[1], context);
					UtilLog.log("CookieManager", "getCookie-rememberMe");
				}
			}
		}

	}

	private static void setSessionId(String sessionId, Context context) {
		SharedPreferences userShare = context.getSharedPreferences(
				"CookieManager", Context.MODE_PRIVATE);
		// commit() writes synchronously, and the key is shared with getSessionId.
		userShare.edit().putString("sessionId", sessionId).commit();
	}

	public static String getSessionId(Context context) {
		SharedPreferences userShare = context.getSharedPreferences(
				"CookieManager", Context.MODE_PRIVATE);
		// Null when nothing was ever saved; setCookie relies on this to leave the pair out.
		return userShare.getString("sessionId", null);
	}

	private static void setRememberMe(String sessionId, Context context) {
		SharedPreferences userShare = context.getSharedPreferences(
				"CookieManager", Context.MODE_PRIVATE);
		userShare.edit().putString("rememberMe", sessionId).commit();
	}

	public static String getRememberMe(Context context) {
		SharedPreferences userShare = context.getSharedPreferences(
				"CookieManager", Context.MODE_PRIVATE);
		return userShare.getString("rememberMe", null);
	}
}
