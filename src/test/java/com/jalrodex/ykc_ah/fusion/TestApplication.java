package com.jalrodex.ykc_ah.fusion;

/**
 * 测试用 Application：MyApplication.onTerminate 会 System.exit(0)，而 Robolectric 在每个测试结束时调用 onTerminate。
 */
public class TestApplication extends MyApplication {
	@Override
	public void onTerminate() {
	}
}
