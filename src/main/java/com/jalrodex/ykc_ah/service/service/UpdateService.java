/*
 * Background service that downloads a package from the intent's url extra through a FileTask and
 * reacts to its messages on the main thread. It launches the system installer on completion and
 * stops itself on completion, failure or cancel. Only one download runs at a time.
 */
package com.jalrodex.ykc_ah.service.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.jalrodex.ykc_ah.service.http.FileTask;
import com.jalrodex.ykc_ah.util.Util;
import com.melvetix.utils.UtilLog;

import java.io.File;

/**
 * 后台下载新版本安装包（extra "url"），下载完成后交给系统安装器，然后结束自己。
 */
public class UpdateService extends Service {

	private static final String TAG = "UpdateService";
	private FileTask mFileTask;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FileTask.FIEL_PRO:
				UtilLog.log(TAG, "progress " + msg.obj);
				break;
			case FileTask.FIEL_DOWN_FAIL:
				Util.tipToaskShort(getApplicationContext(), "版本下载失败!");
				mFileTask = null;
				stopSelf();
				break;
			case FileTask.FIEL_DOWN_OVER:
				installApp(msg.obj.toString());
				mFileTask = null;
				stopSelf();
				break;
			case FileTask.FILE_DOWN_CANCLE:
				mFileTask = null;
				stopSelf();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A request without a url stops the service only when nothing is downloading; a request
		// made while a download runs is ignored.
		String url = intent == null ? null : intent.getStringExtra("url");
		// 已在下载中则不重复下载
		if (!Util.isStringEmpty(url) && mFileTask == null) {
			Util.tipToaskShort(getApplicationContext(), "正在后台下载新版本…");
			mFileTask = new FileTask(mHandler, url, url);
		} else if (mFileTask == null) {
			stopSelf();
		}
		// With START_NOT_STICKY the system does not restart the service after killing it.
		return START_NOT_STICKY;
	}

	private void installApp(String path) {
		Uri uri = Uri.fromFile(new File(path));
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		startActivity(intent);
	}

	@Override
	public void onDestroy() {
		if (mFileTask != null) {
			// A download still running when the service is destroyed is told to cancel.
			mFileTask.onCancelled();
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
