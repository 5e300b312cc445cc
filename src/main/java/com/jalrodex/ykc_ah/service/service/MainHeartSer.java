/*
 * Runs a host-polling heartbeat while a client is bound. onBind creates a PAction that reports to
 * p_h, posts the first HeartRun, and returns a MyBinder exposing this instance. Each tick calls
 * getHosts() and shows a toast; handleMessage records the reply time in re_time, sets isBack and
 * schedules the next tick. isBack gates ticks: onUnbind clears it and removes the pending one.
 * onDestroy starts the service again.
 */
package com.jalrodex.ykc_ah.service.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.jalrodex.ykc_ah.fusion.MyApplication;
import com.jalrodex.ykc_ah.models.entry.Response;
import com.jalrodex.ykc_ah.service.action.PAction;
import com.jalrodex.ykc_ah.service.file.HeartControl;
import com.jalrodex.ykc_ah.util.Util;
import com.melvetix.utils.UtilLog;

/**
 * Heartbeat service. Each startHeart() schedules one HeartRun tick for 3000 ms later; the tick
 * asks for the hosts through l_action. Ticks are rescheduled only when p_h receives a message.
 */
public class MainHeartSer extends Service {

	/**
	 * One shared Runnable, so removeCallbacks(h_run) in startHeart and stopHeart finds and cancels
	 * the single queued tick.
	 */
	private HeartRun h_run = new HeartRun();
	private PAction l_action = null;
	/**
	 * Time of the last message p_h handled, starting at construction; HeartRun measures elapsed
	 * time from it.
	 */
	private long re_time = System.currentTimeMillis();
	private boolean isBack = true;
	public boolean isSessionFail = false;

	public class MyBinder extends Binder {
		public MainHeartSer getService() {
			return MainHeartSer.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public IBinder onBind(Intent intent) {
		l_action = new PAction(p_h);
		startHeart();
		return new MyBinder();
	}

	private void startHeart() {
		try {
			// Removing first keeps at most one tick queued if startHeart runs again before the
			// last tick fired.
			p_h.removeCallbacks(h_run);
			p_h.postDelayed(h_run, 3000);
			isBack = true;
		} catch (Exception e) {
		}
	}

	private void stopHeart() {
		try {
			isBack = false;
			p_h.removeCallbacks(h_run);
		} catch (Exception e) {
		}
	}

	class HeartRun implements Runnable {
		long interval = 0;

		@Override
		public void run() {
			try {
				if (!isBack) {
					return;
				}
				interval = System.currentTimeMillis() - re_time;
				// Example: with heart_time 10000 and the last reply 12000 ms ago, interval is
				// 12000, so isBack is cleared, yet getHosts() still runs for this tick.
				if (interval >= HeartControl.getInstance().heart_time) {
					UtilLog.log("MainHeartSer.................", "startHeart(): "
							+ HeartControl.getInstance().heart_time);
					isBack = false;
				}
				l_action.getHosts();
				Util.tipToaskShort(MyApplication.getInstance()
						.getApplicationContext(), "心跳!");
			} catch (Exception e) {
			}
		}

	};

	protected Handler p_h = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			int what = msg.what;
			// Any message, whatever its what, counts as a reply and restarts the timer.
			re_time = System.currentTimeMillis();
			isBack = true;
			switch (what) {
			case 100:
				Response res = (Response) msg.obj;
				if (res != null && res.hostsList != null && res.hostsList.size() > 0) {
					String host;
					for (int i = 0; i < res.hostsList.size(); i++) {
						host = res.hostsList.get(i);
					}
				}
				startHeart();
				break;
			default:
				startHeart();
				break;
			}
		};
	};

	@Override
	public boolean onUnbind(Intent intent) {
		stopHeart();
		UtilLog.log("MainHeartSer..........onUnbind().......", "onUnbind");
		return super.onUnbind(intent);
	}

	public void onDestroy() {
		UtilLog.log("MainHeartSer..........onDestroy().......", "onDestroy");

		Intent localIntent = new Intent();
		localIntent.setClass(this, MainHeartSer.class);
		startService(localIntent);

		super.onDestroy();
	}

	public void onLowMemory() {
		System.gc();
		super.onLowMemory();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// START_REDELIVER_INTENT asks the system to recreate the service and redeliver the last
		// intent if its process is killed.
		return START_REDELIVER_INTENT;
	}
}
