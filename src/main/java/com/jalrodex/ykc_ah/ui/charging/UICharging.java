/*
 * Drives one charging session for a pile: reads the pile number, an optional status bean and a QR
 * flag from the intent, loads the pile through PAction, then polls the order status and redraws
 * the screen for each trade status. Start, stop and pay taps become command strings sent with the
 * user id, pile number and trade sequence. Replies come back to responseJSONTaskMsg keyed by
 * msg.arg1: 20005 pile info, 20002 status and 20004 command result. Statuses still in progress
 * re-post one shared delayed poll, finished or failed ones let it lapse, and destroy removes it.
 * Ads are fetched separately and shown through onGetAdSuccess.
 */
package com.jalrodex.ykc_ah.ui.charging;

import android.app.AlertDialog;
import android.graphics.Bitmap.Config;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.common.CAR_STATUS;
import com.jalrodex.ykc_ah.common.MyGlobal;
import com.jalrodex.ykc_ah.common.PermissionsUtil;
import com.jalrodex.ykc_ah.common.RefreshControll;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.models.bean.PileBean;
import com.jalrodex.ykc_ah.models.entry.Response;
import com.jalrodex.ykc_ah.new_model.beans.AdBean;
import com.jalrodex.ykc_ah.new_model.beans.ChargeStatusBean;
import com.jalrodex.ykc_ah.new_model.beans.GetAdBean;
import com.jalrodex.ykc_ah.new_presenter.GetAdPresenter;
import com.jalrodex.ykc_ah.new_view.activities.BindCarAddActivity;
import com.jalrodex.ykc_ah.new_view.activities.MainActivity;
import com.jalrodex.ykc_ah.new_view.interfaces.IGetAdView;
import com.jalrodex.ykc_ah.service.action.PAction;
import com.jalrodex.ykc_ah.ui.UIParentLocation;
import com.jalrodex.ykc_ah.ui.interfaces.OnDialogBtnClick;
import com.jalrodex.ykc_ah.ui.login.UILogin;
import com.jalrodex.ykc_ah.ui.login.UIProcalDetail;
import com.jalrodex.ykc_ah.ui.main.UIAction;
import com.jalrodex.ykc_ah.ui.pay.UIPay;
import com.jalrodex.ykc_ah.ui.personcenter.UIHelpDetail;
import com.jalrodex.ykc_ah.ui.pubView.ChargeBatteryView;
import com.jalrodex.ykc_ah.ui.pubView.TopBarView;
import com.jalrodex.ykc_ah.util.DialogUtil;
import com.jalrodex.ykc_ah.util.TimeUtil;
import com.jalrodex.ykc_ah.util.Util;

import java.util.ArrayList;

/**
 * 说明: 充电界面 包括: 充电. 充电结束. 充电完成.
 */
public class UICharging extends UIParentLocation implements
        OnClickListener, IGetAdView {

    private static final String TAG = "UICharging";
    /**
     * Pre-charge area, visible before charging starts and again after it ends, and hidden by
     * showPrepare(false) while status 5 or 7 is shown.
     */
    private ScrollView mSwPrepare;

    /** 充电状态布局 */
    private RelativeLayout mRlChargingState;
    /** 充电状态显示 */
    private ImageView mIvChargingLoading = null;
    /**
     * Text inside the bottom loading layout, set to the settling text when a stop is sent or
     * status 8 arrives.
     */
    private TextView mTvChargingState = null;
    /** 充电状态View */
    private ChargeBatteryView mCbvChargingState;

    /**
     * SOC figure, used only for pile type "1"; it shows "0" when the status has no SOC.
     */
    private TextView Precent = null;
    private TextView mTvLabHasCharged = null;
    /**
     * For pile type "1" this holds the remaining time, converted from minutes by
     * TimeUtil.getTimeFromMin.
     */
    private TextView mTvHasCharged = null;
    /**
     * Charged hours and minutes, filled only for pile type "2".
     */
    private TextView mTvChargedHour, mTvChargedMin = null;
    /**已充电量*/
    private TextView mTvVolt = null;
    /**
     * Round start button; setStartButton drives its enabled state, and reLayoutViews sizes it to
     * fit inside mIvYuanBig.
     */
    private Button mBtnStart = null;
    /**
     * Ring behind the start button; it switches between an animated loading drawable and a static
     * shape as the button is disabled or enabled.
     */
    private ImageView mIvYuanBig = null;
    private TextView mTvChargedime, mTvMoneyLeft = null;
    private TextView mTvStart, mTvPileNo = null;
    private TextView mTvChargedMoney, mTvChargeVA = null;
    private TextView mTvPileNumber, mTvPileParkNumber = null;
    private TextView mTvParkNumber, mTvService = null;
    /**
     * mLyStart wraps the bottom settling spinner; mLyJiaoliu is shown for piles whose type is not
     * "1".
     */
    private LinearLayout mLyStart, mLyJiaoliu = null;
    /**
     * Shown only for pile type "1", where it holds the SOC percentage.
     */
    private RelativeLayout mRyZhiliu;

    /**
     * The pay button is shown only when the bottom buttons are visible and the user has permission
     * "12" or "21".
     */
    private Button mBtnPay, mBtnChargingEnd;
    /**
     * Agreement checkbox; tryStartCharging sends nothing unless it is checked.
     */
    private CheckBox mChkCharge;
    private RelativeLayout mRyTop;
    private TextView mTvProcol;
    private ImageView mIvLogo;
    /**
     * 图像加载配置
     */
    private DisplayImageOptions mImgOptions;

    /** 延迟执行任务 */
    private Handler mHandlerTask;
    /**
     * A single Runnable, created on the first startDelayTask call and reused, that queries the
     * status without a progress dialog.
     */
    private Runnable mRunnableTask;
    /**
     * 5 s until a status branch sets it, so a retry before that does not run at once.
     */
    private long mDelayTime = 5 * 1000;
    /**
     * Command that sendCmd sends: "auth", "charge", "stop", or empty, in which case sendCmd does
     * nothing. updateRecordInfo clears it at the start of each pass, so a command is never resent
     * by accident.
     */
    private String mCmd = "auth";
    /**
     * Becomes true once status 5, 7 or 8 is seen. It separates a session that really charged
     * (status 10 opens the record details, status 9 shows the delayed-settlement dialog) from a
     * pile that never started.
     */
    private boolean mIsCharging = false;
    /**
     * Set once the status reports a positive SOC or remaining time. While false the charging poll
     * runs every 5 s; after that it uses MyGlobal.sChargingRefresh. Status 9 and the ended
     * statuses reset it.
     */
    private boolean mHasGetChargeData = false;
    /**
     * Passed as the last argument of every charge command; stays "1" unless the intent carries
     * from_qrcode.
     */
    private String mFromQrCode = "1";
    /**
     * Set when status 10 is handled after charging, so later ended statuses skip their whole
     * branch and the record details page opens only once.
     */
    private boolean mHasCharged = false;

    /**
     * Pile details from the 20005 reply. The class sets nothing else into this field, so initData
     * reaches getPile when it runs from create.
     */
    private PileBean mPileBean;
    /** 电桩桩号 */
    private String mPileNumber;
    /**
     * 0 for pile type "1" and 1 for any other type; passed to the battery view's checkAnimation.
     */
    private int mPileType = 0;
    /**
     * Guards startTopAnimation, so repeated disabled states do not restart the ring animation.
     */
    private boolean mIsAnimation = false;
    /**
     * Latest order status, taken from the record_status extra or from each 20002 reply. Its trade
     * sequence goes with every command, and its trade status picks the branch in updateRecordInfo.
     */
    private ChargeStatusBean beanRecordStatus;
    /**
     * Set when the user leaves with back, so a late status 10 does not open the record details
     * page over a closed screen.
     */
    private boolean isFinished = false;

    /**
     * Pre-charge ad frame. Its close button hides it with INVISIBLE, which keeps its space, while
     * the charging ad below uses GONE and collapses.
     */
    private FrameLayout mFyAd;
    /** 充电广告 */
    private ImageView mIvAd;
    /** 充电广告图片路径、链接和标题 */
    private String adImage, adUrl, adTitle;

    private FrameLayout mFyAd1;
    /** 充电中广告 */
    private ImageView mIvAd1;
    /** 充电中广告图片路径、链接和标题 */
    private String adImage1, adUrl1, adTitle1;

    /**
     * Image options decode in RGB_565 and cache only on disk; they serve the ad images and the
     * pile logo.
     */
    @Override
    protected void create() {
        setContentView(R.layout.ui_charging);
        mImgOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Config.RGB_565).cacheInMemory(false)
                .cacheOnDisk(true).considerExifParams(true).build();
        init();
    }

    /**
     * Location updates run only while the screen is in the foreground: resume starts them and
     * pause stops them.
     */
    @Override
    protected void resume() {
        startLocation();
    }

    @Override
    protected void pause() {
        stopLocation();
    }

    @Override
    protected void stop() {

    }

    /**
     * The pending status poll is removed first, so getRecordStatus never fires after the screen is
     * destroyed.
     */
    @Override
    public void destroy() {
        // 关闭界面时停止轮询
        if (mHandlerTask != null) {
            mHandlerTask.removeCallbacks(mRunnableTask);
        }
        super.destroy();
    }

    /**
     * getIntentInfo must run before initData, because getPile sends mPileNumber. initViews must
     * also come first, because pile and status updates write into the views. The ad request runs
     * independently and fills in on its own callback.
     */
    private void init() {
        getAd();
        getIntentInfo();
        initViews();
        initData();
    }

    /**
     * The presenter reports back through IGetAdView, and onGetAdSuccess then reads the ads from
     * MyGlobal.
     */
    private void getAd() {
        GetAdPresenter presenter = new GetAdPresenter(this, this);
        presenter.getAd();
    }

    /**
     * Sizes the top area to 75% of the screen height less 48 dp, and the start ring to 40% of the
     * screen width. For example, on a 1080x1920 px screen at density 3: height 1920-144=1776, top
     * area 1332 px, ring 432 px, and button 432-54=378 px.
     */
    private void reLayoutViews() {
        int height = Util.getScreenHeight(UICharging.this);
        //圆形区域宽度为屏幕宽度的40%
        int width = (int) (Util.getScreenWidth(UICharging.this) * 0.4);
        ViewGroup.LayoutParams lp = mRyTop.getLayoutParams();
        height = height - Util.dip2px(UICharging.this, 48);
        lp.height = (int) (height * 0.75);
        mRyTop.setLayoutParams(lp);

        lp = mIvYuanBig.getLayoutParams();
        lp.width = width;
        lp.height = width;
        mIvYuanBig.setLayoutParams(lp);

        lp = mBtnStart.getLayoutParams();
        lp.width = width - Util.dip2px(UICharging.this, 18);
        lp.height = lp.width;
        mBtnStart.setLayoutParams(lp);
    }

    /**
     * Reads three extras. record_status seeds beanRecordStatus, so the first status pass can run
     * without a request. pile_number picks the pile. from_qrcode overrides the default "1".
     */
    private void getIntentInfo() {
        if (getIntent().hasExtra("record_status")) {
            beanRecordStatus = (ChargeStatusBean) getIntent().getSerializableExtra(
                    "record_status");
            String status = beanRecordStatus.getTradeStatus();
            // 各状态暂无额外处理
            if ("1".equals(status)) {
            } else if ("2".equals(status)) {
            } else if ("4".equals(status)) {
            } else if ("5".equals(status)) {
            } else if ("6".equals(status)) {
            } else if ("8".equals(status)) {
            }
        }
        // An explicit pile_number extra wins; otherwise the pile number carried by the status bean
        // is used.
        if (getIntent().hasExtra("pile_number")) {
            mPileNumber = getIntent().getStringExtra("pile_number");
        } else {
            if (!Util.isStringEmpty(beanRecordStatus.getPileNumber())) {
                mPileNumber = beanRecordStatus.getPileNumber();
            }
        }
        if (getIntent().hasExtra("from_qrcode")) {
            mFromQrCode = getIntent().getStringExtra("from_qrcode");
        }
    }

    /**
     * 初始化所有控件
     */
    private void initViews() {
        // The title starts as the generic charging title, and updatePileInfo replaces it with the
        // pile name.
        topBarView = new TopBarView(this, findViewById(R.id.top_bar),
                getResources().getString(R.string.title_charging), false);
        mSwPrepare = (ScrollView) findViewById(R.id.sw_prepare);
        mRlChargingState = (RelativeLayout) findViewById(R.id.rl_charging_state);
        mIvChargingLoading = (ImageView) findViewById(R.id.iv_charging_loading);
        mTvChargingState = (TextView) findViewById(R.id.tv_charging_state);
        mRyTop = (RelativeLayout) findViewById(R.id.ry_top_charge);
        mBtnStart = (Button) findViewById(R.id.btn_start_charge);
        mBtnStart.setOnClickListener(this);
        mTvStart = (TextView) findViewById(R.id.tv_start_charge);
        mTvPileNo = (TextView) findViewById(R.id.tv_pile_no);
        mIvYuanBig = (ImageView) findViewById(R.id.iv_yuan_big);
        mBtnChargingEnd = (Button) findViewById(R.id.btn_charging_end);
        mBtnChargingEnd.setOnClickListener(this);
        mTvHasCharged = (TextView) findViewById(R.id.tv_charging_has_charged);
        Precent = (TextView) findViewById(R.id.tv_charging_has_charged_precent);
        mTvChargeVA = (TextView) findViewById(R.id.tv_charging_pile_VA);
        mTvLabHasCharged = (TextView) findViewById(R.id.tv_lable_charging_has_charged);
        mTvVolt = (TextView) findViewById(R.id.tv_charging_volt);
        mTvChargedime = (TextView) findViewById(R.id.tv_charging_time);
        mTvChargedMoney = (TextView) findViewById(R.id.tv_charging_money);
        mTvMoneyLeft = (TextView) findViewById(R.id.tv_charging_money_left);
        mTvPileNumber = (TextView) findViewById(R.id.tv_charging_pile_number);
        mTvPileParkNumber = (TextView) findViewById(R.id.tv_charging_pile_park_number);
        mTvParkNumber = (TextView) findViewById(R.id.tv_charging_park_no);
        mTvService = (TextView) findViewById(R.id.tv_charging_service);
        mLyJiaoliu = (LinearLayout) findViewById(R.id.ly_zhiliue);
        mRyZhiliu = (RelativeLayout) findViewById(R.id.rl_charging_has_charged_precent);
        mTvChargedHour = (TextView) findViewById(R.id.tv_charged_hour);
        mTvChargedMin = (TextView) findViewById(R.id.tv_charged_min);
        mLyStart = (LinearLayout) findViewById(R.id.ly_charging_start);
        mChkCharge = (CheckBox) findViewById(R.id.chk_charge_protol);
        mTvProcol = (TextView) findViewById(R.id.login_procol);
        mIvLogo = (ImageView) findViewById(R.id.iv_station_item_logo);
        mImgOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Config.RGB_565).cacheInMemory(false)
                .cacheOnDisk(true).considerExifParams(true).build();

        // Also binds mCbvChargingState, so it must run before any status handling calls the
        // battery view.
        reMeasureCbv();
        mBtnPay = (Button) findViewById(R.id.btn_repay);
        mBtnPay.setOnClickListener(this);
        // Both bottom buttons start visible; status branches hide them again when charging has not
        // started or has ended.
        showBottomButtons(true);
        reLayoutViews();
        mTvProcol.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToPage(UIProcalDetail.class, null, true, 1, false);
            }
        });
        mFyAd = (FrameLayout) findViewById(R.id.fy_charge_ad);
        mIvAd = (ImageView) findViewById(R.id.iv_charge_ad);
        mIvAd.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps on an ad without a link do nothing; otherwise the link and title open in
                // UIAction.
                if (!Util.isStringEmpty(adUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("contentUrl", adUrl);
                    bundle.putString("title", adTitle);
                    jumpToPage(UIAction.class, bundle, false);
                }
            }
        });
        ImageView ivDel = (ImageView) findViewById(R.id.iv_ad_del);
        ivDel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // INVISIBLE keeps the frame's space, so the layout below does not move.
                mFyAd.setVisibility(View.INVISIBLE);
            }
        });
        mFyAd1 = (FrameLayout) findViewById(R.id.fy_charge_ad1);
        mIvAd1 = (ImageView) findViewById(R.id.iv_charge_ad1);
        mIvAd1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Util.isStringEmpty(adUrl1)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("contentUrl", adUrl1);
                    bundle.putString("title", adTitle1);
                    jumpToPage(UIAction.class, bundle, false);
                }
            }
        });
        ImageView ivDel1 = (ImageView) findViewById(R.id.iv_ad_del1);
        ivDel1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // GONE collapses the charging ad frame entirely.
                mFyAd1.setVisibility(View.GONE);
            }
        });
        adjustAdUIs();
    }

    //调整广告的大小
    private void adjustAdUIs() {
        int width = Util.getScreenWidth(UICharging.this);
        ViewGroup.LayoutParams lp = mFyAd.getLayoutParams();
        lp.width = width;
        lp.height = (int) (width / 4.5);
        mFyAd.setLayoutParams(lp);

        lp = mFyAd1.getLayoutParams();
        lp.width = width;
        lp.height = (int) (width / 7.5);
        mFyAd1.setLayoutParams(lp);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before any branch runs, which keeps a double tap from
        // sending two commands.
        if (Util.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.top_action:

                Bundle bundle = new Bundle();
                bundle.putInt("help_type", 3);
                jumpToPage(UIHelpDetail.class, bundle, false);
                break;
            case R.id.top_back:
                isFinished = true;
                finish();
                break;
            case R.id.btn_start_charge:
                // 开始充电--启动充电
                CAR_STATUS status = MyGlobal.getCarStatus();
                // Only a fully bound car goes straight to the start attempt. Otherwise a dialog
                // offers binding, and its second choice still calls tryStartCharging, so binding
                // is optional.
                if (status == CAR_STATUS.ALL_BIND) {//车辆已全部绑定
                    tryStartCharging();
                } else {
                    DialogUtil.showTipDialog(this, "提示", "尚未绑定车辆，是否前往绑定", new OnDialogBtnClick() {
                        @Override
                        public void onDialogBtnClick(View v, AlertDialog alertDialog) {
                            super.onDialogBtnClick(v, alertDialog);
                            // This choice opens the bind page without starting charging.
                            jumpToPage(BindCarAddActivity.class);
                        }
                    }, new OnDialogBtnClick() {
                        @Override
                        public void onDialogBtnClick(View v, AlertDialog alertDialog) {
                            super.onDialogBtnClick(v, alertDialog);
                            tryStartCharging();
                        }
                    }, "绑定", "暂不绑定");
                }
                break;
            case R.id.btn_charging_end:
                // 结束充电--结束
                tryEndCharging();
                break;
            case R.id.btn_repay:
                // 跳转支付
                jumpToPage(UIPay.class, null, false);
                break;
            default:
                break;
        }
    }

    /**
     * 开始顶部动画
     */
    private void startTopAnimation() {
        if (!mIsAnimation) {
            mIvYuanBig.setImageResource(R.drawable.ic_big_loading);
            Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
                    this, R.anim.animation_loading);
            mIvYuanBig.startAnimation(hyperspaceJumpAnimation);
            mIsAnimation = true;
        }
    }

    /**
     * 停止顶部层图动画
     */
    private void stopTopAnimation() {
        mIvYuanBig.clearAnimation();
        mIvYuanBig.setImageResource(R.drawable.shape_yuan_big);
        mIsAnimation = false;
    }

    /**
     * The PAction sends its replies through handler p_h; the pile reply comes back as 20005, which
     * then triggers the first status pass.
     */
    private void initData() {
        action = new PAction(p_h);
        if (mPileBean ==null){
            getPile();
        }else{
            updatePileInfo();
            updateRecordStatus();
        }
    }

    /**
     * 获取电桩信息
     */
    private void getPile(){
        // Creates the action on demand if needed, and shows a progress dialog that cannot be
        // cancelled; the reply handlers hide it.
        if (action == null) {
            action = new PAction(p_h);
        }
        showProgressDialog("", false, p_h);
        action.getPile(mPileNumber);
    }

    /**
     * 尝试开始充电
     */
    private void tryStartCharging() {
        // The agreement box must be checked. Error status 6 goes straight to "charge", and every
        // other status starts with "auth". Nothing is sent until a status bean exists, because the
        // command needs its trade sequence.
        if (!mChkCharge.isChecked()) {
            Util.tipToask(this, "需同意示例能源充电协议");
        } else {
            if (beanRecordStatus != null) {
                String status = beanRecordStatus.getTradeStatus();
                if ("6".equals(status)) {
                    mCmd = "charge";
                } else {
                    mCmd = "auth";
                }
                sendCmd();
            }
        }
    }

    /** 尝试结束充电 */
    private void tryEndCharging() {
        // After the user confirms, "stop" is sent and the battery animation halts at once, before
        // any reply; the settling layout stays up until a later status replaces it.
        DialogUtil.showTipDialog(this, "提示", "确认要结束充电吗?", new OnDialogBtnClick() {
            @Override
            public void onDialogBtnClick(View v, AlertDialog alertDialog) {
                mCmd = "stop";
                sendCmd();
                mCbvChargingState.stopPlayAnimation();
                alertDialog.dismiss();
            }
        }, true);
    }

    /**
     * Maps the trade status to the screen and decides whether to poll again. Statuses 1, 2, 4, 8,
     * 6 with reason "0006", and 5 or 7 re-post the poll; 9, 0, 3, 10 and other failures do not.
     * Closing the screen or having no bean skips everything.
     */
    private void updateRecordInfo() {
        // 界面关闭后不再处理状态，也不再轮询
        if (beanRecordStatus != null && !isFinishing()) {
            try {
                // Cleared on each pass, so only branches that assign a command, such as status 2,
                // send one.
                mCmd = "";
                String status = beanRecordStatus.getTradeStatus();
                // Statuses 1 and 4 only show the verifying text with a disabled, animated start
                // button, then check again in 5 s.
                if ("1".equals(status)) {
                    setStartButton(getResources().getString(R.string.verify_ing), false);
                    mDelayTime = 5 * 1000;
                    startDelayTask();
                } else if ("2".equals(status)) {
                    setStartButton(getResources().getString(R.string.verify_ing), false);
                    mCmd = "charge";
                    sendCmd();
                    mDelayTime = 5 * 1000;
                    startDelayTask();
                } else if ("4".equals(status)) {
                    setStartButton(getResources().getString(R.string.verify_ing), false);
                    mDelayTime = 5 * 1000;
                    startDelayTask();
                } else if ("6".equals(status)) {
                    // 充电出错
                    String failReason = beanRecordStatus.getFailReason();
                    // Reason "0006" prompts the user to plug in the gun and keeps polling. Any
                    // other reason re-enables start, stops polling and offers a customer-service
                    // call dialog.
                    if ("0006".equals(failReason)) {
                        setStartButton("插好充电枪", false);
                        mDelayTime = 5 * 1000;
                        startDelayTask();
                    } else {
                        setStartButton(getResources().getString(R.string.msg_charing_start), true);
                        failReason = "充电失败,请联系客服";
                        DialogUtil.callPhone(this, null, null, failReason, null);
                    }
                } else if ("8".equals(status)) {
                    // Status 8 (settling) marks the session as charging, so a later 9 or 10 is
                    // treated as the end of a real charge.
                    RefreshControll.isPileListRefresh = true;
                    // 结算中
                    mIsCharging = true;
                    showBottomLoadingLayout();
                    mTvChargingState.setText("结算中...");
                    mBtnStart.setEnabled(false);
                    mTvStart.setTextColor(Color.GRAY);
                    mDelayTime = 5 * 1000;
                    startDelayTask();
                } else if ("9".equals(status)) {
                    // A 9 before any charging simply resets to the start view. A 9 after charging
                    // shows the delayed-settlement dialog, and confirming it closes the screen.
                    if (!mIsCharging) {
                        mHasGetChargeData = false;
                        showBottomButtons(false);
                        showPrepare(true);
                        setStartButton(getResources().getString(R.string.msg_charing_start), true);
                    } else {
                        mIsCharging = false;
                        // 提示
                        DialogUtil.showTipDialog(UICharging.this, "提示",
                                "该账单将延迟结算", new OnDialogBtnClick() {
                                    @Override
                                    public void onDialogBtnClick(View v,
                                                                 AlertDialog alertDialog) {
                                        super.onDialogBtnClick(v, alertDialog);
                                        alertDialog.dismiss();
                                        finish();
                                    }
                                }, false);
                    }
                } else if ("0".equals(status) ||
                        "3".equals(status) ||
                        "10".equals(status)) {
                    // 充电已结束
                    if (!mHasCharged) {
                        // Ended statuses 0, 3 and 10 reset to the start view and show the balance,
                        // or blank it when the balance is empty.
                        mHasGetChargeData = false;
                        showPrepare(true);
                        setStartButton(getResources().getString(R.string.msg_charing_start), true);
                        showBottomButtons(false);
                        String useFull = beanRecordStatus.getUsefull();
                        if (!Util.isStringEmpty(useFull)) {
                            mTvMoneyLeft.setText("当前余额:" + useFull + "元");
                        } else {
                            mTvMoneyLeft.setText("");
                        }
                        // Only a 10 that follows an observed charging status closes the session:
                        // it refreshes the final figures and opens the record details for the
                        // trade sequence.
                        if (mIsCharging && "10".equals(status)) {
                            RefreshControll.isPileListRefresh = true;
                            mHasCharged = true;
                            mIsCharging = false;
                            hideBottomLoadingLayout();
                            showBottomButtons(false);
                            mCbvChargingState.stopPlayAnimation();
                            updateChargeInfo();

                            Bundle bundle = new Bundle();
                            bundle.putSerializable("trade_seq", beanRecordStatus.getTradeSeq());
                            if (!isFinished) {
                                jumpToPage(UIChargeRecordDetails.class, bundle, false);
                            }
                        }
                    }
                } else if ("7".equals(status)
                        || "5".equals(status)) {
                    // 充电中--正常充电中/充电暂停状态
                    mIsCharging = true;
                    // Statuses 5 (paused) and 7 (charging) show the live view; while paused the
                    // end button is disabled.
                    RefreshControll.isPileListRefresh = true;
                    showPrepare(false);
                    showBottomButtons(true);
                    if ("5".equals(status)) {
                        mBtnChargingEnd.setEnabled(false);
                    } else {
                        mBtnChargingEnd.setEnabled(true);
                    }
                    // Until real data arrives the poll stays at 5 s; afterwards
                    // MyGlobal.sChargingRefresh sets the interval.
                    if (!mHasGetChargeData) {
                        mDelayTime = 5 * 1000;
                    } else {
                        mDelayTime = MyGlobal.sChargingRefresh;
                    }
                    mCbvChargingState.checkAnimation(mPileType, mPileBean.getAppLogoWhiteImg());
                    updateChargeInfo();
                    startDelayTask();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A disabled button always runs the ring animation, and an enabled one always stops it, so
     * callers only pass the label and the state.
     */
    private void setStartButton(String title, boolean enable) {
        mTvStart.setText(title);
        mBtnStart.setEnabled(enable);
        if (!enable) {
            startTopAnimation();
        } else {
            stopTopAnimation();
        }
    }

    private void showPrepare(boolean show) {
        if (show) {
            mSwPrepare.setVisibility(View.VISIBLE);
        } else {
            mSwPrepare.setVisibility(View.GONE);
        }
    }

    /**
     * 显示结算布局
     */
    private void showBottomLoadingLayout() {
        // Shows the settling spinner under the charging view and starts its rotation;
        // hideBottomLoadingLayout undoes both.
        mLyStart.setVisibility(View.VISIBLE);
        mIvChargingLoading.setVisibility(View.VISIBLE);
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this,
                R.anim.animation_loading);
        mIvChargingLoading.startAnimation(hyperspaceJumpAnimation);
    }

    /**
     * 隐藏结算布局
     */
    private void hideBottomLoadingLayout() {
        mIvChargingLoading.clearAnimation();
        mIvChargingLoading.setVisibility(View.GONE);
        mLyStart.setVisibility(View.GONE);
    }

    /**
     * 发送命令
     */
    private void sendCmd() {
        // Sends only with a non-empty command and a logged-in user. "stop" shows the settling
        // layout. Any other command hides it and disables start with the linking text. The reply
        // comes back as 20004.
        if (!Util.isStringEmpty(mCmd) && Finals.user != null) {
            if ("stop".equals(mCmd)) {
                showBottomLoadingLayout();
                mTvChargingState.setText("结算中...");
            } else {
                hideBottomLoadingLayout();
                setStartButton(getResources().getString(R.string.msg_charing_linking), false);
            }
            if (Finals.user != null) {
                action.sendChargeCmd(Finals.user.getId(), mPileNumber, beanRecordStatus.getTradeSeq(), mCmd, mFromQrCode);
            }
        }
    }

    @Override
    protected void responseJSONTaskMsg(Message msg) {
        // The progress dialog is hidden on every reply. what 100 carries a successful Response,
        // and arg1 picks the request it answers.
        super.responseJSONTaskMsg(msg);
        hideProgressDialog();
        if (msg.what == 100) {
            Response response = (Response) msg.obj;
            // A status reply replaces the bean and runs one status pass, which may post the next
            // poll.
            if (msg.arg1 == 20002) {
                beanRecordStatus = response.beanRecordStatus;
                updateRecordInfo();
            } else if (msg.arg1 == 20004) {
                // After a 20004 result the status is queried again after the poll delay without a
                // progress dialog, so the screen follows the command's effect.
                startDelayTask();
            } else if (msg.arg1 == 20005) {
                // With the pile loaded, the status comes either from the intent's bean or from a
                // request shown with a progress dialog.
                mPileBean = response.pileBean;
                updatePileInfo();
                updateRecordStatus();
            }
        } else {
            // Command failures are split by what: 104 shows the message and resets the command to
            // "auth", 107 shows it and returns to MainActivity, and any other code shows a dialog
            // that closes the screen. Other failures go to the base class's handler, not this
            // class's override.
            Response response = (Response) msg.obj;
            if (msg.arg1 == 20004) {
                if (msg.what == 104) {
                    if (msg.arg1 == 20004) {
                        Util.tipToask(UICharging.this, response.message);
                        mCmd = "auth";
                    }
                } else if (msg.what == 107) {
                    if (msg.arg1 == 20004) {
                        Util.tipToask(UICharging.this, response.message);
                        jumpToPage(MainActivity.class, null, true);
                    }
                } else {
                    String strMsg = response.message;
                    if (Util.isStringEmpty(strMsg)) {
                        strMsg = "异常信息";
                    }
                    if (msg.arg1 == 20004) {
                        DialogUtil.showTipDialog(UICharging.this, "提示",
                                strMsg, new OnDialogBtnClick() {
                                    @Override
                                    public void onDialogBtnClick(View v,
                                                                 AlertDialog alertDialog) {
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
        // A failed status query with a code other than 2001 re-posts the poll silently at the
        // current delay. Code 2001, or no Response at all, falls through to the base handling.
        hideProgressDialog();
        if (msg.arg1 == 20002) {
            Response r = (Response) msg.obj;
            if (r != null && r.code != 2001) {
                startDelayTask();
                return;
            }
        }
        super.responseErrorMsg(msg);
    }

    @Override
    protected void responseOtherMsg(Message msg) {
        super.responseOtherMsg(msg);
        int what = msg.what;
    }

    /**
     * 获取订单状态
     */
    private void getRecordStatus(boolean isShowProgressDialog) {
        // Nothing is sent without a logged-in user, and then no reply arrives to post the next
        // poll.
        if (isShowProgressDialog) {
            showProgressDialog("", false, p_h);
        }
        if (Finals.user != null) {
            action.getRecordStatus(Finals.user.getId(), mPileNumber, null);
        }
    }

    /**
     * 开始延迟任务
     */
    private void startDelayTask() {
        // The Handler and Runnable are created once and then reused. Each call replaces the
        // pending run, and the delay is read at call time, so callers set mDelayTime first.
        if (mHandlerTask == null) {
            mHandlerTask = new Handler();
        }
        if (mRunnableTask == null) {
            mRunnableTask = new Runnable() {
                @Override
                public void run() {
                    getRecordStatus(false);
                }
            };
        }
        // Once the screen is finishing nothing is posted, so the poll chain ends there.
        if (mHandlerTask != null && mRunnableTask != null && !isFinishing()) {
            // 同一时间只保留一个轮询
            mHandlerTask.removeCallbacks(mRunnableTask);
            mHandlerTask.postDelayed(mRunnableTask, mDelayTime);
        }
    }

    /**
     * 更新充电信息
     */
    private void updateChargeInfo() {
        // Rebuilds the live figures from the current bean and pile. Any exception, for example a
        // non-numeric SOC reaching Double.valueOf, ends the update at that point without affecting
        // the poll.
        if (beanRecordStatus != null) {
            try {
                // 已充电量
                String strChargedPower = beanRecordStatus.getChargedPower();
                if (!Util.isStringEmpty(strChargedPower)) {
                    mTvVolt.setText("已充电量:" + strChargedPower + "度");
                }
                // Hours are added only when present; hour "1" and minute "30" give "1小时30分钟", and
                // an empty hour gives "30分钟".
                StringBuffer sbf = new StringBuffer();
                /*
                 * 已充小时:
                 */
                String sHour = beanRecordStatus.getChargedHour();
                if (!Util.isStringEmpty(sHour)) {
                    sbf.append(beanRecordStatus.getChargedHour());
                    sbf.append("小时");
                }
                sbf.append(beanRecordStatus.getChargedMinute());
                sbf.append("分钟");
                mTvChargedime.setText("已充时间:" + sbf.toString());
                // An empty charged amount is shown as "0" rather than left blank.
                String hasChargedPrice = beanRecordStatus.getChargedPrice();
                if (Util.isStringEmpty(hasChargedPrice)) {
                    hasChargedPrice = "0";
                }
                mTvChargedMoney.setText("已充金额:" + hasChargedPrice + "元");
                String useFull = beanRecordStatus.getUsefull();
                if (!Util.isStringEmpty(useFull)) {
                    mTvMoneyLeft.setText("当前余额:" + useFull + "元");
                } else {
                    mTvMoneyLeft.setText("");
                }
                String strService = beanRecordStatus.getServerPrice();
                // An empty or "0" service fee leaves the previous text in place.
                if (!Util.isStringEmpty(strService)
                        && !"0".equals(strService)) {
                    mTvService.setText("服务费:" + strService);
                }
                String strParkNumber = mPileBean.getParkingNumber();
                mTvParkNumber.setText("车位号:" + strParkNumber);
                String strSoc = beanRecordStatus.getSoc();
                String strLeftTime = beanRecordStatus.getLeftTime();
                // Either a positive SOC or a positive remaining time counts as real data. "0" for
                // both keeps the 5 s poll.
                if ((!Util.isStringEmpty(strSoc) && Double.valueOf(strSoc) > 0)
                        || (!Util.isStringEmpty(strLeftTime) && Double
                        .valueOf(strLeftTime) > 0)) {
                    mHasGetChargeData = true;
                }
                if (mPileBean != null) {
                    // Type "1" shows SOC, remaining time, voltage, current and battery
                    // temperature. The battery view gets the SOC's whole number, so "55.5" gives
                    // 55.
                    if ("1".equals(mPileBean.getPileType())) {
                        Precent.setText(beanRecordStatus.getSoc());
                        if (!Util.isStringEmpty(strLeftTime)) {
                            mTvHasCharged.setText(TimeUtil.getTimeFromMin(strLeftTime));
                        }
                        StringBuffer sbf1 = new StringBuffer();
                        if (!Util.isStringEmpty(beanRecordStatus
                                .getPileV())) {
                            sbf1.append("电压:");
                            sbf1.append(beanRecordStatus.getPileV());
                            sbf1.append("V  ");
                        }
                        if (!Util.isStringEmpty(beanRecordStatus
                                .getPileA())) {
                            sbf1.append("电流:");
                            sbf1.append(beanRecordStatus.getPileA());
                            sbf1.append("A");
                        }
                        if (!Util.isStringEmpty(beanRecordStatus
                                .getBatteryTemperature())) {
                            sbf1.append("  电池温度:");
                            sbf1.append(beanRecordStatus
                                    .getBatteryTemperature());
                            sbf1.append("°C");
                        }
                        mTvChargeVA.setTextColor(Color.rgb(119, 119, 119));
                        mTvChargeVA.setText(sbf1.toString());
                        String currPrecent = beanRecordStatus.getSoc();
                        if (Util.isStringEmpty(currPrecent)) {
                            currPrecent = "0";
                        }
                        Precent.setText(currPrecent);
                        // SOC may carry a fraction such as "55.5". The battery view gets the
                        // whole-number part.
                        mCbvChargingState.setCurrPrecent(Double
                                .valueOf(currPrecent).intValue());
                    } else if ("2".equals(mPileBean.getPileType())) {
                        // Type "2" shows the charged hours and minutes with voltage and current,
                        // and keeps the battery view at 0.
                        mTvChargedHour.setText(beanRecordStatus
                                .getChargedHour());
                        mTvChargedMin.setText(beanRecordStatus
                                .getChargedMinute());
                        StringBuffer sbf1 = new StringBuffer();
                        if (!Util.isStringEmpty(beanRecordStatus
                                .getPileV())) {
                            sbf1.append("电压:");
                            sbf1.append(beanRecordStatus.getPileV());
                            sbf1.append("V  ");
                        }
                        if (!Util.isStringEmpty(beanRecordStatus
                                .getPileA())) {
                            sbf1.append("电流:");
                            sbf1.append(beanRecordStatus.getPileA());
                            sbf1.append("A");
                        }
                        mTvChargeVA.setTextColor(Color.rgb(119, 119, 119));
                        mTvChargeVA.setText(sbf1.toString());
                        mCbvChargingState.setCurrPrecent(0);
                    }
                    // A pile status of "0" replaces the voltage line with a red data-delay
                    // warning, whatever the pile type.
                    if ("0".equals(beanRecordStatus.getPileStatus())) {
                        mTvChargeVA
                                .setTextColor(getResources().getColor(
                                        R.color.common_text_red_color));
                        mTvChargeVA.setText("充电数据有延迟");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 更新电桩信息
     */
    private void updatePileInfo() {
        // Fills the pile name, address and parking number, picks the SOC or time layout by pile
        // type, and sets mPileType for the battery animation.
        if (mPileBean != null) {
            topBarView.setTopTitle(mPileBean.getPileName());
            mTvPileNumber.setText("电桩号:" + mPileBean.getPileName());
            mTvPileParkNumber.setText("位置:" + mPileBean.getAddress());
            mTvParkNumber.setText("车位号:" + mPileBean.getParkingNumber());
            StringBuffer sbf = new StringBuffer();
            if(!Util.isStringEmpty(mPileBean.getPileV())){
                sbf.append("电压:");
                sbf.append(mPileBean.getPileV());
                sbf.append("V  ");
            }
            if (!Util.isStringEmpty(mPileBean.getPileA())) {
                sbf.append("电流:");
                sbf.append(mPileBean.getPileA());
                sbf.append("A");
            }
            String type = mPileBean.getPileType();
            if ("1".equals(type)) {
                mLyJiaoliu.setVisibility(View.GONE);
                mRyZhiliu.setVisibility(View.VISIBLE);
                mPileType = 0;
            } else {
                mLyJiaoliu.setVisibility(View.VISIBLE);
                mRyZhiliu.setVisibility(View.GONE);
                mPileType = 1;
            }
            // The label shows the pile name, not the raw number, and only when a pile number was
            // given.
            if (!Util.isStringEmpty(mPileNumber)) {
                mTvPileNo.setText("电桩号："+mPileBean.getPileName());
            }
            // Without a logo URL the logo view collapses; otherwise the image loads with the
            // disk-cached options.
            String imgUrl = mPileBean.getAppLogoWhiteImg();
            if(!Util.isStringEmpty(imgUrl)){
                mIvLogo.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(imgUrl,mIvLogo,mImgOptions);
            }else{
                mIvLogo.setVisibility(View.GONE);
            }
        }
    }

    /** 调整Charging的View */
    private void reMeasureCbv() {
        // Binds the battery view on first use and fixes it at 188x78 dp.
        if (mCbvChargingState == null) {
            mCbvChargingState = (ChargeBatteryView) findViewById(R.id.cbv_charging_state);
        }

        ViewGroup.LayoutParams lp = mCbvChargingState.getLayoutParams();
        lp.width = Util.dip2px(this, 188);
        lp.height = Util.dip2px(this, 78);
        mCbvChargingState.setLayoutParams(lp);
    }

    /**
     * A bean already present, such as the one from the intent, is used directly. Otherwise the
     * status is fetched with a progress dialog.
     */
    private void updateRecordStatus() {
        if (beanRecordStatus == null) {
            getRecordStatus(true);
        } else {
            updateRecordInfo();
        }
    }

    @Override
    protected boolean keyBack() {
        isFinished = true;
        finish();
        return true;
    }

    /**
     * The end button always follows the show flag, but pay also needs permission "12" or "21".
     */
    private void showBottomButtons(boolean show) {
        if (!show) {
            mBtnChargingEnd.setVisibility(View.GONE);
            mBtnPay.setVisibility(View.GONE);
        } else {
            mBtnChargingEnd.setVisibility(View.VISIBLE);
            if (PermissionsUtil.hasPermission("12") || PermissionsUtil.hasPermission("21")) {
                mBtnPay.setVisibility(View.VISIBLE);
            } else {
                mBtnPay.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onGetAdSuccess() {
        GetAdBean ads = MyGlobal.getAds();
        if (ads != null) {
            ArrayList<AdBean> charges = ads.getCharge();
            // 充电前
            if (charges != null && charges.size() > 0) {
                AdBean ad = charges.get(0);
                if (ad != null) {
                    adImage = ad.getImageUrl();
                    adUrl = ad.getUrl();
                    adTitle = ad.getTitle();
                    // An ad without an image URL hides its frame, but its link and title are still
                    // stored.
                    if (!Util.isStringEmpty(adImage)) {
                        mFyAd.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(adImage,
                                mIvAd, mImgOptions);
                    } else {
                        mFyAd.setVisibility(View.GONE);
                    }
                }
            } else {
                mFyAd.setVisibility(View.GONE);
            }
            ArrayList<AdBean> charging = ads.getCharging();
            if (charging != null && charging.size() > 0) {
                AdBean ad = charging.get(0);
                if (ad != null) {
                    adImage1 = ad.getImageUrl();
                    adUrl1 = ad.getUrl();
                    adTitle1 = ad.getTitle();
                    if (!Util.isStringEmpty(adImage1)) {
                        mFyAd1.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(adImage1,
                                mIvAd1, mImgOptions);
                    } else {
                        mFyAd1.setVisibility(View.GONE);
                    }
                }
            } else {
                mFyAd1.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onGetAdFailed(String err) {

    }

    @Override
    public void showProgress(String content, boolean canCancel) {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onError(String error) {

    }

    @Override
    public void noNetwork() {

    }

    @Override
    public void onLoginExpired(String message) {
        com.melvetix.utils.Util.tipToaskShort(this, message);
        jumpToPage(UILogin.class,null,false);
    }
}
