/*
 * Resets a forgotten password by phone: the user requests an SMS code, then submits that code with
 * a new password, which is sent as an MD5 digest. onClick checks the input and calls PAction,
 * which create() builds with p_h. Replies come back to responseJSONTaskMsg. A successful code
 * request starts or restarts the TimeThread countdown, and a successful reset opens the login
 * page. timeHandler takes each seconds value and relabels the send button, re-enabling it at zero.
 * destroy() halts the thread and drops queued handler messages.
 */
package com.jalrodex.ykc_ah.ui.personcenter;

import android.annotation.SuppressLint;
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
import com.jalrodex.ykc_ah.fusion.MyApplication;
import com.jalrodex.ykc_ah.models.entry.Response;
import com.jalrodex.ykc_ah.service.action.PAction;
import com.jalrodex.ykc_ah.ui.UIParent;
import com.jalrodex.ykc_ah.ui.login.UILogin;
import com.jalrodex.ykc_ah.ui.pubView.TopBarView;
import com.jalrodex.ykc_ah.util.CommonUtil;
import com.jalrodex.ykc_ah.util.DialogUtil;
import com.jalrodex.ykc_ah.util.MD5;
import com.jalrodex.ykc_ah.util.TimeThread;
import com.jalrodex.ykc_ah.util.Util;
import com.melvetix.utils.UtilLog;

public class UIForgetPwd extends UIParent implements View.OnClickListener {
    private EditText login_mobile;
    private Button b_sendcode;
    private EditText codeET;
    private ImageView btnDel;
    private TextView sureBtn;
    /**
     * Created on the first successful code request and reused for later ones; it stays null before
     * that and is set back to null in destroy().
     */
    private TimeThread timeThread;
    private EditText mEtNewPwd = null;
    private CheckBox mChkShowPwd = null;
    private TextView mTvTipNotReceivedCode = null;
    /**
     * Set true when a code request succeeds and false when it fails.
     */
    private boolean isHashGetCode = false;

    @Override
    protected void create() {
        setContentView(R.layout.pc_forgetpwd);
        initView();
        // action has to exist before any click arrives, because the send-code and submit branches
        // of onClick call it with no null check.
        action = new PAction(p_h);
    }

    private void initView() {
        topBarView = new TopBarView(this, findViewById(R.id.top_bar), getResources().getString(R.string.forgetpwd), true, false);
        login_mobile = (EditText) findViewById(R.id.login_mobile);
        b_sendcode = (Button) findViewById(R.id.b_sendcode);
        sureBtn = (TextView) findViewById(R.id.btn_pwd_change);

        codeET = (EditText) findViewById(R.id.regist_code);

        mEtNewPwd = (EditText) findViewById(R.id.regist_pwd);

        mTvTipNotReceivedCode = (TextView) findViewById(R.id.tv_lab_tip_received_code);
        mChkShowPwd = (CheckBox) findViewById(R.id.chk_login_pwd_show_hide);
        btnDel = (ImageView) findViewById(R.id.delete_button);
        btnDel.setOnClickListener(this);
        // The watcher shows the delete icon only while the trimmed phone text is non-empty.
        login_mobile.addTextChangedListener(new TextChangeListener(btnDel));
        b_sendcode.setOnClickListener(this);
        sureBtn.setOnClickListener(this);
        mChkShowPwd.setOnClickListener(this);
    }

    @Override
    protected void responseJSONTaskMsg(Message msg) {
        super.responseJSONTaskMsg(msg);
        hideProgressDialog();
        // Only what == 100 reaches the arg1 switch. Any other value resets the countdown, empties
        // the code field and re-enables the send button so the user can ask again.
        if (msg.what == 100) {
            switch (msg.arg1) {

                case 10005://获取短信验证码
                    Response rspGetCode = (Response) msg.obj;
                    if (rspGetCode.code == 100) {
                        String sendCodeMessage = rspGetCode.message;
                        Toast.makeText(getApplicationContext(), sendCodeMessage, 0).show();
                        isHashGetCode = true;
                        // The first success creates and starts the thread. A later success revives
                        // a finished thread by clearing isStop and isDead and setting isRun, then
                        // clears isReset and calls reStart() so the count begins again.
                        if (timeThread == null) {
                            timeThread = new TimeThread(timeHandler);
                            timeThread.start();
                        } else {
                            if (timeThread.isDead) {
                                timeThread.isStop = false;
                                timeThread.isDead = false;
                                timeThread.isRun = true;
                            }
                            timeThread.isReset = false;
                            timeThread.reStart();
                        }
                    } else {
                        // A failed code request ends the countdown through isReset, empties the
                        // code field and re-enables the button that onClick disabled.
                        resetCountZeroTimer();
                        isHashGetCode = false;
                        b_sendcode.setEnabled(true);
                    }
                    break;

                case 10057:
                    Response response = (Response) msg.obj;
                    // On code 100 the countdown is flagged to reset, a toast is shown and
                    // jumpToPage opens UILogin. Otherwise the server message is shown and the user
                    // stays on this screen.
                    if (response.code == 100) {
                        if (timeThread != null) {
                            timeThread.isReset = true;
                        }
                        Toast.makeText(this, "找回密码成功", Toast.LENGTH_LONG).show();
                        jumpToPage(UILogin.class, null, true);
                    } else {
                        Toast.makeText(this, response.message, Toast.LENGTH_LONG).show();
                    }
                    break;
            }
        } else {
            resetCountZeroTimer();
            b_sendcode.setEnabled(true);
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
            // Cancels the request in progress through PAction.canlce(). Every other message type
            // is ignored.
            case 99:// 取消网络请求
                if (action != null) {
                    action.canlce();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back://返回
                finish();
                break;
            case R.id.top_action:
                DialogUtil.callPhone(this, null, null, null, null);
                break;
            case R.id.delete_button:
                // Clears the phone and new-password fields but keeps the code field, then hides
                // the delete icon itself.
                login_mobile.setText("");
                mEtNewPwd.setText("");
                btnDel.setVisibility(View.GONE);
                break;
            case R.id.b_sendcode:
                String telNum = login_mobile.getText().toString();
                // The pattern needs a 1 followed by exactly ten digits. An 11-digit string that
                // starts with 1 passes; a 10-digit string or one starting with 2 fails.
                String reg1 = "1[0-9]{10}";
                if ("".equals(telNum)) {
                    Util.tipToaskShort(this, "手机号不能为空!");
                    return;
                }
                if (!telNum.matches(reg1)) {
                    Util.tipToaskShort(this, "手机号有错误!");
                    return;
                }
                if (telNum != null && telNum.length() != 11) {
                    Util.tipToaskShort(this, "手机号输入错误！");
                    return;
                }
                // No new request is sent once MyApplication.obtainUpdateSMSTimes reports 3 or
                // more. The soft keyboard is hidden in both branches.
                if (MyApplication.obtainUpdateSMSTimes(this) >= 3) {
                    Util.tipToaskShort(this, getResources().getString(R.string.forgetsmsmax));
                } else {
                    if (mTvTipNotReceivedCode != null) {
                        mTvTipNotReceivedCode.setVisibility(View.VISIBLE);
                    }
                    showProgressDialog("发送中...", true, p_h);
                    action.sendCode(telNum, "2");
                    // The button stays disabled and selected until a failure reply re-enables it
                    // or timeHandler sees zero seconds.
                    b_sendcode.setEnabled(false);
                    b_sendcode.setSelected(true);
                }
                hideSoftKeyboard();
                break;
            case R.id.btn_pwd_change:

                // Checks run in order: code present, password present, then CommonUtil.validPwd.
                // The first check that fails shows a toast and stops.
                String code = codeET.getText().toString();
                if (Util.isStringEmpty(code)) {
                    Util.tipToaskShort(this, "请输入验证码!");
                    return;
                }
                String newpwd = mEtNewPwd.getText().toString();
                if (Util.isStringEmpty(newpwd)) {
                    Util.tipToaskShort(this, "请输入新密码!");
                    return;
                }
                if (!CommonUtil.validPwd(newpwd)) {
                    Util.tipToaskShort(this, "密码格式有误，密码由6-16位数字和字母组成，区分大小写!");
                    return;
                }
                showProgressDialog("提交中...", true, p_h);
                // The phone and code are read from their fields again here. The password is sent
                // only as the result of MD5.getMD5ofStr.
                action.updatePwdByPhone(login_mobile.getText().toString(), codeET.getText().toString(), new MD5().getMD5ofStr(newpwd));
                break;
            case R.id.chk_login_pwd_show_hide:
                // The checkbox state after the click decides which flag is passed to
                // Util.setPwdShowType for the password field.
                if (mChkShowPwd.isChecked()) {
                    Util.setPwdShowType(false, mEtNewPwd);
                } else {
                    Util.setPwdShowType(true, mEtNewPwd);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Handles messages on the main thread, so it may change b_sendcode. msg.obj must be a String
     * holding a whole number, or parseLong throws.
     */
    @SuppressLint("HandlerLeak")
    Handler timeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            UtilLog.log(">>>>>>>>>>>", "timeHandler");
            long seconds = Long.parseLong((String) msg.obj);
            // The thread is halted once the count is zero or below. Only exactly 0 restores the
            // label, enabled state and selection; for example, 5 shows the label "(5)s重新发送".
            if (seconds <= 0 && timeThread != null) {
                timeThread.halt();
            }
            UtilLog.log(">>>>>>>>>>>", seconds + "");
            if (seconds == 0) {
                b_sendcode.setText("发送验证码");
                b_sendcode.setEnabled(true);
                b_sendcode.setSelected(false);
            } else {
                b_sendcode.setText("(" + seconds + ")s重新发送");
            }
        }
    };

    @Override
    protected void resume() {
    }

    @Override
    protected void stop() {
    }

    @Override
    public void destroy() {
        // Halts and interrupts the thread, drops the reference, then removes queued messages so no
        // countdown update reaches the button after teardown.
        if (timeThread != null) {
            timeThread.halt();
            timeThread.interrupt();
            timeThread = null;
        }
        timeHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Flags any existing countdown thread to reset and empties the code field.
     */
    private void resetCountZeroTimer() {
        if (timeThread != null) {
            timeThread.isReset = true;
        }
        codeET.setText("");
    }


    /**
     * Shows or hides a given view according to the watched text. Only onTextChanged does any work.
     */
    class TextChangeListener implements TextWatcher {
        private View mViewDel;

        public TextChangeListener(View viewDel) {
            mViewDel = viewDel;
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void afterTextChanged(Editable s) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (mViewDel != null) {
                String key = s.toString().trim();
                // Whitespace-only input counts as empty after trim, so a field holding only spaces
                // hides the icon.
                if (key == null || key.length() <= 0) {
                    mViewDel.setVisibility(View.GONE);
                } else {
                    mViewDel.setVisibility(View.VISIBLE);
                }
            }

        }
    }// class TextChangeListener

}
