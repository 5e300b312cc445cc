package com.jalrodex.ykc_ah.fusion;

import stubserver.StubServer;

/**
 * 测试用 Application：MyApplication.onTerminate 会 System.exit(0)，而 Robolectric 在每个测试结束时调用 onTerminate。
 * 和一次运行一样，在 MyApplication.onCreate 之前把替身服务器的地址存进 server_url 设置，
 * 建站需求页面的地址 (替身的 omp-app 页面) 存进 demand_url 设置。
 */
public class TestApplication extends MyApplication {
	@Override
	public void onCreate() {
		try {
			saveString("server_url", StubServer.shared().url());
			saveString("demand_url", StubServer.shared().url() + "/omp-app");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		super.onCreate();
	}

	@Override
	public void onTerminate() {
	}
}
