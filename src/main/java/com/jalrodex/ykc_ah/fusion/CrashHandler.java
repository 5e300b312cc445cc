/*
 * Installs one shared handler as the default for uncaught exceptions. When a throwable arrives, it
 * builds a text report from the exception and its stack frames and adds the device model, OS
 * release, app version and the logged-in user's id. On a new thread it posts these fields as a
 * URL-encoded form to the crash-record path on PAction.HOST. Whatever the outcome, the thread's
 * finally block calls MyApplication.controlClose, so every non-null crash that reaches this
 * handler ends the process once the send attempt is over.
 */
package com.jalrodex.ykc_ah.fusion;

import android.content.Context;
import android.os.Build;

import com.melvetix.model.Globals;
import com.jalrodex.ykc_ah.models.entry.PostEntry;
import com.jalrodex.ykc_ah.models.entry.Response;
import com.jalrodex.ykc_ah.service.action.PAction;
import com.jalrodex.ykc_ah.util.Util;
import com.melvetix.utils.UtilLog;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并记录发送错误报告.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private Context mContext;
	/**
	 * Created eagerly when the class loads, so getInstance always hands back this same object and
	 * init only fills its context.
	 */
	private static CrashHandler instance = new CrashHandler();
	
	/** 保证只有一个CrashHandler实例*/
	private CrashHandler() {
	}

	/** 获取CrashHandler实例 ,单例模式*/
	public static CrashHandler getInstance() {
		return instance;
	}
	
	
	public void init(Context ctx) {
		mContext = ctx;
		// The handler that was installed before is not saved or called later, so after this call
		// uncaught exceptions are handled only by uncaughtException below.
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	
	/**
	 * 当UncaughtException发生时会转入该重写的方法来处理
	 */
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		// A null throwable sends nothing, and this method does not close the process in that case.
		if(ex != null){
			StackTraceElement[] arr = ex.getStackTrace();
			// The report's first line is ex.toString(), followed by one line per frame of this
			// throwable only; frames of any cause are not appended.
			StringBuffer report = new StringBuffer(ex.toString());
			String lineSep = "\n";  
			for (StackTraceElement element : arr) {
				report.append(lineSep);
				report.append(element.toString());
			}
			
			// Every single quote in the report is turned into a space before the report is sent.
			final String crashContent = report.toString().replace("\'", " ");
			
			final String device = Build.MODEL;
			final String osType = "android";
			final String osVersion = Build.VERSION.RELEASE;
			final String appVersion = Globals.getVersionName();
			// uid stays null when no user is logged in; the parameter is then left out below if
			// Util.isStringEmpty treats null as empty.
			String uid = null;
			if(Finals.user != null)
				uid = Finals.user.getId();
			sendCrashMessage(uid, device, osType, osVersion, appVersion, crashContent);
		}
		
	}
	
	private void sendCrashMessage(final String uid, final String device, final String osType, final String osVersion, final String appVersion, final String crashContent) {
		// The HTTP work runs on a separate thread, so uncaughtException returns right after
		// start(); the process ends later in that thread's finally block.
		new Thread(new Runnable() {
			@Override
			public void run() {
				PostEntry postEntry = new PostEntry();
				postEntry.setCommon(1, 0);
				if(!Util.isStringEmpty(uid))
					postEntry.addParam("uid", uid);
				if(!Util.isStringEmpty(device))
					postEntry.addParam("device", device);
				if(!Util.isStringEmpty(osType))
					postEntry.addParam("osType", osType);
				if(!Util.isStringEmpty(osVersion))
					postEntry.addParam("osVersion", osVersion);
				if(!Util.isStringEmpty(appVersion))
					postEntry.addParam("appVersion", appVersion);
				if(!Util.isStringEmpty(crashContent))
					postEntry.addParam("crashContent", crashContent);
				// The string form of the collected parameter values is also added under "SvcCont";
				// the form body below is built from getKey_values(), so the fields sent depend on
				// how PostEntry fills both maps.
				postEntry.addSvcContValue("SvcCont", postEntry.getParam_values().toString());
				
				
				Response response = new Response();
				HttpParams httpParameters = new BasicHttpParams();
				// The connect step and each socket read are limited to 3000 ms, so an unreachable
				// server holds up the exit for seconds rather than without limit.
				int timeoutConnection = 3000;    	// 设置连接超时和 Socket 超时
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
				int timeoutSocket = 3000;
				HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);
		    	DefaultHttpClient httpClient = new DefaultHttpClient(httpParameters);
		    	String url = PAction.HOST+"/client/crashRecord.do";
				HttpPost post = new HttpPost(url);
				List <NameValuePair> params = new ArrayList <NameValuePair> ();  
				// Entries with a null value are skipped, so they never become form fields.
				for (Map.Entry<String, String> mEntry : postEntry.getKey_values().entrySet()) {
					if (mEntry.getValue() != null)
						params.add(new BasicNameValuePair(mEntry.getKey() ,mEntry.getValue()));
				}
				try {
					// If UTF-8 were unsupported, no entity would be set and the request would go
					// out with an empty body.
					post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}
				// Timeouts arrive as InterruptedIOException subclasses and are logged apart from
				// other I/O failures; Error is caught too, so it is logged instead of leaving the
				// thread.
				try {
					httpClient.execute(post);
				}  catch (InterruptedIOException ine) {
					UtilLog.log("", "InterruptedIOException: " + ine.getMessage());
					response.exceptionMsg = "InterruptedIOException: " + ine.getMessage();
				}
				catch (IOException io) {
					UtilLog.log("", "IOException: " + io.getLocalizedMessage() +"--" + io.getMessage());
					response.exceptionMsg = "IOException: " + io.getMessage();
				}
				catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					UtilLog.log("", "Error: " + e.getMessage());
					response.exceptionMsg = "Error: " + e.getMessage();
				} finally {
					// Runs on every path, releasing the request and the client's connections, then
					// closing the process whether or not the report went out.
					post.abort();
					if (httpClient != null)
						httpClient.getConnectionManager().shutdown();
					MyApplication.controlClose();
				}
			}
		}).start();
	}

}
