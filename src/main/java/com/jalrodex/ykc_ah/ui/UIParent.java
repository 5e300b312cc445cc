/*
 * Base activity for the screens. Each lifecycle callback does its own bookkeeping, then calls a
 * hook (create, resume, pause, stop, destroy, activityResult, keyDown) inside a try/catch that
 * logs and swallows exceptions when isTryCatch is true. Background results come back to p_h, which
 * dispatches them by what and obj type to the response hooks. It keeps shared state current
 * (MyApplication.currentActivity, Finals.user, MyGlobal.sIsResume) and offers helpers for dialogs,
 * navigation and media intents.
 */
package com.jalrodex.ykc_ah.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import com.dorratec.view.ALiteLoadingDialog;
import com.baidu.mobstat.StatService;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.common.MyGlobal;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.fusion.MyApplication;
import com.jalrodex.ykc_ah.models.bean.User;
import com.jalrodex.ykc_ah.models.entry.Response;
import com.jalrodex.ykc_ah.service.action.PAction;
import com.jalrodex.ykc_ah.ui.controler.ActivityTaskManager;
import com.jalrodex.ykc_ah.ui.login.UILogin;
import com.jalrodex.ykc_ah.ui.pubView.TopBarView;
import com.jalrodex.ykc_ah.util.Util;
import com.melvetix.utils.UtilLog;

import java.io.File;

public abstract class UIParent extends FragmentActivity
{
	/**
	 * Set to the runtime class name in onCreate and used as the log tag.
	 */
	protected String TAG;
	/**
	 * Read by every lifecycle wrapper; when false, exceptions from the hooks propagate to the
	 * framework.
	 */
	protected boolean isTryCatch = true;
	// 统一的控件
	/** 返回键、标题、操作图片*/
	protected TopBarView topBarView;

	private View mDialogView = null;
	public Dialog mDialog = null;

	/** Data */
	protected PAction action;
	protected int mProgressCount = 0;

	/**
	 * Inflated in onCreate with no parent view, ready for a subclass to attach.
	 */
	protected View mViewEmpty = null; // 空数据时显示的View

	// 按消息类型分发后台任务结果
	protected Handler p_h = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case -200:
				UIParent.this.responseCancleMsg(msg);
				break;
			case -100:
				UIParent.this.responseErrorMsg(msg);
				// Drops any -100 still queued, so a burst of failures shows one error.
				removeMessages(-100);
				break;
			case 8000:
				UIParent.this.responseNoMoreData(msg);
				break;
			default:
				if (msg.obj != null && msg.obj instanceof Response)
				{
					UIParent.this.responseJSONTaskMsg(msg);
					break;
				}
				UIParent.this.responseOtherMsg(msg);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		TAG = this.getClass().getName();

		MyApplication.getInstance().currentActivity = null;
		// intentVideo() starts its capture from this field, so the result goes to the activity
		// that last ran onCreate or onResume.
		MyApplication.getInstance().currentActivity = this;

		// Must come before setContentView, which subclasses call in create(), so it runs before
		// the hook.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		mViewEmpty = (View) getLayoutInflater().inflate(R.layout.view_empty_list, null);

		if (isTryCatch)
		{
			try
			{
				create();
				UtilLog.log(TAG, "create()");
			} catch (Exception e)
			{
				e.printStackTrace();
				UtilLog.log(TAG, "onCreate: " + e.getLocalizedMessage()
						+ e.getMessage());
			}
		} else
		{
			create();
			UtilLog.log(TAG, "create()");
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
				
		MyApplication.getInstance().currentActivity = null;
		MyApplication.getInstance().currentActivity = this;
		MyGlobal.sIsResume = true;
		MyApplication.isBackgroud = false;
		
		// Restores Finals.user from storage before resume() runs, so resume() sees the saved user
		// whenever the static is null.
		getLocalUser();
		// 统计配置
		StatService.onResume(this);
		
		if (isTryCatch)
		{
			try
			{
				resume();
				UtilLog.log(TAG, "resume()");
			} catch (Exception e)
			{
				e.printStackTrace();
				UtilLog.log(TAG, "onResume: " + e.getLocalizedMessage()
						+ e.getMessage());
			}
		} else
		{
			resume();
			UtilLog.log(TAG, "resume()");
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		MyGlobal.sIsResume = false;
		// 统计配置
		StatService.onPause(this);

		if (isTryCatch)
		{
			try
			{
				pause();
				UtilLog.log(TAG, "pause()");
			} catch (Exception e)
			{
				UtilLog.log(TAG, "onPause: " + e.getLocalizedMessage()
						+ e.getMessage());
			}
		} else
		{
			pause();
			UtilLog.log(TAG, "pause()");
		}
	}

	protected void pause()
	{

	}

	@Override
	protected void onStop()
	{
		super.onStop();

		if (isTryCatch)
		{
			try
			{
				stop();
				UtilLog.log(TAG, "stop()");
			} catch (Exception e)
			{
				UtilLog.log(TAG, "onStop: " + e.getLocalizedMessage()
						+ e.getMessage());
			}
		} else
		{
			stop();
			UtilLog.log(TAG, "stop()");
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		if (action != null)
		{
			action.canlce();
		}

		if (isTryCatch)
		{
			try
			{
				destroy();
				UtilLog.log(TAG, "destroy()");
			} catch (Exception e)
			{
				UtilLog.log(TAG, "onDestroy: " + e.getLocalizedMessage()
						+ e.getMessage());
			}
		} else
		{
			destroy();
			UtilLog.log(TAG, "destroy()");
		}
	}

	public void destroy()
	{

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		if (isTryCatch)
		{
			try
			{
				activityResult(requestCode, resultCode, data);
				UtilLog.log(TAG, "activityResult()");
			} catch (Exception e)
			{
				UtilLog.log(TAG, "onActivityResult: " + e.getLocalizedMessage()
						+ e.getMessage());
			}
		} else
		{
			activityResult(requestCode, resultCode, data);
			UtilLog.log(TAG, "activityResult()");
		}
	}

	protected void activityResult(int requestCode, int resultCode,
			Intent data)
	{

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is offered to keyBack() first, outside the try/catch; a true result consumes it
		// before keyDown() is asked.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK && keyBack())
		{
			return true;
		}

		if (isTryCatch)
		{
			try
			{
				if (keyDown(keyCode, event))
				{
					return true;
				}
				UtilLog.log(TAG, "keyDown()");
			} catch (Exception e)
			{
				UtilLog.log(TAG, "onKeyDown: " + e.getLocalizedMessage()
						+ e.getMessage());
			}
		} else
		{
			if (keyDown(keyCode, event))
			{
				return true;
			}
			UtilLog.log(TAG, "keyDown()");
		}

		// Reached when neither hook consumed the key, so default handling, such as back closing
		// the activity, still applies.
		return super.onKeyDown(keyCode, event);
	}

	protected boolean keyDown(int keyCode, KeyEvent event)
	{
		return false;
	}
	
	/******************* 线程处理结果 *******************/
	protected void responseJSONTaskMsg(Message msg)
	{
		
	}
	
	protected void responseOtherMsg(Message msg)
	{

	}
	
	protected void responseCancleMsg(Message msg)
	{

	}

	protected boolean keyBack()
	{
		return false;
	}

	protected void responseErrorMsg(Message msg)
    {
        // Default text shown when msg.obj is null or the Response has no message.
        String error = "网络异常，请求重新尝试!";

        if (msg.obj != null)
        {
            Response response = (Response) msg.obj;

            int code = response.code;

            // Code 2001 logs the user out via onLoginExrpe() and skips the toast.
            if (code == 2001)
            {
                onLoginExrpe(response.message);

                return;
            }

            UtilLog.log(">>responseErrorMsg>>", "" + code);
            if (response.message != null)
            {
                error = response.message;

                // Codes 0 and 404 swap a non-null server message for fixed text; for example, code
                // 404 with message "x" shows the 404 text, while code 500 with message null keeps
                // the default.
                if (code == 0)
                {
                    error = "服务器开小差，请稍候重试";
                }
                else if (code == 404)
                {
                    error = "该服务开小差了，请稍候重试";
                }
            }
        }

        // Guards against a blank server message producing an empty toast.
        if (!Util.isStringEmpty(error))
        {
            Util.tipToaskShort(getApplicationContext(), error);
        }
    }

	protected void responseNoMoreData(Message msg)
    {
        
    }
	

	// 显示等待对话框
	public void showProgressDialog(String message, boolean isCancle,
			Handler p_h)
	{
		ALiteLoadingDialog.showDialog(this, message, 0, isCancle, p_h);
	}
	
	// 隐藏对话框
	public void hideProgressDialog()
	{
		ALiteLoadingDialog.hideDialog();
	}
	
	/** 跳转部分 */
	public final void intentUri(String url)
	{
		Intent intent = new Intent();
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		startActivity(intent);
	}

	public final void intentVideo()
	{
		Intent mIntent = new Intent("android.media.action.VIDEO_CAPTURE");
		mIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		// 设置视频最大时长
		mIntent.putExtra(android.provider.MediaStore.EXTRA_DURATION_LIMIT, 60000);
		// 设置视频最大尺寸（单位字节）
		mIntent.putExtra(android.provider.MediaStore.EXTRA_SIZE_LIMIT,
				5 * 1024 * 1024);
		// Request code 101; the size limit 5 * 1024 * 1024 is 5242880 bytes and the duration limit
		// 60000 ms is 60 s.
		MyApplication.getInstance().currentActivity.startActivityForResult(
				mIntent, 101);
	}

	public final void intentPlayer(String path)
	{
		Intent it = new Intent("com.cooliris.media.MovieView");
		it.setAction("android.intent.action.VIEW");
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri data = Uri.parse(path);
		it.setDataAndType(data, "video/mp4");
		startActivity(it);
	}

	/**
	 * Requests a square 1:1 crop written to path rather than returned in the intent; w comes from
	 * getS_w() and is halved when bBig is false, so w 1080 gives 1080x1080 or 540x540. The result
	 * comes back under request code 108.
	 */
	public static final void getCropImageIntent(Activity ay, Uri uri,
			String path, boolean bBig)
	{
		Intent intent = new Intent("com.android.camera.action.CROP");
		File file = new File(path);

		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		int w = MyApplication.getInstance().getS_w();
		if (bBig)
		{
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", w);
			intent.putExtra("outputY", w);
		} else
		{
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", w / 2);
			intent.putExtra("outputY", w / 2);
		}
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		ay.startActivityForResult(intent, 108);
	}

	/**
	 * Treats uri.getPath() as a file path first and returns it when that file exists; otherwise
	 * reads the DATA column through the content resolver. Returns null when the cursor is null or
	 * empty, or when the column is missing, in which case a toast is also shown.
	 */
	public static String getImagePathFromURI(Context context, Uri uri)
	{
		String result;
		String[] proj =
		{ MediaStore.Images.Media.DATA };
		result = uri.getPath();

		File f = new File(result);
		if (!f.exists())
		{
			result = null;
			Cursor cursor = context.getContentResolver().query(uri, proj, null,
					null, null);
			if (cursor != null)
			{
				if (cursor.moveToFirst())
				{
					int column_index = cursor
							.getColumnIndex(MediaStore.Images.Media.DATA);
					if (column_index >= 0)
					{
						result = cursor.getString(column_index);
					} else
					{
						Util.tipToask(context, "照片选择失败。。。");
					}
				}
				// Closed on every path where a cursor was returned.
				cursor.close();
			}
		}
		return result;
	}

	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
	}

	/**
	 * A null target does nothing. Every launch uses FLAG_ACTIVITY_CLEAR_TOP; with isReturnResult
	 * the result returns to activityResult() under rCode, and isFinish finishes this screen, then
	 * calls ActivityTaskManager closeAllActivity().
	 */
	public void jumpToPage(Class<?> target, Bundle bd, boolean isReturnResult,
			int rCode, boolean isFinish)
	{
		if (target != null)
		{
			Intent intent = new Intent();
			intent.setClass(this, target);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if (bd != null)
			{
				intent.putExtras(bd);
			}
			if (isReturnResult)
			{
				startActivityForResult(intent, rCode);
			} else
			{
				startActivity(intent);
			}

			if (isFinish)
			{
				finish();
				ActivityTaskManager.getInstance().closeAllActivity();
			}
		}
	}

	/**
	 * Always starts without a result. isNewActivity finishes and calls closeAllActivity(), while
	 * isfinishThis finishes and removes thisClass's name from ActivityTaskManager, so thisClass
	 * must be non-null when isfinishThis is true.
	 */
	protected void jumpToPage(Class<?> cls,
			Bundle bd, boolean isNewActivity, Class<?> thisClass,
			boolean isfinishThis)
	{
		if (cls != null)
		{
			Intent intent = new Intent();
			intent.setClass(this, cls);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			if (bd != null)
			{
				intent.putExtras(bd);
			}

			startActivity(intent);

			if (isNewActivity)
			{
				finish();
				ActivityTaskManager.getInstance().closeAllActivity();
			}

			if (isfinishThis)
			{
				finish();
				ActivityTaskManager.getInstance().removeActivity(
						thisClass.getName());
			}
		}
	}

	public void jumpToPage(Class<?> target, Bundle bd, boolean isFinish)
	{
		// Same as the five-argument overload with no result expected; rCode 0 is then unused.
		jumpToPage(target, bd, false, 0, isFinish);
	}

	protected void jumpToPage(Class<?> target)
	{
		jumpToPage(target, null, false, 0, false);
	}

	/**
	 * 弹出底部选项框
	 * 
	 * @param v
	 *            需要显示的布局
	 * */
	public void showWheelDialog(View v)
	{
		// A null v reuses the last view set; the dialog is built once, pinned to the bottom, and
		// reused on later calls.
		if (v != null)
		{
			this.mDialogView = v;
		}

		if (mDialog == null)
		{
			mDialog = new Dialog(this, R.style.dialog_style_for_wheel);
			setDialogLayoutParams(mDialog, Gravity.BOTTOM);
		}

		mDialog.setContentView(mDialogView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		mDialog.show();
	}

	public void setDialogLayoutParams(Dialog dialog, int gravity)
	{
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(gravity);

		// Touches outside the dialog do not dismiss it.
		dialog.setCanceledOnTouchOutside(false);
	}
	
	/**
	 * 隐藏键盘
	 * */
    protected void hideSoftKeyboard()
    {
        try
        {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            
            if (inputMethodManager != null)
            {
                // getCurrentFocus() returns null when no view has focus; the resulting exception
                // is caught and printed.
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public void updateUI()
    {
        
    }

	/**
	 * Runs inside onCreate after the no-title feature is requested and mViewEmpty is inflated;
	 * UILoading sets its layout here.
	 */
	protected abstract void create();

	/**
	 * Runs at the end of onResume, after currentActivity, the flags and Finals.user are updated.
	 */
	protected abstract void resume();

	protected abstract void stop();
	
	/**
	 * Loads only when Finals.user is null, so an in-memory user is never replaced by the stored
	 * one.
	 */
	private void getLocalUser()
	{
		if (Finals.user == null && MyApplication.getInstance() != null)
		{
			Finals.user = (User) MyApplication.getInstance().readObject(
					"curr_user", null);
		}
	}
	
	/**
	 * Clears the stored and in-memory user, shows the server message, then opens UILogin with
	 * isFinish true, which also calls closeAllActivity().
	 */
	protected void onLoginExrpe(String message)
    {
        if (MyApplication.getInstance() != null)
        {
            MyApplication.getInstance().resetUser();
        }
        
        Finals.user = null;
        
        com.melvetix.utils.Util.tipToaskShort(this, message);
        
        jumpToPage(UILogin.class, null, true);
    }

    public Resources getResources()
    {
        Resources res = super.getResources();
        
        // Each call overwrites the configuration with defaults (setToDefaults sets fontScale to
        // 1), so text ignores the system font-size setting on every getResources() call.
        Configuration config = new Configuration();  
        config.setToDefaults();  
        res.updateConfiguration(config,res.getDisplayMetrics() );  
        
        return res;
    }
}
