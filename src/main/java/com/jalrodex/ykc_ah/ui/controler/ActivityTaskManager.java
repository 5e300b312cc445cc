/*
 * Keeps a map from class name to activity for open UIParent screens, so they can be finished all
 * together or one at a time by class name. Only the created and destroyed callbacks act: creation
 * adds the activity under its class name, and destruction removes it. The map keeps opening order
 * and holds one entry per class. getInstance lazily makes the single shared instance.
 */
package com.jalrodex.ykc_ah.ui.controler;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.jalrodex.ykc_ah.ui.UIParent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 记录已打开的 UIParent 页面，供 UIParent.jumpToPage 一次关闭全部或关闭某一个。
 * 由 MyApplication 注册为 ActivityLifecycleCallbacks；主页（BaseActivity）不在其中，
 * 所以关闭全部后回到主页。
 */
public class ActivityTaskManager implements Application.ActivityLifecycleCallbacks {

	private static ActivityTaskManager instance;
	private final LinkedHashMap<String, Activity> mActivities = new LinkedHashMap<String, Activity>();

	private ActivityTaskManager() {
	}

	public static synchronized ActivityTaskManager getInstance() {
		if (instance == null) {
			instance = new ActivityTaskManager();
		}
		return instance;
	}

	/**
	 * 关闭全部记录的页面
	 */
	public void closeAllActivity() {
		// Iterates a snapshot, then clears the map; destroy callbacks that arrive later find no
		// entry and change nothing.
		for (Activity activity : new ArrayList<Activity>(mActivities.values())) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		mActivities.clear();
	}

	/**
	 * 移除（并关闭）某个页面
	 */
	public void removeActivity(String className) {
		Activity activity = mActivities.remove(className);
		if (activity != null && !activity.isFinishing()) {
			activity.finish();
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		if (activity instanceof UIParent) {
			// A second instance of the same class replaces the earlier entry.
			mActivities.put(activity.getClass().getName(), activity);
		}
	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		String name = activity.getClass().getName();
		// Identity check, so destroying an older instance keeps the entry of a newer one.
		if (mActivities.get(name) == activity) {
			mActivities.remove(name);
		}
	}

	@Override
	public void onActivityStarted(Activity activity) {
	}

	@Override
	public void onActivityResumed(Activity activity) {
	}

	@Override
	public void onActivityPaused(Activity activity) {
	}

	@Override
	public void onActivityStopped(Activity activity) {
	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}
}
