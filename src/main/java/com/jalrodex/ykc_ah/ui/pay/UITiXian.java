/*
 * Withdrawal screen that shows the withdrawable amount passed in the "can_withdraw" intent extra,
 * with the user's avatar and nickname, and takes an amount and a reason. The amount field is
 * clipped to two decimal places as it is typed. onClick routes the top-bar action id to tryRefund,
 * which validates the input, asks for confirmation and then calls PAction.accountRefund. A success
 * reply (what 100, arg1 10011) flags the account for refresh and shows a dialog whose button
 * closes the screen.
 */
package com.jalrodex.ykc_ah.ui.pay;

import android.app.AlertDialog;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melvetix.utils.TypeConvert;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.common.RefreshControll;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.models.entry.Response;
import com.jalrodex.ykc_ah.service.action.PAction;
import com.jalrodex.ykc_ah.ui.UIParent;
import com.jalrodex.ykc_ah.ui.interfaces.OnDialogBtnClick;
import com.jalrodex.ykc_ah.ui.pubView.CircleImageView;
import com.jalrodex.ykc_ah.ui.pubView.TopBarView;
import com.jalrodex.ykc_ah.util.Arith;
import com.jalrodex.ykc_ah.util.DialogUtil;
import com.jalrodex.ykc_ah.util.Util;

public class UITiXian extends UIParent implements View.OnClickListener {

    private TextView mTvCanWithdraw, mTvUserName;
    private EditText mEtWithdrawValue, mEtWithdrawReason;
    private CircleImageView mIvAvatar;

    /**
     * Raw string from the intent. It stays null when the extra is absent, and tryRefund then
     * treats it as "0".
     */
    private String mCanWithdrawValue;



    @Override
    protected void create() {
        setContentView(R.layout.activity_tixian);

        initView();
        initVariable();
    }


    private void initView() {
        topBarView = new TopBarView(this, findViewById(R.id.top_bar), getResources()
                .getString(R.string.tixian_title), "提交");
        topBarView.setActionTextColor(getResources().getColor(R.color.common_text_blue_color));
        mTvCanWithdraw = (TextView)findViewById(R.id.tv_withdraw_value);
        mIvAvatar = (CircleImageView)findViewById(R.id.iv_avatar);
        mTvUserName = (TextView)findViewById(R.id.tv_user_name);

        mEtWithdrawValue = (EditText)findViewById(R.id.et_withdraw_money);
        mEtWithdrawReason = (EditText)findViewById(R.id.et_withdraw_reason);

        mEtWithdrawValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Drops anything more than two digits after the first dot. For "12.345", posDot is
                // 2 and 2+3=5 is less than 6, so the text becomes "12.34" and the cursor moves to
                // the end. setText calls this watcher again, but the shortened text is within the
                // limit, so it does not change further.
                String temp = s.toString();
                if(temp.contains(".")){
                    int posDot = temp.indexOf(".");
                    if(posDot + 3 < temp.length()){
                        temp = temp.substring(0,posDot+3);
                        mEtWithdrawValue.setText(temp);
                        mEtWithdrawValue.setSelection(temp.length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void resume() {

    }

    @Override
    protected void stop() {

    }

    private void initVariable() {
        // Checks hasExtra before reading, so a missing extra leaves the field null instead of
        // overwriting it.
        if (getIntent() != null && getIntent().hasExtra("can_withdraw")){
            mCanWithdrawValue = getIntent().getStringExtra("can_withdraw");
        }
        if(!Util.isStringEmpty(mCanWithdrawValue)) {
            mTvCanWithdraw.setText(mCanWithdrawValue);
        }
        String imgUrl = Finals.user.getHeadImage();
        // The avatar is fetched only when a URL is present, passing the default avatar drawable
        // along with it.
        if(!Util.isStringEmpty(imgUrl)) {
            mIvAvatar.setImageBitmapFromHttp1(imgUrl, R.drawable.ic_user_avatar_default);
        }
        // Shows "未设置" when the nickname is empty.
        mTvUserName.setText(!Util.isStringEmpty(Finals.user.getNickName())? Finals.user.getNickName(): "未设置");

        // The action is created once here and is used both by the confirm callback in tryRefund
        // and by the cancel on message 99.
        action = new PAction(p_h);
    }

    @Override
    protected void responseJSONTaskMsg(Message msg) {
        super.responseJSONTaskMsg(msg);
        hideProgressDialog();
        final Response resp = (Response) msg.obj;
        // Replies other than what 100 go to the parent error handler. Under what 100, only arg1
        // 10011 acts, and other codes just hide the dialog.
        if(msg.what == 100){
            switch(msg.arg1) {
                case 10011:
                    RefreshControll.accountRefreshAction = 2;
                    DialogUtil.showTipDialog(this, "温馨提示", resp.message, new OnDialogBtnClick() {
                        @Override
                        public void onDialogBtnClick(View v, AlertDialog alertDialog) {
                            super.onDialogBtnClick(v, alertDialog);
                            alertDialog.dismiss();
                            finish();
                        }
                    },false);
                    break;
            }
        }else{
            super.responseErrorMsg(msg);
        }

    }

    @Override
    protected void responseErrorMsg(Message msg) {
        super.responseErrorMsg(msg);
        hideProgressDialog();
    }

    @Override
    protected void responseOtherMsg(Message msg) {
        switch (msg.what) {
            case 99: {
                if (action != null) {
                    action.canlce();
                }
            }
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_action:
                tryRefund();
                break;
            case R.id.top_back:
                finish();
                break;
        }
    }

    /**
     * Starts at the time the screen is created, so a tap within 3 s of opening is ignored. Each
     * ignored tap also resets the time, so tapping every 2 s never gets through; a tap counts only
     * after 3 s with no other tap.
     */
    private long lastClickMills = System.currentTimeMillis();

    private void tryRefund() {
        long nowMills = System.currentTimeMillis();
        if(nowMills - lastClickMills < 3000){
            lastClickMills = nowMills;
            return;
        }
        lastClickMills = nowMills;
        final String wantWithdraw = mEtWithdrawValue.getText().toString().trim();
        if(Util.isStringEmpty(wantWithdraw)){
            Util.tipToask(this, "提现金额不能为空");
            return;
        }
        // Rejects amounts of zero or less, such as "0" or "0.00".
        if(TypeConvert.toDouble(wantWithdraw)<=0){
            Util.tipToask(this, "提现金额不能为0");
            return;
        }

        // Arith.sub compares the available amount with the wanted amount. For example, available
        // "50.00" against wanted "60" gives -10, which is rejected; an equal amount gives 0 and
        // passes.
        double tempCanWithdraw = Arith.sub(mCanWithdrawValue == null ? "0" : mCanWithdrawValue, wantWithdraw);
        if(tempCanWithdraw < 0){
            Util.tipToask(this, "提现金额不能大于可提现金额");
            return;
        }
        String reason = mEtWithdrawReason.getText().toString().trim();
        // The reason must be at least 5 characters after trimming. "abcd" fails, while five
        // Chinese characters pass because length counts chars.
        if(Util.isStringEmpty(reason) || reason.length() < 5){
            Util.tipToask(this, "提现理由不能少于5个字符");
            return;
        }
        // The refund request is sent only from the confirm button's callback, so a cancelled
        // dialog sends nothing.
        String msg = "您申请提现" + wantWithdraw + "元,确认提现?";
        DialogUtil.showTipDialog(this, "提示", msg, new OnDialogBtnClick() {
            @Override
            public void onDialogBtnClick(View v, AlertDialog alertDialog) {
                super.onDialogBtnClick(v, alertDialog);
                alertDialog.dismiss();
                action.accountRefund(Finals.user.getId(), wantWithdraw);
            }
        },true);
    }
}
