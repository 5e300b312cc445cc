/*
 * Launch screen that gates entry to MainActivity. On first run it opens UserGuiderActivity;
 * otherwise resume() sends an upgrade query, and a no-upgrade reply leads to an optional profile
 * query. Both paths end by posting what 100 to p_h, which opens MainActivity. Replies arrive
 * through UIParent's handler, with arg1 telling the upgrade query (20021) from the profile query
 * (10009); errors post what 200, which finishes the screen.
 */
package com.jalrodex.ykc_ah.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.melvetix.model.Globals;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.fusion.MyApplication;
import com.jalrodex.ykc_ah.models.entry.Response;
import com.jalrodex.ykc_ah.new_view.activities.MainActivity;
import com.jalrodex.ykc_ah.service.action.PAction;
import com.jalrodex.ykc_ah.util.DateUtil;
import com.jalrodex.ykc_ah.util.Util;
import com.melvetix.utils.UtilLog;

public class UILoading extends UIParent
{

	/**
	 * Stays true until the upgrade step is past; it picks the request in resume() and gates the
	 * profile query in tryGetUserInfo().
	 */
	private boolean mNeedUpdate = true;

	@Override
	protected void create()
	{
		MyApplication.getInstance().getDeviceInfo(this);
		MyApplication.getInstance().init();

		boolean isFirst = MyApplication.getInstance().readBoolean(
				"first", true);
		if (isFirst)
		{
			// action stays null on this path; resume() guards against that only while mNeedUpdate
			// is true.
			jumpToPage(UserGuiderActivity.class, null, false);
		} else
		{
			setContentView(R.layout.ui_loading);
			action = new PAction(p_h);
		}
	}

	@Override
	protected void resume()
	{
		if (mNeedUpdate)
		{
			if (!Util.isNetworkAvailable(this))
			{
				Util.setNetWorkMethod(this);
			} else if (action != null)
			{
				showProgressDialog("", true, p_h);
				action.upgrade(Globals.getVersionName());
			}
		} else
		{
			// Reached on later resumes, once mNeedUpdate has been cleared.
			action.getAreaListByCity("南京市");
		}
	}

	@Override
	protected void stop()
	{
	}

	/******************* 线程处理结果 *******************/
	@Override
	protected void responseJSONTaskMsg(Message msg)
	{
		super.responseJSONTaskMsg(msg);

		UtilLog.log(">>msg>>", msg.toString());

		if (msg.arg1 == 20021)
		{
			if (msg.what == 100)
			{
				Response response = (Response) msg.obj;
				UtilLog.log(">>response.upgrade>>",
						response.upgrade.toString());

				Bundle bundle = new Bundle();
				bundle.putSerializable("upgrade", response.upgrade);
				// RESULT_FIRST_USER is the request code, matched again in activityResult() when
				// UIUpgrade returns.
				jumpToPage(UIUpgrade.class, bundle, true,
						Activity.RESULT_FIRST_USER, false);
				hideProgressDialog();
			} else if (msg.what == 101)
			{
				mNeedUpdate = false;
				showProgressDialog("", true, p_h);
				tryGetUserInfo();
			}

		} else if (msg.arg1 == 10009)
		{
			if (msg.what == 100)
			{
				Response response = (Response) msg.obj;
				Finals.user = response.user;
				if (MyApplication.getInstance() != null && Finals.user != null)
				{
					// Stored under "curr_user", the key UIParent.getLocalUser() reads back when
					// Finals.user is null.
					MyApplication.getInstance().saveObject("curr_user",
							Finals.user);
				}
			} else
			{
				responseErrorMsg(msg);
			}

			hideProgressDialog();
			// Runs after success and failure alike; the empty message has a null obj, so UIParent
			// routes it to responseOtherMsg().
			p_h.sendEmptyMessageDelayed(100, 500L);
		}
	}

	@Override
	protected void responseErrorMsg(Message msg)
	{
		super.responseErrorMsg(msg);

		hideProgressDialog();

		// what 200 also has a null obj and ends in finish() via responseOtherMsg().
		p_h.sendEmptyMessageDelayed(200, 2000L);
	}

	@Override
	protected void responseOtherMsg(Message msg)
	{
		super.responseOtherMsg(msg);

		switch (msg.what)
		{
		case 100: // 正常跳转
			jumpToPage(MainActivity.class, null, true);
			
			// Short-circuit order matters: needCertificateTip() runs, and stores today's date,
			// only for a user whose status is "1" or "4".
			if (Finals.user != null && Finals.user.getStatus() != null
					&& (Finals.user.getStatus().equals("1")
					|| Finals.user.getStatus().equals("4"))
					&& needCertificateTip())
			{
			}
			break;
		case 200: // 错误跳转
			finish();
			break;
		}
	}

	@Override
	protected void activityResult(int requestCode, int resultCode, Intent data)
	{
		super.activityResult(requestCode, resultCode, data);

		UtilLog.log(">>>>>>>", "activityResult");
		if (resultCode == Activity.RESULT_OK)
		{
			switch (requestCode)
			{
			case Activity.RESULT_FIRST_USER:
				if (data != null)
				{
					boolean isInstalling = data.getBooleanExtra(
							"is_installing", false);
					// A true is_installing extra closes this screen instead of going on to the
					// profile query.
					if (isInstalling)
					{
						finish();
						return;
					}
				}
				mNeedUpdate = false;
				showProgressDialog("", true, p_h);
				tryGetUserInfo();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void destroy()
	{
		super.destroy();

		hideProgressDialog();
	}

	// 尝试获取个人用户信息
	private void tryGetUserInfo()
	{
		// With remember-me set to 1, the profile query's reply returns as arg1 10009; otherwise
		// the jump is scheduled directly after 500 ms.
		if (!mNeedUpdate)
		{
			if (MyApplication.getInstance() != null
					&& MyApplication.getInstance().getRememberMe() == 1)
			{
				String uid = MyApplication.getInstance().getUid();
				action.profileQuery(uid);
			} else
			{
				p_h.sendEmptyMessageDelayed(100, 500L);
				hideProgressDialog();
			}
		} else
		{
			hideProgressDialog();
		}
	}

	private boolean needCertificateTip()
	{
		if (MyApplication.getInstance() != null)
		{
			String s_cert_tip_date = MyApplication.getInstance().readString(
					"certificate_tip_date", "");

			// True when no date is stored, or when the stored one passes DateUtil.isDate and
			// DateUtil.isNowBefore; each true result overwrites it with the current day.
			if (s_cert_tip_date == null || s_cert_tip_date.equals("")
					|| (DateUtil.isDate(s_cert_tip_date) && DateUtil
							.isNowBefore(s_cert_tip_date)))
			{
				MyApplication.getInstance().saveString(
						"certificate_tip_date",
						DateUtil.getCurrentDay());
				return true;
			}
		}

		return false;
	}
}
