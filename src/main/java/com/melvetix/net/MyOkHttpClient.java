/*
 * Runs one HTTP request per start on MyTask's worker pool with OkHttp and turns the JSON reply
 * into a BaseBean. get and post store the URL, parameters and result class in fields and call
 * start. doWork then makes the blocking request and parses the reply off the main thread.
 * completeWork reports the stored result to the listener on the main thread. The request settings
 * and the result live in fields shared between these steps.
 */
package com.melvetix.net;

import com.melvetix.model.BaseBean;
import com.melvetix.model.PostEntry;
import com.melvetix.utils.Base64;
import com.melvetix.utils.DES;
import com.melvetix.utils.GZipUtil;
import com.melvetix.utils.ParserUtils;
import com.melvetix.utils.Util;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * OkHttp3 实现
 */
public class MyOkHttpClient extends MyTask implements IHttpClient {
	private static final String TAG = "MyOkHttpClient";

	private OkHttpClient mOkHttpClient;
	private String mUrl;
	private HashMap<String, String> mParams;
	private Class<?> mClazzResponse;
	
	private BaseBean mObjectResult;
	private MyHttpResponseListener mListener;
	/**
	 * 0 sends a GET; 1 builds an encrypted form POST through PostEntry.
	 */
	private int mRequestType = 0;
	/**
	 * Flags passed to PostEntry.setCommon, where 1 turns encryption or compression on.
	 */
	private int mIsSec = 1;
	private int mIsZip = 0;

	public MyOkHttpClient(MyHttpResponseListener listener, int isSec, int isZip) {
		this.mIsSec = isSec;
		this.mIsZip = isZip;
		mOkHttpClient = new OkHttpClient();
		mListener = listener;
	}

	@Override
	public void get(String url) {
		mUrl = url;
		// Sends no parameters, and the reply is parsed as a plain BaseBean.
		mClazzResponse = BaseBean.class;

		start();
	}
	
	@Override
	public void get(String url, Class<?> clazz, HashMap<String, String> params) {
		mUrl = url;
		mParams = params;
		mClazzResponse = clazz;

		start();
	}

	@Override
	public void post(String url, Class<?> clazz, HashMap<String, String> params) {
		mUrl = url;
		mParams = params;
		mClazzResponse = clazz;
		mRequestType = 1;

		start();
	}

	@Override
	protected void doWork() {
		try {
			// Cleared first, so completeWork reports failure unless parsing succeeds on this run.
			mObjectResult = null;
			String sResponse = null;
			if (mRequestType == 0) {
				sResponse = getAsync(mUrl);
			} else if (mRequestType == 1) {
				PostEntry postEntry = new PostEntry();
				// Must come before addSvcContValue, which reads these flags back from MSGReq.
				postEntry.setCommon(mIsSec, mIsZip);

				Iterator<Map.Entry<String, String>> iterator = mParams.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, String> entry = iterator.next();
					Object key = entry.getKey();
					Object val = entry.getValue();

					// Each value is quoted, so id=5 becomes id='5'. A null params map throws here
					// and ends in the failure callback.
					postEntry.addParam(key.toString(), String.valueOf(val));
				}
				// The map's toString form, such as {terminal='android', id='5'}, is encoded into a
				// single SvcCont field next to the flags.
				postEntry.addSvcContValue("SvcCont", postEntry.getParam_values().toString());
				sResponse = postAsync(mUrl, postEntry.getKey_values());
			}

			doParserResponse(sResponse);
		} catch (Exception e) {
			// Every exception is swallowed, so the task still posts completion; mObjectResult then
			// stays null and the listener gets the -1 failure.
			e.printStackTrace();
		}
	}

	@Override
	protected void completeWork() {
		if (mListener != null) {
			// A built bean is reported as success whatever its Code, so listeners check Code
			// themselves.
			if (mObjectResult == null) {
				mListener.onResponseFailed(-1, "get response error");
			} else {
				// mObjectResult is declared as BaseBean, so this call resolves to the Object
				// overload.
				mListener.onResponseSuccess(mObjectResult);
			}
		}
	}

	@Override
	protected void cancelWork() {}

	private String getAsync(String url) throws IOException {
		final Request request = new Request.Builder().url(url).build();

		Call call = mOkHttpClient.newCall(request);
		// execute blocks this worker thread until the reply arrives; a network error throws
		// IOException back to doWork.
		Response execute = call.execute();
		return execute.body().string();
	}

	private String postAsync(String url, Map<String, String> params) throws IOException {
		Request request = buildPostRequest(url, params);
		Response response = mOkHttpClient.newCall(request).execute();
		return response.body().string();
	}


	private Request buildPostRequest(String url, Map<String, String> params) {
		if (params == null) {
			// A null map gives an empty form body.
			params = new HashMap<>();
		}
		FormBody.Builder builder = new FormBody.Builder();

		Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> entry = iterator.next();
			Object key = entry.getKey();
			Object val = entry.getValue();

			builder.add(key.toString(), val.toString());
		}

		RequestBody requestBody = builder.build();
		return new Request.Builder().url(url).post(requestBody).build();
	}

	/**
	 * These helpers return the type's default (null, false or 0) when the object is null, the key
	 * is missing or JSON null, or the value can't be converted.
	 */
	public static String reJSONObjectStr(JSONObject jsonObject, String key) {
		String re = null;
		try {
			if (jsonObject != null && !jsonObject.isNull(key)) {
				re = jsonObject.getString(key);
			}
		} catch (Exception e) {

		}
		return re;
	}

	public static boolean reJSONObjcetBoolean(JSONObject jsonObject, String key) {
		boolean re = false;
		try {
			if (jsonObject != null && !jsonObject.isNull(key)) {
				re = jsonObject.getBoolean(key);
			}
		} catch (Exception e) {

		}
		return re;
	}

	public static int reJSONObjectInt(JSONObject jsonObject, String key) {
		int re = 0;
		try {
			if (jsonObject != null && !jsonObject.isNull(key)) {
				re = jsonObject.getInt(key);
			}
		} catch (Exception e) {

		}
		return re;
	}

	public static long reJSONObjectLong(JSONObject jsonObject, String key) {
		long re = 0;
		try {
			if (jsonObject != null && !jsonObject.isNull(key)) {
				re = jsonObject.getLong(key);
			}
		} catch (Exception e) {
		}
		return re;
	}

	private void doParserResponse(String sResponse) throws Exception {
		// An empty body leaves mObjectResult null, so the listener gets the failure callback.
		if (Util.isStringEmpty(sResponse)) {
			return;
		}

		JSONObject jsonObject = new JSONObject(sResponse);
		if (jsonObject != null) {
			int code = 0;
			String strData = null;
			reJSONObjectStr(jsonObject, "MsgType");
			code = reJSONObjectInt(jsonObject, "Code");
			String message = reJSONObjectStr(jsonObject, "message");
			reJSONObjectLong(jsonObject, "currentTime");
			String IsSec = reJSONObjectStr(jsonObject, "IsSec");
			String IsZip = reJSONObjectStr(jsonObject, "IsZip");
			// For encrypted replies, SvcCont is Base64-decoded, DES-decrypted, gunzipped when
			// IsZip is "1", read as UTF-8 and URL-decoded. A blank SvcCont leaves strData null.
			if ("1".equals(IsSec)) {
				String svcCont = jsonObject.getString("SvcCont");
				if (svcCont.trim().length() != 0) {
					byte[] b = Base64.decode(svcCont);
					b = DES.decrypt(b);
					if ("1".equals(IsZip)) {
						b = GZipUtil.byteDecompress(b);
					}
					svcCont = new String(b, "utf-8");
					svcCont = URLDecoder.decode(svcCont, "utf-8");
					if (svcCont.trim().length() != 0) {
						strData = new String(svcCont);
					}
				}
			} else {
				// Unencrypted replies use SvcCont as it is; a missing key throws back to doWork.
				strData = jsonObject.getString("SvcCont");
			}
			
			if (!Util.isStringEmpty(strData)) {
				mObjectResult = (BaseBean) ParserUtils.parseJson(strData, mClazzResponse);	
			}
			
			// When there is no data or the parse returns null, an empty bean is made through the
			// class's no-argument constructor, so Code and message still reach the listener.
			if (mObjectResult == null)
				mObjectResult = (BaseBean) mClazzResponse.newInstance();
			mObjectResult.setCode(code);
			mObjectResult.setMessage(message);
		}
	}
}
