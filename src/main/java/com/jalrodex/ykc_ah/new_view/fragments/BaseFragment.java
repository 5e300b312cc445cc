/*
 * Turns the Fragment lifecycle into a small set of hooks that subclasses fill in, and implements
 * the shared IBaseView responses. onCreateView hands off to initViews, and onActivityCreated later
 * calls initData, so views exist before data setup runs. Resume, pause, stop, destroy and
 * activity-result hooks run inside logging try blocks. Visibility changes from show/hide call
 * fragmentShow and fragmentHide and report page statistics through Baidu StatService. Before
 * resume or show runs, the saved user is restored into the static Finals.user. Progress, error,
 * no-network and login-expiry responses are shown on the host activity, and the jumpToPage
 * overloads start other activities from the fragment.
 */
package com.jalrodex.ykc_ah.new_view.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorratec.view.ALiteLoadingDialog;
import com.baidu.mobstat.StatService;
import com.melvetix.utils.Util;
import com.melvetix.utils.UtilLog;
import com.melvetix.view.IBaseView;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.fusion.MyApplication;
import com.jalrodex.ykc_ah.models.bean.User;
import com.jalrodex.ykc_ah.ui.login.UILogin;

/**
 * 自定义基础Fragment类
 * 
 */
public abstract class BaseFragment extends Fragment implements
		 IBaseView {
	private static final String TAG = "BaseFragment";
	/**
	 * Set to true and never changed in this class, so each hook below runs in a try block whose
	 * exceptions are logged, not rethrown; the else branches call the hook unguarded.
	 */
	private boolean mIsTryCatch = true;

	public BaseFragment() {
		super();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {		
		// Subclasses build and return their root view here; onActivityCreated comes later, so
		// initData can rely on these views existing.
		return initViews(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hiding or showing through a FragmentTransaction does not call onPause/onResume, so
		// statistics and the show/hide hooks are driven from here; on show, the user is restored
		// before fragmentShow runs.
		if (hidden == true) {
			StatService.onPause(this);
			fragmentHide();
		} else {
			getLocalUser();
			StatService.onResume(this);
			fragmentShow();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Fragment页面统计
		if (mIsTryCatch) {
			try {
				StatService.onResume(this);
				// The user is loaded before resume(), so subclass code that reads Finals.user
				// during resume finds it set when a saved copy exists.
				getLocalUser();
				resume();
				UtilLog.log(TAG, "resume()");
			} catch (Exception e) {
				e.printStackTrace();
				UtilLog.log(TAG, "onResume: " + e.getLocalizedMessage()
						+ e.getMessage());
			}
		} else {
			resume();
			UtilLog.log(TAG, "resume()");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Fragment页面统计
		if (mIsTryCatch) {
			try {
				StatService.onPause(this);
				pause();
				UtilLog.log(TAG, "pause()");
			} catch (Exception e) {
				UtilLog.log(TAG, "onPause: " + e.getLocalizedMessage()
						+ e.getMessage());
			}
		} else {
			pause();
			UtilLog.log(TAG, "pause()");
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (mIsTryCatch) {
			try {
				stop();
				UtilLog.log(TAG, "stop()");
			} catch (Exception e) {
				UtilLog.log(TAG, "onStop: " + e.getLocalizedMessage()
						+ e.getMessage());
			}
		} else {
			stop();
			UtilLog.log(TAG, "stop()");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mIsTryCatch) {
			try {
				destroy();
				UtilLog.log(TAG, "destroy()");
			} catch (Exception e) {
				UtilLog.log(TAG, "onDestroy: " + e.getLocalizedMessage()
						+ e.getMessage());
			}
		} else {
			destroy();
			UtilLog.log(TAG, "destroy()");
		}
	}

	protected void destroy() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mIsTryCatch) {
			try {
				activityResult(requestCode, resultCode, data);
				UtilLog.log(TAG, "activityResult()");
			} catch (Exception e) {
				UtilLog.log(TAG, "onActivityResult: " + e.getLocalizedMessage()
						+ e.getMessage());
			}
		} else {
			activityResult(requestCode, resultCode, data);
			UtilLog.log(TAG, "activityResult()");
		}
	}

	// 页面resume时执行
	protected abstract void resume();

	// 页面pause时执行，可重写
	protected void pause() {
	}

	// 页面stop时执行
	protected abstract void stop();

	// 额外的activityResult，可重写
	protected void activityResult(int requestCode, int resultCode, Intent data) {
	};

	// 跳转页面
	public void jumpToPage(Class<?> goal, Bundle bundle, boolean isReturn,
			int requestCode, boolean isFinish) {
		if (goal != null) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), goal);
			// With CLEAR_TOP, if the target activity is already in the task, the activities above
			// it are closed rather than a new copy being stacked.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if (bundle != null) {
				intent.putExtras(bundle);

			}
			if (isReturn) {
				// Started from the fragment, so the result comes back through onActivityResult and
				// then the activityResult hook with the same requestCode.
				startActivityForResult(intent, requestCode);
			} else {
				startActivity(intent);
			}
			if (isFinish) {
				getActivity().finish();
			}
		}
	}

	protected void jumpToPage(Class<?> goal, Bundle bundle, boolean isFinish,
			Class<?> curcls, boolean isCurFinish) {
		if (goal != null) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), goal);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if (bundle != null) {
				intent.putExtras(bundle);

			}
			startActivity(intent);
			if (isFinish) {
				// Either isFinish or isCurFinish finishes the host activity after the new one has
				// been started.
				getActivity().finish();
			}
			if (isCurFinish) {
				getActivity().finish();
			}
		}
	}

	public void jumpToPage(Class<?> goal, Bundle bundle, boolean isFinish) {
		jumpToPage(goal, bundle, false, 0, isFinish);
	}

	protected void jumpToPage(Class<?> goal) {
		jumpToPage(goal, null, false, 0, false);
	}

	@Override
	public void showProgress(final String title, final boolean needCancel) {
		// Routed to the UI thread so presenters can call this from background threads; the dialog
		// is attached to the host activity.
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ALiteLoadingDialog.showDialog(getActivity(), title, 0,
						needCancel, null);
			}
		});

	}

	@Override
	public void hideProgress() {
		getActivity().runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ALiteLoadingDialog.hideDialog();
			}
		});
	}

	@Override
	public void onError(String error) {
		StringBuffer sbf = new StringBuffer();
		if (!Util.isStringEmpty(error)) {
			sbf.append(error);
		} else {
			// A null or empty message falls back to the generic error string; the progress dialog
			// is then hidden so a failed request does not leave it showing.
			sbf.append(getResources().getString(R.string.error));
		}
		Util.showToast(getActivity(), sbf.toString());
		hideProgress();
	}

	@Override
	public void noNetwork() {
		Util.showToast(getActivity(), getResources()
				.getString(R.string.no_network));
	}

	@Override
	public void onLoginExpired(final String message) {
		// Clears both the application's user and the static Finals.user, so getLocalUser reads the
		// saved copy again on the next resume; if the fragment is detached, getActivity() returns
		// null and the resulting exception is caught and printed.
		if (MyApplication.getInstance() != null) {
			MyApplication.getInstance().resetUser();
		}
		Finals.user = null;
		try {
			getActivity().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					Util.tipToaskShort(getActivity(), message);
					jumpToPage(UILogin.class, null, false);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取本地保存的当前用户
	 */
	private void getLocalUser() {
		// Restores the user saved under "curr_user" only when the static cache is empty; a user
		// already in memory is never replaced here.
		if (Finals.user == null) {
			if (MyApplication.getInstance() != null) {
				Finals.user = (User) MyApplication.getInstance().readObject(
						"curr_user", null);
			}
		}
	}

	/**
	 * 初始化相关布局、控件
	 */
	abstract protected View initViews(LayoutInflater inflater,
                                      ViewGroup container, Bundle savedInstanceState);

	/**
	 * 初始化数据
	 */
	abstract protected void initData();

	/**
	 * fragment显示时执行
	 */
	abstract protected void fragmentShow();

	/**
	 * fragment隐藏时执行
	 */
	abstract protected void fragmentHide();

}
