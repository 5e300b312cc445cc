/*
 * Screen where a logged-in user enters a recharge card password and submits it. A click on the
 * button runs doCardRecharge, which validates the trimmed input, shows a progress dialog and calls
 * PAction.doCardRecharge on a background thread. Replies come back through the overridden response
 * callbacks, which hide the dialog; on the success code they set RefreshControll flags and close
 * the screen.
 */
package com.jalrodex.ykc_ah.ui.pay;

import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.common.RefreshControll;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.models.entry.Response;
import com.jalrodex.ykc_ah.service.action.PAction;
import com.jalrodex.ykc_ah.ui.UIParent;
import com.jalrodex.ykc_ah.ui.pubView.TopBarView;
import com.jalrodex.ykc_ah.util.CommonUtil;
import com.jalrodex.ykc_ah.util.TerminalRecorder;
import com.jalrodex.ykc_ah.util.Util;

public class UICardRecharge extends UIParent implements View.OnClickListener {
	private static final String TAG = "UICardRecharge";

	private EditText mEtRecharge = null;
	private Button mBtnRecharge = null;
	private String sCardKey = null;


	@Override
	protected void create() {
		setContentView(R.layout.activity_card_recharge);
		initViews();

	}

	@Override
	protected void resume() {
	}

	@Override
	protected void stop() {
	}

	private void initViews() {
		topBarView = new TopBarView(this, findViewById(R.id.top_bar),
				 getResources()
						.getString(R.string.chognzhi_title), null);

		mEtRecharge = (EditText)findViewById(R.id.et_card_charge);
		mBtnRecharge = (Button)findViewById(R.id.btn_card_charge);
		mBtnRecharge.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_card_charge:
			doCardRecharge();
			break;
			case R.id.top_back:
				finish();
				break;
		default:
			break;
		}
	}

	@Override
	protected boolean keyBack() {
		finish();
		return super.keyBack();
	}

	@Override
	protected void responseJSONTaskMsg(Message msg) {
		super.responseJSONTaskMsg(msg);
		hideProgressDialog();

		Response result = (Response) msg.obj;
		// Only what 100 with arg1 1092 flags the account for refresh and finishes. Other arg1
		// values under what 100 are ignored, and any other what only toasts the message.
		if (msg.what == 100) {
			switch (msg.arg1) {
				case 1092:
					RefreshControll.accountRefreshAction = 2;
					result = (Response) msg.obj;
					Toast.makeText(this, result.message, Toast.LENGTH_SHORT).show();

					RefreshControll.isPayNeedFinish = true;
					finish();
					break;
			}

		}else {
			Toast.makeText(this,result.message, Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected void responseOtherMsg(Message msg) {
		switch (msg.what) {
		// Message 99 cancels the pending action; other values are ignored.
		case 99: {
			if (action != null) {
				action.canlce();
			}
		}
			break;
		}
	}

	@Override
	protected void responseErrorMsg(Message msg) {
		super.responseErrorMsg(msg);
		hideProgressDialog();
	}


	private void doCardRecharge() {
		// Rapid repeated taps are dropped so that a burst of clicks starts one request.
		if (CommonUtil.isFastDoubleClick())
			return;

		if (action == null) {
			action = new PAction(p_h);
		}
		if (action != null) {
			// The flag is cleared at the start of every attempt and set true only by the 1092
			// success reply.
			RefreshControll.isPayNeedFinish = false;

			// Trims only non-empty text and then checks again, so input of only spaces such as "
			// " becomes "" and is rejected.
			sCardKey = mEtRecharge.getText().toString();
			if (!Util.isStringEmpty(sCardKey)) {
				sCardKey = sCardKey.trim();
			}
			if (Util.isStringEmpty(sCardKey)) {
				Util.tipToaskShort(this, "充值卡密码不能为空!");
				return;
			}
			hideSoftKeyboard();

			// With no logged-in user, only a toast is shown; no progress dialog appears and no
			// request is made.
			if (Finals.user == null) {
				Toast.makeText(this, "您已退出登录，请重新登录", Toast.LENGTH_LONG).show();
			} else {
				showProgressDialog("充值中...", true, p_h);
				// The request runs off the UI thread and reads the sCardKey field that was set
				// just above.
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						if (action != null) {
							String uid = Finals.user.getId();
							action.doCardRecharge(uid, sCardKey);
						}
					}
				});
				if (thread != null) {
					thread.start();
				}
				// The recorder runs right after the thread starts, without waiting for the request
				// to finish.
				TerminalRecorder.doRecorder(action, "/coupon/cardRecharge");
			}
		} 
	}

}
