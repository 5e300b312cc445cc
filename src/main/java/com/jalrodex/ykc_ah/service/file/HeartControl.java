/*
 * Singleton holding a mutable heartbeat timeout in milliseconds, 30000 by default.
 */
package com.jalrodex.ykc_ah.service.file;

/**
 * 心跳超时设置
 */
public class HeartControl {

	private static HeartControl instance;

	/** 心跳超时(毫秒) */
	public long heart_time = 30 * 1000;

	public static synchronized HeartControl getInstance() {
		if (instance == null) {
			instance = new HeartControl();
		}
		return instance;
	}
}
