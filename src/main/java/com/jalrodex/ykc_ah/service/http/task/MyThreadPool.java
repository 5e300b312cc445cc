/*
 * Wraps a ThreadPoolExecutor with poolSize core and maximum threads and an unbounded queue, so
 * extra tasks wait instead of being rejected. Idle threads, core ones included, exit after 30
 * seconds, and all are daemon threads named MyThreadPool.
 */
package com.jalrodex.ykc_ah.service.http.task;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 固定大小的后台线程池
 */
public class MyThreadPool {

	public ThreadPoolExecutor THREAD_POOL_EXECUTOR;

	public MyThreadPool(int poolSize) {
		// A poolSize below 1 makes ThreadPoolExecutor throw IllegalArgumentException.
		THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(poolSize, poolSize, 30, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
					@Override
					public Thread newThread(Runnable r) {
						Thread thread = new Thread(r, "MyThreadPool");
						thread.setDaemon(true);
						return thread;
					}
				});
		THREAD_POOL_EXECUTOR.allowCoreThreadTimeOut(true);
	}
}
