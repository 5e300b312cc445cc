/*
 * Runs a sign-up screen. create() binds the phone, password and code fields and routes clicks to
 * onClick, which checks the input and asks a PAction built on p_h to send a code or to register.
 * Replies come back through responseJSONTaskMsg, keyed on msg.what and msg.arg1. A code reply
 * starts or restarts a TimeThread, which posts the remaining seconds to timeHandler, and that
 * handler relabels the send button. A register reply stores the returned user and opens the next
 * pages. destroy() halts the thread and empties timeHandler's queue so no countdown message
 * touches the views afterwards.
 */
package com.jalrodex.ykc_ah.ui.login;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.common.MyGlobal;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.fusion.MyApplication;
import com.jalrodex.ykc_ah.models.bean.User;
import com.jalrodex.ykc_ah.models.entry.Response;
import com.jalrodex.ykc_ah.new_view.activities.InputCarNoActivity;
import com.jalrodex.ykc_ah.new_view.activities.MainActivity;
import com.jalrodex.ykc_ah.service.action.PAction;
import com.jalrodex.ykc_ah.ui.UIParent;
import com.jalrodex.ykc_ah.ui.pubView.TopBarView;
import com.jalrodex.ykc_ah.util.CommonUtil;
import com.jalrodex.ykc_ah.util.DialogUtil;
import com.jalrodex.ykc_ah.util.TimeThread;
import com.jalrodex.ykc_ah.util.Util;
import com.melvetix.utils.UtilLog;

import java.util.UUID;

public class UIRegist extends UIParent implements View.OnClickListener{
	private EditText login_mobile, regist_pwd,regist_code;
	private TimeThread timeThread;
	private ImageView btnDel;
	private CheckBox login_procol_check,mChkShowPwd = null;
	private Button b_sendcode;
	private TextView login_register, login_procol,mTvTipNotReceivedCode = null;
	/**
	 * Created in create() with a random UUID string; the register click fills it with the phone
	 * number and password.
	 */
	private User user;
	/**
	 * Filled from Util.getTokenString() on each register attempt and handed to
	 * MyGlobal.setDeviceId only after a successful register, and only when it is not empty.
	 */
	private String mDeviceId = null;

	protected void create() {
		this.setContentView(R.layout.ui_regist);
		topBarView = new TopBarView(this,findViewById(R.id.top_bar), "注册",
				true, false);

		login_mobile = (EditText) findViewById(R.id.login_mobile);
		regist_pwd = (EditText) findViewById(R.id.regist_pwd);
		login_register = (TextView) findViewById(R.id.login_register);
		login_register.setOnClickListener(this);
		mChkShowPwd = (CheckBox)findViewById(R.id.chk_login_pwd_show_hide);
		b_sendcode=(Button)findViewById(R.id.b_sendcode);
		regist_code=(EditText)findViewById(R.id.regist_code);
		mTvTipNotReceivedCode = (TextView)findViewById(R.id.tv_lab_tip_received_code);
		btnDel = (ImageView) findViewById(R.id.delete_button);
		btnDel.setOnClickListener(this);

		b_sendcode.setOnClickListener(this);
		login_procol_check = (CheckBox) findViewById(R.id.login_procol_check);

		login_procol = (TextView) findViewById(R.id.login_procol);
		// 设置下划线
		login_procol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		login_procol.setOnClickListener(this);
		mChkShowPwd.setOnClickListener(this);
		login_mobile.addTextChangedListener(new TextChangeListener(btnDel));
		user=new User(UUID.randomUUID().toString());
		// The action reports through p_h, the same handler passed to showProgressDialog, so its
		// replies reach the response overrides below.
		action = new PAction(p_h);
	}

	protected void resume() {
	}

	protected void stop() {

	}

	/**
	 * The thread is halted and also interrupted so a sleeping countdown wakes up; nulling it lets
	 * the next code reply build a fresh one.
	 */
	public void destroy() {
		if (timeThread != null) {
			timeThread.halt();
			timeThread.interrupt();
			timeThread = null;
		}
		// Drops countdown messages already queued, so none relabels the button after destroy.
		timeHandler.removeCallbacksAndMessages(null);
	}

	// 线程消息处理
	@SuppressLint("HandlerLeak")
	Handler timeHandler = new Handler() {
		public void handleMessage(Message msg) {
			UtilLog.log(">>>>>>>>>>>", "timeHandler");
			// msg.obj must be a string of digits, or Long.parseLong throws.
			long second = Long.parseLong((String)msg.obj);
			if(second <= 0 && timeThread!=null){
				timeThread.halt();
			}
			UtilLog.log(">>>>>>>>>>>", ""+second);
			// Only exactly 0 restores and re-enables the button; for example, 5 shows "(5)s重新发送".
			if(second == 0){
				b_sendcode.setText("发送验证码");
				b_sendcode.setEnabled(true);
				b_sendcode.setSelected(false);
			}else{
				b_sendcode.setText("(" + second + ")s重新发送");
			}
			
		};
	};

	@Override
	protected void responseJSONTaskMsg(Message msg) {
		super.responseJSONTaskMsg(msg);
		Response res = (Response) msg.obj;
		// what 100 is the success branch, and arg1 says which request answered.
		if (msg.what == 100) {
			if(msg.arg1==10003){//注册
				// The countdown is flagged for reset before the screen moves on after registering.
				if (timeThread != null) {
					timeThread.isReset = true;
				}
	            //注册成功
				Toast.makeText(getApplicationContext(), res.message, Toast.LENGTH_SHORT).show();

				if (res != null) {
					Finals.user = res.user;
					if (MyApplication.getInstance() != null) 
					MyApplication.getInstance().saveObject("curr_user", Finals.user);
					if(!Util.isStringEmpty(mDeviceId)){
						MyGlobal.setDeviceId(mDeviceId);
					}
				}
				//保存用户登陆它数据
				if (MyApplication.getInstance() != null)
				MyApplication.getInstance().saveUserInfo(1, Finals.user.getId());
				MyGlobal.sIsSwitchUserType = true;
				// MainActivity is started before InputCarNoActivity, so the car number page is the
				// last one launched.
				jumpToPage(MainActivity.class, null, false);
				jumpToPage(InputCarNoActivity.class, null, true);
			} else if(msg.arg1==10006){//登录成功
				jumpToPage(MainActivity.class, null, true);
				finish();
			}else if(msg.arg1==10005){//验证码
				String message = res.message;
				Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
				// The first code reply creates the thread and later replies reuse it. If it has
				// finished (isDead), its flags are set back to running before reStart.
				if(timeThread == null){
					timeThread = new TimeThread(timeHandler);
					timeThread.start();
				}else{
					if(timeThread.isDead){
						timeThread.isStop = false;
						timeThread.isDead = false;
						timeThread.isRun = true;
					}
					timeThread.isReset = false;
					timeThread.reStart();
				}
			}
		} else {
			// Only a failed code send (what 102, arg1 10005) resets the counter and clears the
			// typed code; every other failure only re-enables the button. Both paths show
			// res.message.
			if (msg.what == 102 && msg.arg1== 10005) {//验证码发送失败
				resetCountZeroTimer();
				b_sendcode.setEnabled(true);
			} else {
				b_sendcode.setEnabled(true);
			}
			Util.tipToaskShort(this, res.message);
		}
		// Reached on every JSON reply, success or failure, so the dialog opened in onClick always
		// closes.
		hideProgressDialog();
	}
	
	@Override
	protected void responseOtherMsg(Message msg) {
		super.responseOtherMsg(msg);
		switch (msg.what) {
		// A message with what 99 cancels the pending request through the action.
		case 99:
			if (action != null)
				action.canlce();
			break;
		}
	}
	
	@Override
	protected void responseCancleMsg(Message msg) {
		super.responseCancleMsg(msg);
		hideProgressDialog();
	}
	@Override
	protected void responseErrorMsg(Message msg) {
		super.responseErrorMsg(msg);
		hideProgressDialog();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_action:
			DialogUtil.callPhone(this, null, null, null, null);
			break;
		case R.id.chk_login_pwd_show_hide:
			// The flag is inverted: a checked box passes false to show the password.
			if(mChkShowPwd.isChecked()){//显示密码
				Util.setPwdShowType(false, regist_pwd);
			}else{//密码隐藏
				Util.setPwdShowType(true, regist_pwd);
			}
			break;
		case R.id.b_sendcode:
			// Unlike the register path, this text is not trimmed, so leading or trailing spaces
			// fail the pattern.
			String phone=login_mobile.getText().toString();
			// String.matches needs the whole string to fit, so the number must be 1 followed by
			// ten digits. For example, "10000000000" passes and "+8610000000000" fails.
			String reg="1[0-9]{10}";
			if("".equals(phone)){
				Util.tipToaskShort(this, "手机号不能为空!");
				return;
			}
			if(!phone.matches(reg)){
				Util.tipToaskShort(this, "手机号有错误!");
				return;
			}
			
			if(phone != null && phone.length() != 11){
				Util.tipToaskShort(this, "手机号输入错误！");
				return;
			}
			if (mTvTipNotReceivedCode != null)
				mTvTipNotReceivedCode.setVisibility(View.VISIBLE);
			// The button stays disabled and selected until the countdown reaches zero or the send
			// fails.
			showProgressDialog("发送中...", true, p_h);
			action.sendCode(phone,"1");
			b_sendcode.setEnabled(false);
			b_sendcode.setSelected(true);
			this.hideSoftKeyboard();
			break;
		case R.id.login_procol:
			jumpToPage(UIProcalDetail.class, null, true, 1, false);
			break;
		case R.id.delete_button://清空手机号和密码
			// Clearing the phone text also fires TextChangeListener, which hides btnDel; the
			// explicit hide below covers the password field too.
			login_mobile.setText("");
			regist_pwd.setText("");
			btnDel.setVisibility(View.GONE);
			break;
		case R.id.top_back:
			finish();
			break;
		case R.id.login_register:
			// Holds the trimmed phone text; it is the account sent to register and stored through
			// setEmail.
			String mail = login_mobile.getText().toString().trim();
			String reg_mai = "1[0-9]{10}";
			if ("".equals(mail)) {
				Util.tipToaskShort(this, "手机号不能为空!");
				return;
			}
			if (!mail.matches(reg_mai)) {
				Util.tipToaskShort(this, "手机号有错误!");
				return;
			}
			String code=regist_code.getText().toString();
			if("".equals(code)){
				Util.tipToaskShort(this, "验证码不能为空!");
				return;
			}
			String pwd=regist_pwd.getText().toString().trim();
			if("".equals(pwd)){
				Util.tipToaskShort(this, "密码不能为空!");
				return;
			}
			if(!CommonUtil.validPwd(pwd)){
				Util.tipToaskShort(this, "密码格式有误，密码由6-16位数字和字母组成，区分大小写!");
				return;
			}
			// The keyboard is hidden before the agreement check, so it closes even when
			// registration is refused.
			Util.hideInput(this, regist_pwd);
			Util.hideInput(this, login_mobile);
			if (!login_procol_check.isChecked()) {
				Util.tipToaskShort(this, "您没有同意用户协议,不能注册!");
				return;
			}
			user.setEmail(mail);
			user.setPassword(pwd);
			showProgressDialog("注册中...",true,p_h);
			String sChannel = null;
			if (MyApplication.getInstance() != null) {
				sChannel = MyApplication.getInstance().getCurrChanel();
			}
			mDeviceId = Util.getTokenString();
			action.register(mail, pwd, code,sChannel,mDeviceId);
			
			break;
		default:
			break;
		}
	}

	// 输入框监听
	class TextChangeListener implements TextWatcher {
		/**
		 * Shown while the watched text has non-blank content and hidden otherwise; a null view
		 * makes the watcher do nothing.
		 */
		private View mViewDel;
		public TextChangeListener (View viewDel) {
			mViewDel = viewDel;
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			//判断处理
			if (mViewDel != null) {
				// Trimmed, so text made only of spaces counts as empty.
				String key = s.toString().trim();
				if (key != null && key.length() > 0) {
					mViewDel.setVisibility(View.VISIBLE);
				} else {
					mViewDel.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}

	/**
	 * 重置清零计时器
	 */
	private void resetCountZeroTimer(){
		// Flags the countdown thread for reset and clears the typed code; it is called when
		// sending a code fails.
		if (timeThread != null)
			timeThread.isReset = true;
		regist_code.setText("");
	}
}
