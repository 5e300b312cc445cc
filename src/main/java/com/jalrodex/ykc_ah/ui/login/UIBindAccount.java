/*
 * Screen that binds another account's credentials to the already signed-in user. It validates that
 * the trimmed account name and password are non-blank, then sends them with the current user's id
 * through PAction. Request results come back as Message objects to the response methods. A reply
 * with code 30007 shows the server message and closes the screen. It needs Finals.user to be set
 * when it opens, and it shares stored login info and a stored tip date with the rest of the app
 * through MyApplication.
 */
package com.jalrodex.ykc_ah.ui.login;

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
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.fusion.MyApplication;
import com.jalrodex.ykc_ah.models.entry.Response;
import com.jalrodex.ykc_ah.service.action.PAction;
import com.jalrodex.ykc_ah.ui.UIParent;
import com.jalrodex.ykc_ah.ui.personcenter.UIForgetPwd;
import com.jalrodex.ykc_ah.ui.pubView.TopBarView;
import com.jalrodex.ykc_ah.util.DateUtil;
import com.jalrodex.ykc_ah.util.Util;

public class UIBindAccount extends UIParent implements View.OnClickListener {

	private final static String TAG = "UILogin";
	
	
	private EditText login_mobile, login_pwd;
	private TextView login_login;
	private ImageView delSearch ;

	private CheckBox mChkShowPwd = null;
	private TextView mTvBindFlag;
	private String currUserName = null;
	private String currUserPwd = null;
	/**
	 * Copied from the launching intent's extras when that key is present; otherwise it stays null.
	 */
	private String from_2logtin;

	@Override
	protected void create() {
		setContentView(R.layout.ui_bind);

		getIntentInfo();
		topBarView = new TopBarView(this, findViewById(R.id.top_bar), "关联账号",  null);

		login_mobile = (EditText) findViewById(R.id.login_mobile);
		login_pwd = (EditText) findViewById(R.id.login_pwd);
		login_login = (TextView) findViewById(R.id.login_login);
		delSearch = (ImageView) findViewById(R.id.delete_button);

		mChkShowPwd = (CheckBox) findViewById(R.id.chk_login_pwd_show_hide);
		mTvBindFlag = (TextView) findViewById(R.id.tv_bind_flag);

		login_mobile.addTextChangedListener(new TextChangeListener(0));
		login_pwd.addTextChangedListener(new TextChangeListener(1));

		login_login.setOnClickListener(this);
		delSearch.setOnClickListener(this);
		mChkShowPwd.setOnClickListener(this);

		action = new PAction(p_h);
		// Without a signed-in user there is no id to bind to, so the screen closes. finish() only
		// schedules the close, so the lines below still run.
		if(Finals.user == null) {
			finish();
		}
		mTvBindFlag.setBackgroundResource(R.drawable.ic_iv_phone);
		login_login.setText("关联账户");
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
	 * Success arrives as what 100, and only result code 30007 is acted on: the server message is
	 * shown and the screen closes. Other result codes under 100 only drop the progress dialog. Any
	 * other what value goes to the base class's error handling.
	 */
	protected void responseJSONTaskMsg(Message msg) {
		super.responseJSONTaskMsg(msg);
		hideProgressDialog();
		if (msg.what == 100) {
			if (msg.arg1 == 30007) {//重新绑定成功
				Response response = (Response) msg.obj;
				Util.tipToask(this, response.message);
				finish();
			}
		} else {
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
					// Both inputs are trimmed, so whitespace-only entries count as empty. They
					// stop the request with a short toast before any progress dialog is shown.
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
					showProgressDialog("绑定中", true, p_h);
					// The current user's id is sent along with the entered credentials; create
					// closed the screen when Finals.user was null.
					action.bind(currUserName, currUserPwd, Finals.user.getId());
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
		// a missing application instance, yields false. Example: with nothing stored, today's date
		// is saved and the result is true; a second call then depends on isNowBefore for that
		// saved date.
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
