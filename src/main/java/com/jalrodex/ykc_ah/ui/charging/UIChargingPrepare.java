/*
 * Prepares a charging session for one pile. The intent supplies the pile number, either directly
 * or from a ChargeStatusBean, along with an optional PileBean and a QR-code source flag. initData
 * loads the pile from PAction when no PileBean was passed. Once the pile is known, it either uses
 * the passed status bean or requests the record status for the current user. Replies are
 * dispatched by arg1 in responseJSONTaskMsg. A failed status request with arg1 20002 reschedules
 * the query through a Handler, and onDestroy removes that pending runnable. While mIsLoading is
 * set, neither back path calls finish.
 */
package com.jalrodex.ykc_ah.ui.charging;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.models.bean.PileBean;
import com.jalrodex.ykc_ah.models.entry.Response;
import com.jalrodex.ykc_ah.new_model.beans.ChargeStatusBean;
import com.jalrodex.ykc_ah.new_view.activities.MainActivity;
import com.jalrodex.ykc_ah.service.action.PAction;
import com.jalrodex.ykc_ah.ui.UIParentLocation;
import com.jalrodex.ykc_ah.ui.interfaces.OnDialogBtnClick;
import com.jalrodex.ykc_ah.ui.pubView.TopBarView;
import com.jalrodex.ykc_ah.util.DialogUtil;
import com.jalrodex.ykc_ah.util.Util;

/**
 * 充电准备页面
 */
public class UIChargingPrepare extends UIParentLocation implements View.OnClickListener {

    private static final String TAG = "UIChargingPrepare";

    private Button mBtnStart = null;
    private String mPileNumber;
    private RelativeLayout mRyTop;
    private Runnable mRunnableTask;
    private Handler mHandlerTask;
    /**
     * With 0, each failed status query reposts the retry with no delay, so it runs on the next
     * message loop pass.
     */
    private long mDelayTime = 0;
    private ChargeStatusBean beanRecordStatus;

    private PileBean mPileBean;

    /**
     * Defaults to "auth". tryStartCharging switches it to "charge" only for trade status "6", and
     * a 104 error for 20004 resets it.
     */
    private String mCmd = "auth";
    private boolean mIsCharging = false;
    /**
     * Stays "1" when the intent has no from_qrcode extra.
     */
    private String mFromQrCode = "1";
    private boolean mHasCharged = false;
    private boolean mIsLoading = false;
    private int mPileType = 0;

    @Override
    protected void create() {

        setContentView(R.layout.ui_charging_prepare);

        init();
    }

    @Override
    protected void resume() {

    }

    @Override
    protected void pause() {
        // Stops the location updates provided by UIParentLocation whenever the page leaves the
        // foreground.
        stopLocation();
    }

    @Override
    protected void stop() {

    }

    @Override
    protected void onDestroy() {
        // Removes any queued status retry so it does not fire after the page is destroyed.
        if (mHandlerTask != null && mRunnableTask != null) {
            mHandlerTask.removeCallbacks(mRunnableTask);
        }
        super.onDestroy();
    }

    private void init() {

        getIntentInfo();

        initViews();

        initData();
    }

    private void getIntentInfo() {

        if (getIntent().hasExtra("record_status")) {
            // The extra must be a ChargeStatusBean. If its trade status is null, every equals
            // check below is false and mIsLoading stays false.
            beanRecordStatus = (ChargeStatusBean) getIntent().getSerializableExtra("record_status");

            String status = beanRecordStatus.getTradeStatus();

            // Only these six statuses lock the back paths; for example, "3" or "7" leave
            // mIsLoading false.
            if ("1".equals(status)
                    || "2".equals(status)
                    || "4".equals(status)
                    || "5".equals(status)
                    || "6".equals(status)
                    || "8".equals(status)
                    ) {
                mIsLoading = true;
            }
        }

        // An explicit pile_number takes precedence over the bean's number. With neither,
        // mPileNumber stays null and getPile requests with null.
        if (getIntent().hasExtra("pile_number")) {
            mPileNumber = getIntent().getStringExtra("pile_number");
        } else if(beanRecordStatus != null && !Util.isStringEmpty(beanRecordStatus.getPileNumber())){
            mPileNumber = beanRecordStatus.getPileNumber();
        }

        if (getIntent().hasExtra("pile_bean")) {
            mPileBean = (PileBean) getIntent().getSerializableExtra("pile_bean");
        }

        if (getIntent().hasExtra("from_qrcode")) {
            mFromQrCode = getIntent().getStringExtra("from_qrcode");
        }
    }

    private void initViews() {

        topBarView = new TopBarView(this, findViewById(R.id.top_bar),
                getResources().getString(R.string.title_charging), false);

        topBarView.setActionTitle("充电说明");

        mRyTop = (RelativeLayout) findViewById(R.id.ry_top_charge);
        mBtnStart = (Button) findViewById(R.id.btn_start_charge);
        mBtnStart.setOnClickListener(this);

        reLayoutViews();
    }

    private void reLayoutViews() {


        int heightScreen = Util.getScreenHeight(this);
        // Worked example: on a 1080x1920 screen, the button is 378px square. If dip2px returns
        // 144, the top area is 0.75 × 1776 = 1332px tall.
        int btnWidth = (int) (Util.getScreenWidth(this) * 0.35);

        ViewGroup.LayoutParams lp = mRyTop.getLayoutParams();
        int topBarHeight = Util.dip2px(this, 48);
        int ryTopHeight = heightScreen - topBarHeight;
        lp.height = (int) (ryTopHeight * 0.75);
        mRyTop.setLayoutParams(lp);

        lp = mBtnStart.getLayoutParams();
        lp.width = btnWidth;
        lp.height = btnWidth;
        mBtnStart.setLayoutParams(lp);
    }

    @Override
    public void onClick(View v) {

        // Clicks are handled only when Util.isFastClick returns false.
        if (!Util.isFastClick()) {

            switch (v.getId()) {
                case R.id.btn_start_charge:
                    DialogUtil.showTipDialog(this, "提示", "确认充电枪已经连接,点确定开始充电", new OnDialogBtnClick() {
                        @Override
                        public void onDialogBtnClick(View v, AlertDialog alertDialog) {
                            super.onDialogBtnClick(v, alertDialog);
                            alertDialog.dismiss();
                            // Runs only after the user confirms in the dialog.
                            tryStartCharging();
                        }
                    }, true);
                    break;
                case R.id.top_back:
                    // While loading, the back button is ignored.
                    if (mIsLoading) {
                        return;
                    }
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    private void initData() {

        action = new PAction(p_h);

        if (mPileBean == null) {
            getPile();
        } else {
            updatePileInfo();
            updateRecordStatus();
        }

    }

    private void getPile() {

        if (action == null) {
            action = new PAction(p_h);
        }

        showProgressDialog("", false, p_h);
        action.getPile(mPileNumber);
    }

    private void tryStartCharging() {

        // Requires beanRecordStatus to be non-null, set either from the intent or by a 20002
        // reply.
        String status = beanRecordStatus.getTradeStatus();
        if ("6".equals(status)) {
            mCmd = "charge";
        } else {
            mCmd = "auth";
        }

        sendCmd(false);
    }

    private void updateRecordInfo() {

    }

    private void sendCmd(boolean isShowProgress) {

    }

    @Override
    protected void responseJSONTaskMsg(Message msg) {

        super.responseJSONTaskMsg(msg);

        hideProgressDialog();

        if (msg.what == 100) {

            Response response = (Response) msg.obj;

            // 20002 stores the status bean, 20004 refreshes the status without a dialog, and 20005
            // stores the pile and then moves on to the status.
            if (msg.arg1 == 20002) {
                beanRecordStatus = response.beanRecordStatus;
                updateRecordInfo();

            } else if (msg.arg1 == 20004) {
                getRecordStatus(false);
            } else if (msg.arg1 == 20005) {
                mPileBean = response.pileBean;
                updatePileInfo();
                updateRecordStatus();
            }
        } else {
            // Only arg1 20004 is handled here. 104 shows a toast and resets the command, 107 shows
            // a toast and returns to MainActivity, and any other what shows a dialog whose button
            // closes the page. Other arg1 values go to the parent's error handling.
            final Response response = (Response) msg.obj;
            if (msg.arg1 == 20004) {

                if (msg.what == 104) {

                    if (msg.arg1 == 20004) {
                        Util.tipToask(this, response.message);
                        mCmd = "auth";
                    }
                } else if (msg.what == 107) {

                    if (msg.arg1 == 20004) {
                        Util.tipToask(this, response.message);
                        jumpToPage(MainActivity.class, null, true);
                    }
                } else {

                    String strMsg = response.message;
                    if (Util.isStringEmpty(strMsg)) {
                        // Fallback text when the server sends an empty message.
                        strMsg = "异常信息";
                    }
                    if (msg.arg1 == 20004) {

                        DialogUtil.showTipDialog(this, "提示", strMsg, new OnDialogBtnClick() {
                            @Override
                            public void onDialogBtnClick(View v, AlertDialog alertDialog) {
                                super.onDialogBtnClick(v, alertDialog);
                                alertDialog.dismiss();
                                finish();
                            }
                        }, false);
                    }
                }
            } else {
                super.responseErrorMsg(msg);
            }
        }
    }

    @Override
    protected void responseErrorMsg(Message msg) {

        hideProgressDialog();

        // A failed 20002 status request schedules another query instead of reporting the error, so
        // it repeats after every failure.
        if (msg.arg1 == 20002) {
            startDelayTask();
        } else {
            super.responseErrorMsg(msg);
        }
    }

    @Override
    protected void responseOtherMsg(Message msg) {

        super.responseOtherMsg(msg);

        switch (msg.what) {
            default:
                break;
        }
    }

    private void getRecordStatus(boolean isShowProgressDialog) {

        if (isShowProgressDialog) {
            showProgressDialog("", false, p_h);
        }
        // With no logged-in user, no request is sent, so no reply arrives and no retry is
        // scheduled.
        if (Finals.user != null) {
            action.getRecordStatus(Finals.user.getId(), mPileNumber, null);
        }
    }

    private void startDelayTask() {

        if (mHandlerTask == null) {
            mHandlerTask = new Handler();
        }

        if (mRunnableTask == null) {
            // Created once and reused; each call to startDelayTask posts the same runnable again.
            mRunnableTask = new Runnable() {
                @Override
                public void run() {
                    getRecordStatus(false);
                }
            };
        }

        if (mHandlerTask != null && mRunnableTask != null) {
            mHandlerTask.postDelayed(mRunnableTask, mDelayTime);
        }
    }

    private void updateChargeInfo() {

    }

    private void updatePileInfo() {

    }

    private void updateRecordStatus() {

        // With no status bean yet, it fetches one behind a progress dialog.
        if (beanRecordStatus == null) {
            getRecordStatus(true);
        } else {
            updateRecordInfo();
        }
    }

    @Override
    protected boolean keyBack() {

        boolean back = true;
        // While loading, the page is not finished and true is returned without consulting the
        // parent.
        if (!mIsLoading) {
            finish();

            back = super.keyBack();
        }

        return back;
    }
}
