/*
 * Hosts the home screen: a container showing one of three fragments (map home, personal page, list
 * home) chosen through two bottom radio buttons, plus a charging-status bar and a pile-number
 * entry. initViews restores fragments by tag and selects the home tab from the stored preference.
 * initData starts location and asks the presenters for server config and an upgrade check. While
 * the activity is resumed and a user is logged in, a repeating task polls charge status, and the
 * presenter callbacks store the result and refresh the bar. Config results update global intervals
 * that the polling task reads on its next post.
 */
package com.jalrodex.ykc_ah.new_view.activities;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melvetix.utils.PreferencesUtil;
import com.melvetix.utils.Util;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.common.MyGlobal;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.fusion.MyApplication;
import com.jalrodex.ykc_ah.new_model.Locater;
import com.jalrodex.ykc_ah.new_model.beans.ChargeStatusBean;
import com.jalrodex.ykc_ah.new_model.beans.ConfigBean;
import com.jalrodex.ykc_ah.new_model.beans.GetAdBean;
import com.jalrodex.ykc_ah.new_model.beans.UpgradeBean;
import com.jalrodex.ykc_ah.new_presenter.GetChargeStatusPresenter;
import com.jalrodex.ykc_ah.new_presenter.GetConfigPresenter;
import com.jalrodex.ykc_ah.new_presenter.UpgradePresenter;
import com.jalrodex.ykc_ah.new_view.fragments.MyMapFragment;
import com.jalrodex.ykc_ah.new_view.fragments.StationsFragment;
import com.jalrodex.ykc_ah.new_view.interfaces.IGetChargeStatusView;
import com.jalrodex.ykc_ah.new_view.interfaces.IGetConfigStatusView;
import com.jalrodex.ykc_ah.new_view.interfaces.IUpgradeView;
import com.jalrodex.ykc_ah.ui.UIUpgrade;
import com.jalrodex.ykc_ah.ui.login.UILogin;
import com.jalrodex.ykc_ah.ui.personcenter.UIMe;
import com.jalrodex.ykc_ah.util.DialogUtil;

/**
 * 主页：地图首页(0)、我的(1)、列表首页(2)，底部两个标签（首页、我的）。
 * 首页显示地图还是列表由设置中的 "home_show_map" 决定，两个首页中的切换按钮调用 selectTab。
 */
public class MainActivity extends BaseActivity implements IGetChargeStatusView,
        IGetConfigStatusView, IUpgradeView {

    /**
     * Fragment tags indexed by tab number; they let initViews find fragments the FragmentManager
     * kept across recreation, so each index must match createFragment and selectTab.
     */
    private static final String[] TAGS = {"tab_map", "tab_me", "tab_list"};

    /**
     * One slot per tab, filled lazily by selectTab or restored by tag; a null slot means that
     * tab's fragment has not been added yet.
     */
    private Fragment[] mFragments = new Fragment[3];
    /**
     * -1 means nothing is shown yet, so the first selectTab call never returns early.
     */
    private int mSelectIndex = -1;
    /**
     * Home variant remembered while the personal tab is shown: 0 for the map, 2 for the list. The
     * home radio button switches back to it.
     */
    private int mHomeIndex = 0;
    private RadioButton mRbHome, mRbMe;
    private TextView mTvCharging;
    private ChargeStatusBean mChargeStatus;
    /**
     * Guards updateHomeAd so the ad dialog appears at most once per activity instance.
     */
    private boolean mHasShowHomeAd = false;
    /**
     * Set by resume and cleared by pause; the polling task stops rescheduling itself once it is
     * false.
     */
    private boolean mIsResumed = false;
    private Handler mHandler = new Handler();
    private GetChargeStatusPresenter mChargeStatusPresenter;

    /**
     * 定时查询首页充电状态
     */
    private Runnable mChargeStatusTask = new Runnable() {
        @Override
        public void run() {
            // Removing pending copies first means calling run directly from resume never leaves
            // two polls queued.
            mHandler.removeCallbacks(this);
            // Polling stops without rescheduling when the screen is paused or nobody is logged in,
            // and resume restarts it. The delay is read on every post, so a new interval from
            // config takes effect on the next cycle.
            if (mIsResumed && Finals.user != null) {
                mChargeStatusPresenter.getStatus(true, Finals.user.getId(), "", "");
                mHandler.postDelayed(this, MyGlobal.sChargeRefreshInterval);
            }
        }
    };

    @Override
    protected void initVariables() {
        // Static reference used elsewhere to reach this activity; destroy clears it only if it
        // still points here.
        MyApplication.sMainActivity = this;
        mChargeStatusPresenter = new GetChargeStatusPresenter(this, this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        MyApplication.getInstance().getDeviceInfo(this);
        MyApplication.getInstance().init();

        mTvCharging = (TextView) findViewById(R.id.tv_main_charging);
        mRbHome = (RadioButton) findViewById(R.id.rb_main_home);
        mRbMe = (RadioButton) findViewById(R.id.rb_main_me);
        mTvCharging.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 查看并可结束全部进行中的充电
                jumpToPage(ChargingRecordsActivity.class, null, false);
            }
        });
        findViewById(R.id.tv_main_pile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 输入桩号充电需要登录
                if (Finals.user == null) {
                    jumpToPage(UILogin.class, null, false);
                } else {
                    jumpToPage(InputPileNoActivity.class, null, true, 1, false);
                }
            }
        });
        ((RadioGroup) findViewById(R.id.rg_main_tabs)).setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        if (checkedId == R.id.rb_main_me) {
                            selectTab(1);
                        } else if (checkedId == R.id.rb_main_home) {
                            // The home button returns to whichever home variant was last shown,
                            // map or list, not always the map.
                            selectTab(mHomeIndex);
                        }
                    }
                });

        // 重建时取回已添加的 Fragment
        FragmentManager fm = getSupportFragmentManager();
        // After recreation the FragmentManager may already hold fragments under these tags;
        // reusing them avoids adding duplicates on top of the restored ones.
        for (int i = 0; i < TAGS.length; i++) {
            mFragments[i] = fm.findFragmentByTag(TAGS[i]);
        }
        // The preference defaults to true, so the map home (0) is chosen unless the setting
        // selects the list (2).
        mHomeIndex = PreferencesUtil.readBoolean(this, "home_show_map", true) ? 0 : 2;
        selectTab(mHomeIndex);
    }

    @Override
    protected void initData() {
        // 定位，供地图、导航和按距离排序使用
        Locater.getInstance().startLocate(this);
        new GetConfigPresenter(this, this).getConfig();
        new UpgradePresenter(this, this).checkUpgrade(Util.getVersionCode(this));
    }

    /**
     * 切换页面：0 地图首页，1 我的，2 列表首页
     */
    public void selectTab(int index) {
        // Selecting the current tab does nothing, which also stops the radio-button listener from
        // re-running the transaction when setChecked below fires it.
        if (index == mSelectIndex) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Every other visible fragment is hidden rather than removed, so each keeps its state and
        // views while off screen.
        for (int i = 0; i < mFragments.length; i++) {
            if (i != index && mFragments[i] != null && !mFragments[i].isHidden()) {
                ft.hide(mFragments[i]);
            }
        }
        // The first visit creates the fragment and adds it under its tag; later visits only show
        // it.
        if (mFragments[index] == null) {
            mFragments[index] = createFragment(index);
            ft.add(R.id.fy_main_content, mFragments[index], TAGS[index]);
        } else {
            ft.show(mFragments[index]);
        }
        // commitAllowingStateLoss lets the switch proceed even if the activity state has already
        // been saved, at the cost that the change can be lost if the activity is recreated.
        ft.commitAllowingStateLoss();
        // The index is stored before setChecked below, because checking a radio button calls the
        // listener, which calls selectTab again; with the index already stored that call returns
        // at once. Example: selectTab(2) stores 2 here and 2 as the home index, then checking the
        // home button calls selectTab(2), which returns.
        mSelectIndex = index;
        if (index != 1) {
            mHomeIndex = index;
        }
        (index == 1 ? mRbMe : mRbHome).setChecked(true);
        // The bar depends on the selected tab, so it is re-evaluated after each switch.
        updateChargeStatusUI();
    }

    /**
     * Index 1 builds the personal page, 2 the station list, and any other value, including 0, the
     * map.
     */
    private Fragment createFragment(int index) {
        switch (index) {
            case 1:
                return new UIMe();
            case 2:
                return new StationsFragment();
            default:
                return new MyMapFragment();
        }
    }

    public int getSelectIndex() {
        return mSelectIndex;
    }

    /**
     * 按设置重新选择首页显示地图还是列表
     */
    public void reSwitch() {
        // Re-reads the same preference as initViews. If the personal tab is showing, only the
        // remembered home index changes, and the new home appears the next time the home button is
        // pressed.
        mHomeIndex = PreferencesUtil.readBoolean(this, "home_show_map", true) ? 0 : 2;
        if (mSelectIndex != 1) {
            selectTab(mHomeIndex);
        }
    }

    /**
     * 首页广告弹窗，只弹一次
     */
    public void updateHomeAd() {
        GetAdBean ads = MyGlobal.getAds();
        // Only the first home-page ad is used, and it must have a non-empty image URL. Any missing
        // piece returns without marking the ad as shown, so a later call can still display it.
        if (mHasShowHomeAd || ads == null || ads.getHomePage() == null
                || ads.getHomePage().size() < 1 || ads.getHomePage().get(0) == null
                || Util.isStringEmpty(ads.getHomePage().get(0).getImageUrl())) {
            return;
        }
        // Marked before the dialog opens, so a repeated call does not open a second one.
        mHasShowHomeAd = true;
        // Images decode as RGB_565, two bytes per pixel without alpha, and are cached on disk.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .build();
        DialogUtil.showHomeAdDialog(this, options, ads.getHomePage().get(0).getImageUrl());
    }

    /**
     * 首页充电状态条：在首页、有进行中的充电且站点面板未打开时显示
     */
    public void updateChargeStatusUI() {
        if (mTvCharging == null) {
            return;
        }
        // All four conditions must hold: a home tab is selected, the global flag allows the bar, a
        // user is logged in and the last status counts as charging. Example: pile number A01 and
        // charged power 12.5 both appear in the text, while an empty field is left out.
        if (mSelectIndex != 1 && MyGlobal.needShowChargingStatus && Finals.user != null
                && isCharging(mChargeStatus)) {
            StringBuffer sbf = new StringBuffer("正在充电");
            if (!Util.isStringEmpty(mChargeStatus.getPileNumber())) {
                sbf.append("  电桩 ").append(mChargeStatus.getPileNumber());
            }
            if (!Util.isStringEmpty(mChargeStatus.getChargedPower())) {
                sbf.append("  已充 ").append(mChargeStatus.getChargedPower()).append("度");
            }
            sbf.append("，点击查看");
            mTvCharging.setText(sbf.toString());
            mTvCharging.setVisibility(View.VISIBLE);
        } else {
            mTvCharging.setVisibility(View.GONE);
        }
    }

    /**
     * 0/3/9/10 为空闲或已结束，其余为充电进行中的状态
     */
    private boolean isCharging(ChargeStatusBean status) {
        if (status == null || Util.isStringEmpty(status.getTradeStatus())) {
            return false;
        }
        String s = status.getTradeStatus();
        // Example: status 1 counts as charging, while 0, 3, 9 or 10, or a null or empty status,
        // does not.
        return !("0".equals(s) || "3".equals(s) || "9".equals(s) || "10".equals(s));
    }

    @Override
    protected boolean keyBack() {
        // Back on this screen closes the whole application, and returning true marks the key as
        // handled.
        MyApplication.closeApplication(this);
        return true;
    }

    @Override
    protected void pause() {
        mIsResumed = false;
        mHandler.removeCallbacks(mChargeStatusTask);
    }

    @Override
    protected void resume() {
        mIsResumed = true;
        // After a logout the stale status is dropped so the bar hides immediately instead of
        // waiting for a poll.
        if (Finals.user == null) {
            mChargeStatus = null;
        }
        updateChargeStatusUI();
        // Runs the first poll at once; it reschedules itself only if a user is logged in.
        mChargeStatusTask.run();
    }

    @Override
    public void destroy() {
        // A null token removes every pending callback and message, including the polling task.
        mHandler.removeCallbacksAndMessages(null);
        // A newer MainActivity may already have replaced the static reference, so it is cleared
        // only when it is still this one.
        if (MyApplication.sMainActivity == this) {
            MyApplication.sMainActivity = null;
        }
    }

    @Override
    public void onGetChargeStatusSuccess(ChargeStatusBean status) {
        mChargeStatus = status;
        updateChargeStatusUI();
    }

    @Override
    public void onGetChargeStatusFailed(String mes) {
        // A failed request clears the status, which hides the bar.
        mChargeStatus = null;
        updateChargeStatusUI();
    }

    @Override
    public void onGetConfigSuccess(ConfigBean config) {
        // 服务器下发的刷新周期以秒为单位
        if (!Util.isStringEmpty(config.getLockUpTime())) {
            MyGlobal.sLockUpTime = config.getLockUpTime();
        }
        try {
            if (!Util.isStringEmpty(config.getMapRefresh())) {
                // Values arrive in seconds and are stored in milliseconds, e.g. 15 becomes 15000;
                // the map refresh value sets the charge polling interval. A value parseInt rejects
                // skips every assignment after it and leaves the earlier interval in place.
                MyGlobal.sChargeRefreshInterval = Integer.parseInt(config.getMapRefresh()) * 1000;
            }
            if (!Util.isStringEmpty(config.getChargingRefresh())) {
                MyGlobal.sChargingRefresh = Integer.parseInt(config.getChargingRefresh()) * 1000;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onGetConfigFailed(String mes) {
    }

    @Override
    public void onGetUpgradeSuccess(UpgradeBean upgrade) {
        // The upgrade screen opens only when the response carries a download URL. The bean travels
        // in the bundle as a Serializable under the key upgrade.
        if (!Util.isStringEmpty(upgrade.getAppUrl())) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("upgrade", upgrade);
            jumpToPage(UIUpgrade.class, bundle, false);
        }
    }

    @Override
    public void onGetUpgradeFailed(String mes) {
    }
}
