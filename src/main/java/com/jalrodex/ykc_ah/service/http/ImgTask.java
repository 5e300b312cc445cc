/*
 * Fetches one image over HTTP GET on a pool of up to five threads and hands it to an
 * ImgTaskListener. The listener is held only through a SoftReference. The task buffers the whole
 * body, decodes it with Util.bytesToBimap, and returns the bitmap together with its byte count.
 * The listener sees TASKING when the task is created, then either setDownImg followed by TASK_SUC,
 * or TASK_FA on failure or cancellation.
 */
package com.jalrodex.ykc_ah.service.http;

import android.graphics.Bitmap;

import com.jalrodex.ykc_ah.fusion.MyApplication;
import com.jalrodex.ykc_ah.service.http.task.MyAsyncTask;
import com.jalrodex.ykc_ah.service.http.task.MyThreadPool;
import com.jalrodex.ykc_ah.util.Util;
import com.melvetix.utils.UtilLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImgTask extends MyAsyncTask<String, String, Object[]> {

	public final String TAG = "ZyyImgTask";

	/**
	 * State codes passed to imgDowned.
	 */
	public static final int TASK_SUC = 0;

	public static final int TASK_FA = 1;

	public static final int TASKING = 2;

	/**
	 * 需要通知的类
	 */
	private SoftReference<ImgTaskListener> soft = null;
	
	/**
	 * 线程池
	 */
	private final int POOL_SIZE = 5;
	/**
	 * 连接超时
	 */
	private final int TIME_OUT = 40000;
	/**
	 * 读取超时
	 */
	private final int READ_OUT = 300000;

	/**
	 * With a null listener nothing is executed; otherwise TASKING is reported on the calling
	 * thread before the download starts.
	 */
	public ImgTask(ImgTaskListener listener, String httpUrl) {
		this.timeOut = TIME_OUT;
		this.readOut = READ_OUT;
		if (pool == null || pool.THREAD_POOL_EXECUTOR == null
				|| pool.THREAD_POOL_EXECUTOR.isShutdown()) {
			pool = new MyThreadPool(POOL_SIZE);
		}
		
		if (listener != null) {
			listener.imgDowned(ImgTask.TASKING);
			// The soft reference lets the listener be reclaimed, and each callback first checks
			// that get() still returns it.
			soft = new SoftReference<ImgTaskListener>(listener);
			execute(new String[] { httpUrl });
		}
	}

	@Override
	protected Object[] doInBackground(String... params) {
		return download(params[0]);
	}

	private Object[] download(String httpUrl) {
		HttpURLConnection conn = null;
		InputStream is = null;
		ByteArrayOutputStream baos = null;
		String url = null;
		try {
			// cmwap 代理拦截
			if (MyApplication.isCmwap) {
				httpUrl = httpUrl.substring(7);
				url = httpUrl.substring(0, httpUrl.indexOf("/"));
				httpUrl = httpUrl.substring(httpUrl.indexOf("/"));
				httpUrl = "http://10.0.0.172:80" + httpUrl;
			}

			URL url1 = new URL(httpUrl);

			UtilLog.log(TAG, "Url: " + httpUrl);

			if (isCancelled()) {
				// Here cancellation returns null, the same result as a download failure.
				return null;
			}
			
			conn = (HttpURLConnection) url1.openConnection();
			// cmwap网络,需要刷包
			if (MyApplication.isCmwap) {
				conn.setRequestProperty("X-Online-Host", url);
			}
			// 连接超时
			conn.setConnectTimeout(timeOut);
			// 读取超时
			conn.setReadTimeout(readOut);
			conn.setUseCaches(false);
			conn.setRequestMethod("GET");

			if (isCancelled()) {
				return null;
			}
			conn.connect();

			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				
				if (isCancelled()) {
					return null;
				}
				
				is = conn.getInputStream();
				int ch;
				if (is != null) {
					baos = new ByteArrayOutputStream();
					byte[] buf = new byte[128];

					while ((ch = is.read(buf)) != -1) {
						if (isCancelled()) {
							return null;
						}
						baos.write(buf, 0, ch);
					}

					baos.flush();
					byte[] data = baos.toByteArray();

					// A 2048-byte body yields {bitmap, 2048}, and the length is autoboxed to
					// Integer for the cast in onPostExecute.
					return new Object[] { Util.bytesToBimap(data), data.length };
				}
			}
		} catch (Exception e) {
			return null;
		} finally {
			try {
				if (baos != null) {
					baos.close();
				}
				if (is != null) {
					is.close();
				}
				if (conn != null) {
					conn.disconnect();
				}
			} catch (Exception e) {
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Object[] data) {
		if (soft.get() != null) {
			// The result is reported once and soft is then cleared, so this task never calls back
			// to the listener again.
			if (isCancelled() || data == null) {
				soft.get().imgDowned(TASK_FA); 
				soft = null; 
			} else {
				try {
					// A failed cast, or an exception thrown by setDownImg, downgrades the result
					// to TASK_FA.
					soft.get().setDownImg((Bitmap)data[0], (Integer)data[1]);
					soft.get().imgDowned(TASK_SUC);
				} catch (Exception e) {
					soft.get().imgDowned(TASK_FA);
				}
				soft = null; 
			}
		}
		
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (soft.get() != null) {
			soft.get().imgDowned(TASK_FA);
		}
	}
	
}
