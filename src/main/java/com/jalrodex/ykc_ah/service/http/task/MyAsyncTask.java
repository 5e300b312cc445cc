/*
 * Minimal async task: execute runs doInBackground on a thread pool shared by all tasks of the same
 * subclass, then posts the result to the main thread. publishProgress posts updates the same way,
 * and since both go to the main looper in order, progress posted during the work arrives before
 * the result. cancel only sets a flag and can interrupt the worker.
 */
package com.jalrodex.ykc_ah.service.http.task;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * 异步任务: doInBackground在线程池中执行, onProgressUpdate和onPostExecute在主线程回调
 * (任务被取消时也回调onPostExecute, 由子类判断isCancelled())
 */
public abstract class MyAsyncTask<Params, Progress, Result> {

	/** 每个子类共用一个线程池 */
	private static final Map<Class<?>, MyThreadPool> sPools = new HashMap<Class<?>, MyThreadPool>();

	protected MyThreadPool pool;
	/** 连接超时(毫秒) */
	protected int timeOut = 20000;
	/** 读取超时(毫秒) */
	protected int readOut = 30000;

	private volatile boolean mCancelled = false;
	private Thread mWorker;

	public MyAsyncTask() {
		synchronized (sPools) {
			// The pool is looked up for this runtime class and must be non-null by the time
			// execute runs, either from an earlier execute or set by the subclass.
			pool = sPools.get(getClass());
		}
	}

	protected abstract Result doInBackground(Params... params);

	protected void onPostExecute(Result result) {
	}

	protected void onProgressUpdate(Progress... values) {
	}

	protected void onCancelled() {
	}

	public final MyAsyncTask<Params, Progress, Result> execute(final Params... params) {
		synchronized (sPools) {
			sPools.put(getClass(), pool);
		}
		pool.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				synchronized (MyAsyncTask.this) {
					// Recording the worker under the lock lets cancel interrupt exactly this
					// thread while the work runs.
					mWorker = Thread.currentThread();
				}
				Result result = null;
				try {
					result = doInBackground(params);
				} catch (Throwable e) {
					e.printStackTrace();
				} finally {
					synchronized (MyAsyncTask.this) {
						mWorker = null;
						// Clears any interrupt flag left by cancel so the pooled thread does not
						// carry it into its next task; holding the lock keeps cancel from
						// interrupting after this point.
						Thread.interrupted();
					}
				}
				final Result r = result;
				getHandler().post(new Runnable() {
					@Override
					public void run() {
						onPostExecute(r);
					}
				});
			}
		});
		return this;
	}

	protected final void publishProgress(final Progress... values) {
		getHandler().post(new Runnable() {
			@Override
			public void run() {
				onProgressUpdate(values);
			}
		});
	}

	public final boolean isCancelled() {
		return mCancelled;
	}

	/** 只标记取消并中断工作线程, 不调用onCancelled() */
	public final synchronized boolean cancel(boolean mayInterruptIfRunning) {
		// Returns true only for the first call; later calls still interrupt a running worker if
		// asked.
		boolean wasCancelled = mCancelled;
		mCancelled = true;
		if (mayInterruptIfRunning && mWorker != null) {
			mWorker.interrupt();
		}
		return !wasCancelled;
	}

	private static Handler getHandler() {
		return new Handler(Looper.getMainLooper());
	}
}
