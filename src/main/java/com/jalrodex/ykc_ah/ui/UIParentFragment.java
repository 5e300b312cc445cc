/*
 * Base class for the app's fragments. Android lifecycle callbacks are forwarded to hooks that
 * subclasses fill in: initViews, initData, resume, pause, stop, destroy, activityResult,
 * fragmentShow and fragmentHide. When isTryCatch is true, each of resume, pause, stop, destroy and
 * activityResult is wrapped so that an exception is logged under TAG instead of propagating.
 * Messages sent to the shared handler p_h are routed by their what code to response hooks, and
 * error responses are shown as a toast. The jumpToPage overloads start another activity with
 * CLEAR_TOP and can finish the host activity afterwards.
 */
package com.jalrodex.ykc_ah.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorratec.view.ALiteLoadingDialog;
import com.jalrodex.ykc_ah.models.entry.Response;
import com.jalrodex.ykc_ah.service.action.PAction;
import com.jalrodex.ykc_ah.ui.pubView.TopBarView;
import com.jalrodex.ykc_ah.util.Util;
import com.melvetix.utils.UtilLog;

public abstract class UIParentFragment extends Fragment {
	/**
	 * Null unless a subclass sets it; it is used as the log tag for every hook log and error log
	 * below.
	 */
	protected String TAG = null;
	/**
	 * When set, onDestroy calls its canlce before the destroy hook runs.
	 */
	protected PAction action;
	protected TopBarView topBarView;
	/**
	 * Set this to false in a subclass to let exceptions from resume, pause, stop, destroy and
	 * activityResult propagate instead of only being logged.
	 */
	protected boolean isTryCatch = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view comes entirely from the subclass; initData runs later, in onActivityCreated, so
		// the views already exist when data is loaded.
		return initViews(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initData();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Only hide and show changes reach fragmentHide and fragmentShow; the resume and pause
		// hooks are driven separately by the lifecycle.
		super.onHiddenChanged(hidden);
		if (hidden) {
			fragmentHide();
		} else {
			fragmentShow();
		}
	}

	protected abstract View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	protected abstract void initData();

	protected abstract void fragmentShow();

	protected abstract void fragmentHide();

	@Override
	public void onResume() {
		super.onResume();
		if (isTryCatch) {
			// The success log runs only when resume returns normally; on an exception the stack
			// trace and message are logged instead.
			try {
				this.resume();
				UtilLog.log(TAG, "resume()");
			} catch (Exception e) {
				e.printStackTrace();
				UtilLog.log(TAG, "onResume: " + e.getLocalizedMessage() + e.getMessage());
			}
		} else {
			this.resume();
			UtilLog.log(TAG, "resume()");
		}
	}

	protected abstract void resume();

	@Override
	public void onPause() {
		super.onPause();
		if (isTryCatch) {
			try {
				this.pause();
				UtilLog.log(TAG, "pause()");
			} catch (Exception e) {
				UtilLog.log(TAG, "onPause: " + e.getLocalizedMessage() + e.getMessage());
			}
		} else {
			this.pause();
			UtilLog.log(TAG, "pause()");
		}
	}

	/**
	 * pause and destroy have empty defaults, unlike resume and stop, which every subclass must
	 * implement.
	 */
	protected void pause() {
	}

	@Override
	public void onStop() {
		super.onStop();
		if (isTryCatch) {
			try {
				this.stop();
				UtilLog.log(TAG, "stop()");
			} catch (Exception e) {
				UtilLog.log(TAG, "onStop: " + e.getLocalizedMessage() + e.getMessage());
			}
		} else {
			this.stop();
			UtilLog.log(TAG, "stop()");
		}
	}

	protected abstract void stop();

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The pending action is cancelled before the destroy hook, whatever the value of
		// isTryCatch.
		if (action != null) {
			action.canlce();
		}
		if (isTryCatch) {
			try {
				this.destroy();
				UtilLog.log(TAG, "destroy()");
			} catch (Exception e) {
				UtilLog.log(TAG, "onDestroy: " + e.getLocalizedMessage() + e.getMessage());
			}
		} else {
			this.destroy();
			UtilLog.log(TAG, "destroy()");
		}
	}

	protected void destroy() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (isTryCatch) {
			try {
				this.activityResult(requestCode, resultCode, data);
				UtilLog.log(TAG, "activityResult()");
			} catch (Exception e) {
				UtilLog.log(TAG, "onActivityResult: " + e.getLocalizedMessage() + e.getMessage());
			}
		} else {
			this.activityResult(requestCode, resultCode, data);
			UtilLog.log(TAG, "activityResult()");
		}
	}

	protected void activityResult(int requestCode, int resultCode, Intent data) {

	}

	// @注释接收数据之后的处理
	// @函数功能,是具备复杂数据类型的
	protected void responseJSONTaskMsg(Message msg) {
	}

	// @注释接收数据之后的处理
	// @函数功能,是and一些别的指令的
	protected void responseOtherMsg(Message msg) {
	}

	protected void responseCancleMsg(Message msg) {
	}

	// @注释返回按键监听
	protected boolean keyBack() {
		return false;
	}

	/**
	 * The default text is used when msg.obj is null or its message is null; the error code is only
	 * logged, never shown.
	 */
	protected void responseErrorMsg(Message msg) {
		String errorMsg = "网络异常，请求重新尝试!";
		if (msg.obj != null) {
			// A non-null msg.obj must be a Response here. The toast below is skipped once the
			// fragment is detached.
			Response err = (Response) msg.obj;
			int errorCode = err.code;
			UtilLog.log(">>responseErrorMsg>>", errorCode + "");
			if (err.message != null) {
				errorMsg = err.message;
			}
		}
		if (this.getActivity() != null) {
			Util.tipToaskShort(this.getActivity().getApplicationContext(), errorMsg);
		}
	}

	protected void responseNoMoreData(Message msg) {

	}

	/**
	 * The third argument to the dialog is fixed at 0; forceCloseWiddow and handler are passed
	 * through unchanged.
	 */
	public void showProgressDialog(String message, boolean forceCloseWiddow, Handler handler) {
		ALiteLoadingDialog.showDialog(this.getActivity(), message, 0, forceCloseWiddow, handler);
	}

	public void hideProgressDialog() {
		ALiteLoadingDialog.hideDialog();
	}

	/**
	 * Constructed during field initialisation with no Looper argument, so it is bound to the
	 * Looper of the thread that creates the fragment.
	 */
	protected Handler p_h = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 8000:
				responseNoMoreData(msg);
				break;
			case -100:
				responseErrorMsg(msg);
				break;
			case -200:
				responseCancleMsg(msg);
				break;
			// Any other code is routed by the type of obj: for example, what 1 with a Response
			// goes to responseJSONTaskMsg, and what 1 with a String or null goes to
			// responseOtherMsg.
			default:
				// 如果接收到复杂数据指令，不进入responseOtherMsg进行处理
				if (msg.obj != null && msg.obj instanceof Response) {
					responseJSONTaskMsg(msg);
				} else {
					responseOtherMsg(msg);
				}
				break;
			}
		}
	};

	@Override
	public void onLowMemory() {
		super.onLowMemory();

	}

	/**
	 * 页面跳转
	 */
	public void jumpToPage(Class<?> class1, Bundle exter, boolean ctrFlag, int requestCode, boolean addFlag) {
		if (class1 != null) {
			Intent intent = new Intent();
			intent.setClass(this.getActivity(), class1);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if (exter != null) {
				intent.putExtras(exter);
			}
			if (ctrFlag) {
				startActivityForResult(intent, requestCode);
			} else {
				startActivity(intent);
			}
			if (addFlag) {
				getActivity().finish();
			}
		}
	}

	/**
	 * Variant without result support, in which either addFlag or iscurFinish finishes the host
	 * activity.
	 */
	protected void jumpToPage(Class<?> class1, Bundle exter, boolean addFlag, Class<?> cur, boolean iscurFinish) {
		if (class1 != null) {
			Intent intent = new Intent();
			intent.setClass(this.getActivity(), class1);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if (exter != null) {
				intent.putExtras(exter);
			}
			startActivity(intent);
			if (addFlag || iscurFinish) {
				getActivity().finish();
			}
		}
	}

	/**
	 * Plain start with request code 0; for example, jumpToPage(X.class, null, true) starts X and
	 * then finishes the host activity.
	 */
	public void jumpToPage(Class<?> class1, Bundle exter, boolean addFlag) {
		jumpToPage(class1, exter, false, 0, addFlag);
	}

	protected void jumpToPage(Class<?> class1) {
		jumpToPage(class1, null, false, 0, false);
	}

}
