/*
 * Daemon thread that counts down once a second from 60, posting each remaining second to the
 * Handler as a String, then waits on its own monitor until reStart. halt and reStart change the
 * state under that monitor and call notifyAll, so the waiting loop checks its condition again.
 */
package com.jalrodex.ykc_ah.util;

import android.os.Handler;
import android.os.Message;

/**
 * 验证码重新发送倒计时, 每秒把剩余秒数(String)发给handler, 以"0"结束
 */
public class TimeThread extends Thread {

	/** 倒计时秒数 */
	private static final int COUNT_SECONDS = 60;

	private Handler mHandler;
	private int mSecond = COUNT_SECONDS;

	/** 为true时下一次直接报0 */
	public volatile boolean isReset = false;
	public volatile boolean isDead = false;
	public volatile boolean isStop = false;
	public volatile boolean isRun = true;

	public TimeThread(Handler handler) {
		mHandler = handler;
		setDaemon(true);
	}

	@Override
	public void run() {
		while (true) {
			synchronized (this) {
				try {
					// Waits after "0" has been sent (mSecond then becomes -1) or while halted. If
					// isReset is set, the next tick sends "0" at once and then waits.
					while (isStop || isDead || mSecond < 0) {
						wait();
					}
				} catch (InterruptedException e) {
					return;
				}
				if (isReset) {
					mSecond = 0;
				}
				Message msg = mHandler.obtainMessage();
				msg.obj = String.valueOf(mSecond);
				mHandler.sendMessage(msg);
				mSecond--;
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
		}
	}

	/** 停止倒计时 */
	public synchronized void halt() {
		isStop = true;
		isDead = true;
		isRun = false;
		mSecond = -1;
		notifyAll();
	}

	/** 在同一线程上重新开始倒计时 */
	public synchronized void reStart() {
		mSecond = COUNT_SECONDS;
		isStop = false;
		isDead = false;
		isRun = true;
		notifyAll();
	}
}
