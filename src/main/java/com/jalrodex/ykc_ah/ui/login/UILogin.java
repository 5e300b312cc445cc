/*
 * Login screen. It validates the trimmed account and password, fetches a token string, and sends
 * all three through PAction, then reacts to the Message replies in responseJSONTaskMsg. A
 * successful login stores the returned user in Finals.user and persists it through MyApplication;
 * the token goes to MyGlobal only when it is non-empty. Depending on the reply code and the user's
 * bound status, the screen then closes, offers to open BindCarAddActivity, or sends the user to
 * UIChangePwd with their id. The clear button and the certificate-tip helpers share stored state
 * with other screens through MyApplication.
 */
package com.jalrodex.ykc_ah.ui.login;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.common.MyGlobal;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.fusion.MyApplication;
import com.jalrodex.ykc_ah.models.bean.User;
import com.jalrodex.ykc_ah.models.entry.Response;
import com.jalrodex.ykc_ah.new_view.activities.BindCarAddActivity;
import com.jalrodex.ykc_ah.service.action.PAction;
import com.jalrodex.ykc_ah.ui.UIParent;
import com.jalrodex.ykc_ah.ui.interfaces.OnDialogBtnClick;
import com.jalrodex.ykc_ah.ui.personcenter.UIChangePwd;
import com.jalrodex.ykc_ah.ui.personcenter.UIForgetPwd;
import com.jalrodex.ykc_ah.ui.pubView.TopBarView;
import com.jalrodex.ykc_ah.util.DateUtil;
import com.jalrodex.ykc_ah.util.DialogUtil;
import com.jalrodex.ykc_ah.util.Util;

/**
 * 登录窗口<br>
 */

public class UILogin extends UIParent implements View.OnClickListener {

	private final static String TAG = "UILogin";
	
	
	private EditText login_mobile, login_pwd;
	private TextView login_login;
	private ImageView delSearch ;

	private CheckBox mChkShowPwd = null;
	private TextView mTvForgetPwd = null;
	private TextView mTvRegister = null;
	private String currUserName = null;
	private String currUserPwd = null;
	private String from_2logtin;
	/**
	 * Filled at each login click and copied to MyGlobal only after a success reply, so a failed
	 * attempt never overwrites the stored token.
	 */
	private String mDeviceId;

	@Override
	protected void create() {
		setContentView(R.layout.ui_login);

		getIntentInfo();
		topBarView = new TopBarView(this, findViewById(R.id.top_bar), getResources().getString(R.string.login_title),  null);

		login_mobile = (EditText) findViewById(R.id.login_mobile);
		login_pwd = (EditText) findViewById(R.id.login_pwd);
		login_login = (TextView) findViewById(R.id.login_login);
		delSearch = (ImageView) findViewById(R.id.delete_button);

		mChkShowPwd = (CheckBox) findViewById(R.id.chk_login_pwd_show_hide);
		mTvForgetPwd = (TextView) findViewById(R.id.forgetPwdTv);
		mTvRegister = (TextView) findViewById(R.id.tv_register);

		login_mobile.addTextChangedListener(new TextChangeListener(0));
		login_pwd.addTextChangedListener(new TextChangeListener(1));

		login_login.setOnClickListener(this);
		delSearch.setOnClickListener(this);
		mChkShowPwd.setOnClickListener(this);
		mTvForgetPwd.setOnClickListener(this);
		mTvRegister.setOnClickListener(this);

		action = new PAction(p_h);

	}

	private void getIntentInfo() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				if (bundle.containsKey("from_2logtin")) {
					from_2logtin = bundle.getString("from_2logtin");
				}
			}
		}
	}

	@Override
	protected void resume() {
	}

	@Override
	protected void stop() {
	}


	/**
	 * Three reply shapes share result code 10001. What 100 is a plain login, what 105 leads to the
	 * change-password screen, and what 110 is a login that always offers binding.
	 */
	protected void responseJSONTaskMsg(Message msg) {
		super.responseJSONTaskMsg(msg);
		hideProgressDialog();
		if (msg.what == 100) {
			// The user is cached in Finals.user, persisted under "curr_user", and recorded with
			// saveUserInfo(1, id). The token is stored only when it is non-empty.
			if (msg.arg1 == 10001) { //登录
				Response response = (Response) msg.obj;
				if(response != null) {
					Finals.user = response.user;
					if (MyApplication.getInstance() != null) {
						MyApplication.getInstance().saveObject("curr_user", Finals.user);
					}
					if(!Util.isStringEmpty(mDeviceId)) {
						MyGlobal.setDeviceId(mDeviceId);
					}
				}
				if (MyApplication.getInstance() != null) {
					MyApplication.getInstance().saveUserInfo(1, Finals.user.getId());
				}

				// Set on every plain login; the 110 branch does not set it.
				MyGlobal.sIsSwitchUserType = true;

				// Bound status "3" closes the screen at once. Any other status shows the server
				// message with two choices: bind now, which opens BindCarAddActivity, or skip,
				// which closes the screen.
				if("3".equals(Finals.user.getBoundStatus())) {
					finish();
				} else {
					DialogUtil.showTipDialog(this,
							"提示",
							response.message,
							new OnDialogBtnClick() {
								@Override
								public void onDialogBtnClick(View v, AlertDialog alertDialog) {
									super.onDialogBtnClick(v, alertDialog);
									jumpToPage(BindCarAddActivity.class, null, true);
								}
							},
							new OnDialogBtnClick() {
								@Override
								public void onDialogBtnClick(View v, AlertDialog alertDialog) {
									super.onDialogBtnClick(v, alertDialog);
									finish();
								}
							},
							"绑定",
							"暂不绑定");
				}
			}
		} else if(msg.what == 105) {
			// The uid is captured as final so the dialog's button can pass it to UIChangePwd in a
			// bundle. This branch stores neither the user nor the token.
			if (msg.arg1 == 10001) { //登录
				Response response = (Response) msg.obj;
				User user = response.user;
				final String uid = user.getId();

				DialogUtil.showTipDialog(this,
						"提示",
						response.message,
						new OnDialogBtnClick() {
							@Override
							public void onDialogBtnClick(View v, AlertDialog alertDialog) {
								super.onDialogBtnClick(v, alertDialog);
								alertDialog.dismiss();
								Bundle bundle = new Bundle();
								bundle.putString("uid", uid);
								jumpToPage(UIChangePwd.class, bundle, true);
							}
						},
						false);
			}
		} else if (msg.what == 110) {
			// Runs the same storage steps as what 100, but shows the bind prompt whatever the
			// bound status is.
			if (msg.arg1 == 10001) { //登录
				Response response = (Response) msg.obj;
				if(response != null) {
					Finals.user = response.user;
					if (MyApplication.getInstance() != null) {
						MyApplication.getInstance().saveObject("curr_user", Finals.user);
					}
					if(!Util.isStringEmpty(mDeviceId)) {
						MyGlobal.setDeviceId(mDeviceId);
					}
				}
				if (MyApplication.getInstance() != null) {
					MyApplication.getInstance().saveUserInfo(1, Finals.user.getId());
				}

				DialogUtil.showTipDialog(this,
						"提示",
						response.message,
						new OnDialogBtnClick() {
							@Override
							public void onDialogBtnClick(View v, AlertDialog alertDialog) {
								super.onDialogBtnClick(v, alertDialog);
								jumpToPage(BindCarAddActivity.class, null, true);
							}
						},
						new OnDialogBtnClick() {
							@Override
							public void onDialogBtnClick(View v, AlertDialog alertDialog) {
								super.onDialogBtnClick(v, alertDialog);
								finish();
							}
						},
						"绑定",
						"暂不绑定");
			}
		} else {
			// Any other what value goes to the base class's error handling.
			super.responseErrorMsg(msg);
		}
		hideProgressDialog();
	}

	protected void responseErrorMsg(Message msg) {
		super.responseErrorMsg(msg);
		hideProgressDialog();
	}

	/**
	 * What 99 cancels the request in flight; every other value is ignored.
	 */
	protected void responseOtherMsg(Message msg) {
		switch (msg.what) {
		case 99:
			if (action != null) {
				action.canlce();
			}
			break;
		}
	}

	public void onClick(View view) {

		switch (view.getId()) {
			case R.id.top_back:
				finish();
				break;
			case R.id.chk_login_pwd_show_hide:
				if (mChkShowPwd.isChecked()) {//隐藏密码
					Util.setPwdShowType(false, login_pwd);
				} else {//显示密码
					Util.setPwdShowType(true, login_pwd);
				}
				break;
			case R.id.login_login:
				// Trimming makes whitespace-only input count as empty, which stops the request
				// with a short toast before any progress dialog is shown.
				currUserName = login_mobile.getText().toString().trim();
				if ("".equals(currUserName)) {
					Util.tipToaskShort(this, "账号不能为空！");
					return;
				}
				currUserPwd = login_pwd.getText().toString().trim();
				if ("".equals(currUserPwd)) {
					Util.tipToaskShort(this, "密码不能为空!");
					return;
				}
				showProgressDialog("登录中", true, p_h);
				// The token is fetched just before sending, so the value saved on success is the
				// one sent with this request.
				mDeviceId = Util.getTokenString();
				action.login(currUserName, currUserPwd, mDeviceId);
				break;
			case R.id.tv_register:
				jumpToPage(UIRegist.class, null, false);
				break;
			case R.id.forgetPwdTv:
				jumpToPage(UIForgetPwd.class, null, false);
				break;
			// Clears both inputs and the held credentials, and passes 0 with an empty id to
			// saveUserInfo so the stored login info is reset too.
			case R.id.delete_button://删除账号
				currUserName = "";
				currUserPwd = "";
				login_mobile.setText("");
				login_pwd.setText("");
				if (MyApplication.getInstance() != null) {
					MyApplication.getInstance().saveUserInfo(0, "");
				}
				delSearch.setVisibility(View.GONE);
				break;
		default:
			break;
		}
	}

	/**
	 * Watches one input. Type 0 (the account field) shows the clear button while it holds
	 * non-blank text and hides it otherwise; type 1 (the password field) changes nothing.
	 */
	class TextChangeListener implements TextWatcher {
		private int mType = 0;

		public TextChangeListener(int type) {
			mType = type;
		}

		@Override
		public void afterTextChanged(Editable s) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			String key = s.toString().trim();
			if (key != null && key.length() > 0) {
				if (mType == 0) {//用户名
					delSearch.setVisibility(View.VISIBLE);
				}
			} else {
				if (mType == 0) {//用户名
					delSearch.setVisibility(View.GONE);
				}
			}
		}

	}

	// 判断是否需要进行安全证书校验的提示
	private boolean needCertificateTip() {
		// Returns true and saves today's date when no date is stored yet, or when the stored value
		// passes DateUtil.isDate and DateUtil.isNowBefore. A stored value that isDate rejects, or
		// a missing application instance, yields false.
		if (MyApplication.getInstance() == null) {
			return false;
		}
		String sCertTipDate = MyApplication.getInstance().readString("certificate_tip_date",
				"");
		if (sCertTipDate == null || sCertTipDate.equals("")) {// 没有值
			MyApplication.getInstance().saveString("certificate_tip_date",
					DateUtil.getCurrentDay());
			return true;
		} else if (DateUtil.isDate(sCertTipDate)) {// 如果存储的时间有效
			if (DateUtil.isNowBefore(sCertTipDate)) {
				MyApplication.getInstance().saveString("certificate_tip_date",
						DateUtil.getCurrentDay());
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
	

	// 重置安全证书提示
	private void resetCertificateTip() {
		// Storing an empty date makes the next needCertificateTip call take its first branch and
		// return true.
		if (MyApplication.getInstance() != null) {
			MyApplication.getInstance()
					.saveString("certificate_tip_date", "");
		}
	}
	

}
