/*
 * Downloads one file over HTTP GET on a background pool and hands each chunk read to FileCache
 * under the request URL. It reports progress, failure, cancellation or completion to the caller's
 * Handler. The constructor starts the task at once, and doInBackground's returned string drives
 * onPostExecute: null means failure, "cancle" means cancelled, and any other value is the URL,
 * from whose MD5 the cached file path is built.
 */
package com.jalrodex.ykc_ah.service.http;

import android.os.Handler;

import com.jalrodex.ykc_ah.fusion.MyApplication;
import com.jalrodex.ykc_ah.service.file.FileCache;
import com.jalrodex.ykc_ah.service.http.task.MyAsyncTask;
import com.jalrodex.ykc_ah.service.http.task.MyThreadPool;
import com.melvetix.utils.UtilLog;
import com.jalrodex.ykc_ah.util.UtilMd5;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileTask extends MyAsyncTask<String, String, String> {
	/**
	 * handle类型
	 */
	public final static int FIEL_PRO = 12582; 

	/**
	 * Message codes sent to p_h: FIEL_PRO carries a progress string, FIEL_DOWN_FAIL and
	 * FILE_DOWN_CANCLE carry uuid, and FIEL_DOWN_OVER carries the cached file path.
	 */
	public final static int FIEL_DOWN_FAIL = 12583;
	
	public final static int FIEL_DOWN_OVER = 12584;
	
	public final static int FILE_DOWN_CANCLE = 12585;

	private final String TAG = ">>>ZyyFileTask>>>";

	/**
	 * 线程池
	 */
	private final int POOL_SIZE = 1;
	/**
	 * 连接超时
	 */
	private final int TIME_OUT = 40000;

	private Handler p_h;

	/**
	 * Only echoed back as the message object, so the handler can tell which download failed or was
	 * cancelled.
	 */
	private String uuid;

	/**
	 * Holds the URL after any cmwap rewrite and is used to delete the partial cache file; it stays
	 * null if an exception comes before it is assigned.
	 */
	private String mUrl; // 缓存文件对应的下载地址

	/**
	 * The pool is replaced only when absent or shut down, and execute runs immediately, so
	 * constructing the task starts the download.
	 */
	public FileTask(Handler handler, String httpUrl, String uuid) {
		this.timeOut = TIME_OUT;
		if (pool == null || pool.THREAD_POOL_EXECUTOR == null
				|| pool.THREAD_POOL_EXECUTOR.isShutdown()) {
			pool = new MyThreadPool(POOL_SIZE);
		}

		p_h = handler;
		this.uuid = uuid;
		execute(new String[] { httpUrl });
	}

	@Override
	protected String doInBackground(String... params) {
		return download(params[0]);
	}

	private String download(String httpUrl) {
		HttpURLConnection conn = null;
		InputStream is = null;
		ByteArrayOutputStream baos = null;
		String url = null;
		try {
			// cmwap 代理拦截
			if (MyApplication.getInstance().isCmwap) {
				httpUrl = httpUrl.substring(7);
				url = httpUrl.substring(0, httpUrl.indexOf("/"));
				httpUrl = httpUrl.substring(httpUrl.indexOf("/"));
				httpUrl = "http://10.0.0.172:80" + httpUrl;
			}

			URL url1 = new URL(httpUrl);
			mUrl = httpUrl;

			UtilLog.log(TAG, "Url: " + httpUrl);
			
			// Each cancellation check returns the "cancle" sentinel, which onPostExecute turns
			// into FILE_DOWN_CANCLE and a cache delete.
			if (isCancelled()) {
				return "cancle";
			}
			
			conn = (HttpURLConnection) url1.openConnection();
			// cmwap网络,需要刷包
			if (MyApplication.getInstance().isCmwap) {
				conn.setRequestProperty("X-Online-Host", url);
			}
			// 连接超时
			conn.setConnectTimeout(timeOut);
			// 读取超时
			conn.setReadTimeout(readOut);
			conn.setUseCaches(false);
			conn.setRequestMethod("GET");

			if (isCancelled()) {
				return "cancle";
			}
			
			conn.connect();

			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				
				if (isCancelled()) {
					return "cancle";
				}
				
				is = conn.getInputStream();
				int ch;
				if (is != null) {
					// getContentLength gives -1 when the server sends no length, so progress can
					// read "384@-1".
					long count = conn.getContentLength();
					int len = 0;
					baos = new ByteArrayOutputStream();
					byte[] buf = new byte[128];

					while ((ch = is.read(buf)) != -1) {
						if (isCancelled()) {
							return "cancle";
						}
						baos.write(buf, 0, ch);
						len += ch;
						// The progress format is "bytesSoFar@total"; after three full 128-byte
						// reads of a 1000-byte file it is "384@1000".
						publishProgress(len + "@" + count);
						// 写入缓存失败则下载失败
						if (!FileCache.getInstance().saveFileByDownLoad(buf,
								ch, httpUrl))
							return null;
					}
					// Returns the same URL the chunks were cached under, so onPostExecute can
					// compute the file path from it.
					return httpUrl;
				}

			}
		} catch (Exception e) {
			// Any exception, including a malformed URL or a timeout, becomes the null failure
			// result.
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
				UtilLog.log("FileTask ....", "版本更新出错！");
				if (p_h != null)
					p_h.sendMessage(p_h.obtainMessage(FIEL_DOWN_FAIL, uuid));
			}
		}
		// Also reached when the response code is not 200 or no stream is returned, which counts as
		// failure.
		return null;
	}

	@Override
	protected void onPostExecute(String url) {
		if (url == null) {
			FileCache.getInstance().deleteFile(mUrl);
			p_h.sendMessage(p_h.obtainMessage(FIEL_DOWN_FAIL, uuid));
		} else if (url.equals("cancle")) {
			FileCache.getInstance().deleteFile(mUrl);
			p_h.sendMessage(p_h.obtainMessage(FILE_DOWN_CANCLE, uuid));
		}  else {
			p_h.sendMessage(p_h.obtainMessage(FIEL_DOWN_OVER,
					FileCache.FILE_PATH_SD + UtilMd5.md5(url)));
		}
	}

	@Override
	protected void onProgressUpdate(String... values) {
		String pro = values[0];
		if (p_h != null)
			p_h.sendMessage(p_h.obtainMessage(FIEL_PRO, pro));
	}

	@Override
	public void onCancelled() {
		try {
			this.cancel(true);
		} catch (Exception e) {
		}
	}

}
