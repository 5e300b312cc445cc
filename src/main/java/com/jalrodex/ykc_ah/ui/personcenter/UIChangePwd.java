/*
 * Lets the user change their password: it checks the three fields locally, then sends the old and
 * new password through `PAction.passwd`. Reply 10056 with code 100 clears the stored user, opens
 * the main page and then the login page. Any other code shows the server's message. `what` 99 in
 * `responseOtherMsg` cancels the pending action.
 */
package com.jalrodex.ykc_ah.ui.personcenter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.fusion.MyApplication;
import com.jalrodex.ykc_ah.models.entry.Response;
import com.jalrodex.ykc_ah.new_view.activities.MainActivity;
import com.jalrodex.ykc_ah.service.action.PAction;
import com.jalrodex.ykc_ah.ui.UIParent;
import com.jalrodex.ykc_ah.ui.login.UILogin;
import com.jalrodex.ykc_ah.ui.pubView.TopBarView;
import com.jalrodex.ykc_ah.util.CommonUtil;
import com.jalrodex.ykc_ah.util.Util;

/**
 * 修改密码
 */
public class UIChangePwd extends UIParent implements View.OnClickListener {

	private EditText mEtOldPwd = null;
	private EditText mEtNewPwd = null;
	private EditText mEtNewPwdAgain = null;
	private CheckBox mChkShowPwdOld = null;
	private CheckBox mChkShowPwdNew = null;
	/**
	 * Filled from the `uid` intent extra when present. `onClick` replaces it with the logged-in
	 * user's id, and it stays `""` when neither is available.
	 */
	private String mUid = "";

	@Override
	protected void create() {
		this.setContentView(R.layout.pc_changepwd);

		initView();

		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.containsKey("uid")) {
			mUid = getIntent().getStringExtra("uid");
		}

		action = new PAction(p_h);
	}

	private void initView() {
		topBarView = new TopBarView(
				UIChangePwd.this,
				UIChangePwd.this.findViewById(R.id.top_bar),
				getResources().getString(R.string.person_center_modify_password), "确认" );

		topBarView
				.setActionTextColor(getResources().getColor( R.color.common_text_blue_color ));
		
		mEtOldPwd = (EditText) findViewById(R.id.et_change_pwd_old_pwd);
		mEtNewPwd = (EditText) findViewById(R.id.et_change_pwd_new_pwd);
		mEtNewPwdAgain = (EditText) findViewById(R.id.et_change_pwd_new_pwd_again);
		mChkShowPwdOld = (CheckBox) findViewById(R.id.chk_change_pwd_show_hide_old);
		mChkShowPwdNew = (CheckBox) findViewById(R.id.chk_change_pwd_show_hide_new);

		mChkShowPwdNew.setOnClickListener(this);
		mChkShowPwdOld.setOnClickListener(this);
	}

	@Override
	protected void responseJSONTaskMsg(Message msg) {
		super.responseJSONTaskMsg(msg);
		hideProgressDialog();
		if (msg.what == 100) {
			switch (msg.arg1) {
			case 10056:
				Response response = (Response) msg.obj;
				// Code 100 is success; for any other code the `break` is skipped and the toast
				// below runs instead.
				if (response.code == 100) {
					Util.tipToask(this, "修改密码成功");
					// The user is cleared both in `Finals` and in the application object, so
					// neither still holds the old login after the password changes.
					Finals.user = null;
					MyApplication.getInstance().resetUser();
					// The main page is opened first and the login page after, so the login page
					// ends up on top.
					jumpToPage(MainActivity.class, null, false); // 跳转到首页
					jumpToPage(UILogin.class, null, true);
					break;
				}
				// Shows the server's own failure text for any code other than 100.
				Toast.makeText(this, response.message, Toast.LENGTH_LONG).show();
				break;
			}
		} else {
			super.responseErrorMsg(msg);
		}
		hideProgressDialog();
	}

	@Override
	protected void responseErrorMsg(Message msg) {
		super.responseErrorMsg(msg);
		hideProgressDialog();
	}

	@Override
	protected void responseOtherMsg(Message msg) {
		switch (msg.what) {
		case 99:
			// `what` 99 cancels whatever request the action has in flight.
			if (action != null)
				action.canlce();
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back: // 后退
			finish();
			break;
		case R.id.top_action: // 确认
			// All three fields are trimmed, so a value of spaces only counts as empty. The empty
			// checks run first, then the format check on the new password, then the match check. A
			// badly formed new password therefore reports its format even when the two entries
			// also differ.
			String pwdOld = mEtOldPwd.getText().toString().trim();
			String pwdNew = mEtNewPwd.getText().toString().trim();
			String pwdNew0 = mEtNewPwdAgain.getText().toString().trim();
			if (Util.isStringEmpty(pwdOld)) {
				Util.tipToaskShort(this, "请输入当前密码!");
				return;
			}
			if (Util.isStringEmpty(pwdNew)) {
				Util.tipToaskShort(this, "请输入新密码!");
				return;
			}
			if (Util.isStringEmpty(pwdNew0)) {
				Util.tipToaskShort(this, "请再次输入新密码!");
				return;
			}
			if( !CommonUtil.validPwd(pwdNew) ){
				Util.tipToaskShort(this, "新密码格式有误，请重新输入!");
				return;
			}
			if (!pwdNew.equals(pwdNew0)) {
				Util.tipToaskShort(this, "两次输入的新密码不一致，请重新输入!");
				return;
			}
			// A logged-in user's id takes priority over the uid passed in the intent.
			if (Finals.user != null) {
				mUid = Finals.user.getId();
			}

			action.passwd(mUid, pwdOld, pwdNew);

			break;

		case R.id.chk_change_pwd_show_hide_old:
			// A checked box passes `false` to `setPwdShowType` and an unchecked box passes `true`;
			// the new-password box below works the same way.
			if (mChkShowPwdOld.isChecked()) {
				Util.setPwdShowType(false, mEtOldPwd);
			} else {
				Util.setPwdShowType(true, mEtOldPwd);
			}
			break;
		case R.id.chk_change_pwd_show_hide_new:
			if (mChkShowPwdNew.isChecked()) {
				Util.setPwdShowType(false, mEtNewPwd);
			} else {
				Util.setPwdShowType(true, mEtNewPwd);
			}
			break;
		}
	}

	@Override
	protected void resume() {

	}

	@Override
	protected void stop() {

	}
}
