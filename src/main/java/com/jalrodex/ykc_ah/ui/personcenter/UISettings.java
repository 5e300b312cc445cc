/*
 * Builds the settings screen: navigation rows, two toggles, a version check and logout, with some
 * rows shown or hidden by login state and by permission. create makes the PAction before initViews
 * runs, because the coins toggle and the update check send requests through it. The update check
 * shows a progress dialog and sends the app's version code. responseJSONTaskMsg handles reply
 * 20021 either by opening UIUpgrade with the returned upgrade data or by showing a toast that the
 * version is current, and then hides the dialog. The home-map toggle is only stored as a
 * preference, after which the main activity is asked to apply it.
 */
package com.jalrodex.ykc_ah.ui.personcenter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.melvetix.utils.PreferencesUtil;
import com.melvetix.utils.TypeConvert;
import com.melvetix.utils.Util;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.common.PermissionsUtil;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.fusion.MyApplication;
import com.jalrodex.ykc_ah.models.entry.Response;
import com.jalrodex.ykc_ah.new_view.activities.FeedBackActivity;
import com.jalrodex.ykc_ah.new_view.activities.MainActivity;
import com.jalrodex.ykc_ah.new_view.activities.ServerConfigActivity;
import com.jalrodex.ykc_ah.service.action.PAction;
import com.jalrodex.ykc_ah.ui.UIParent;
import com.jalrodex.ykc_ah.ui.UIUpgrade;
import com.jalrodex.ykc_ah.ui.login.UILogin;
import com.jalrodex.ykc_ah.ui.pubView.TopBarView;
import com.jalrodex.ykc_ah.ui.set.UIAbout;
import com.jalrodex.ykc_ah.util.DialogUtil;
import com.melvetix.utils.UtilLog;

import java.util.HashMap;

public class UISettings extends UIParent implements View.OnClickListener{
    private LinearLayout mLyHelps = null;
    private LinearLayout mLyAboutUs = null;
    private LinearLayout mLyCheckUpdate = null;
    private TextView mTvVersionCurrent = null;
    private LinearLayout mLyLogout = null;
    private LinearLayout mLyFeedback;
    private ToggleButton mTbtnSwitch;
    private ToggleButton mTbtnSwitchHome;
    private LinearLayout mLyCions = null;
    private View mViewSepCoupon;
    private LinearLayout mLyUpdatePwd;
    private View mViewUpdatePwd;

    private static final String TAG = "UISettings";

    @Override
    protected void create() {
        setContentView(R.layout.ui_person_center_settings);
        action = new PAction(p_h);
        initViews();
    }

    @Override
    protected void resume() {
    }

    @Override
    protected void stop() {
    }

    @Override
    protected boolean keyBack() {
        // The screen is finished before the parent's back handling runs.
        finish();
        return super.keyBack();
    }

    private void initViews() {
        topBarView = new TopBarView(this, findViewById(R.id.top_bar),
                getResources().getString(R.string.settings_title), "服务器");
        mLyHelps = (LinearLayout) findViewById(R.id.ly_person_center_settings_helps);
        mLyAboutUs = (LinearLayout) findViewById(R.id.ly_person_center_settings_about_us);
        mLyCheckUpdate = (LinearLayout) findViewById(R.id.ly_person_center_setting_checkupdate);
        mLyLogout = (LinearLayout) findViewById(R.id.ly_person_center_settings_logout);
        mTvVersionCurrent = (TextView) findViewById(R.id.tv_person_center_settings_version);
        mTbtnSwitch = (ToggleButton) findViewById(R.id.tbtn_switch);
        mTbtnSwitchHome = (ToggleButton) findViewById(R.id.tbtn_switch_home);
        mLyFeedback = (LinearLayout) findViewById(R.id.ly_person_center_settings_feedback);
        mLyHelps.setOnClickListener(this);
        mLyAboutUs.setOnClickListener(this);
        mLyCheckUpdate.setOnClickListener(this);
        mLyLogout.setOnClickListener(this);

        mLyCions = (LinearLayout) findViewById(R.id.ly_person_coupon);
        mViewSepCoupon = findViewById(R.id.view_sep_coupon);

        mTvVersionCurrent.setText("V" + Util.getVersionName(this));
        // The logout row appears only when a user is signed in.
        if (Finals.user != null) {
            mLyLogout.setVisibility(View.VISIBLE);
        } else {
            mLyLogout.setVisibility(View.GONE);
        }

        // The preference defaults to true, so the map toggle starts checked until the user turns
        // it off.
        boolean isShowMapHome = PreferencesUtil.readBoolean(this, "home_show_map", true);
        if (isShowMapHome) {
            mTbtnSwitchHome.setChecked(true);
        } else {
            mTbtnSwitchHome.setChecked(false);
        }

        // The coupon row and its separator are shown only when PermissionsUtil grants "31".
        boolean hasPermission31 = PermissionsUtil.hasPermission("31");
        if (hasPermission31) {
            mLyCions.setVisibility(View.VISIBLE);
            mViewSepCoupon.setVisibility(View.VISIBLE);
        } else {
            mLyCions.setVisibility(View.GONE);
            mViewSepCoupon.setVisibility(View.GONE);
        }

        mTbtnSwitch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ToggleButton has already flipped before onClick runs, so isChecked is the new
                // state. It is sent as "1" or "0" and also copied to the local user, so the switch
                // shows that state the next time this screen opens.
                boolean isChecked = mTbtnSwitch.isChecked();
                if (isChecked) {
                    action.setCoinsKey("1", Finals.user.getId());
                } else {
                    action.setCoinsKey("0", Finals.user.getId());
                }
                Finals.user.setCoinsKey(isChecked ? "1" : "0");
            }
        });

        mTbtnSwitchHome.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PreferencesUtil.saveBoolean(UISettings.this,
                        "home_show_map", mTbtnSwitchHome.isChecked());
                // MyApplication.sMainActivity can be null, and in that case reSwitch is skipped.
                MainActivity mainActivity = (MainActivity) MyApplication.sMainActivity;
                if (mainActivity != null) {
                    mainActivity.reSwitch();
                }
            }
        });

        // The coins toggle starts from the user's coinsKey: "1" means checked and anything else
        // means unchecked. With no user it keeps its layout default.
        if (Finals.user != null) {
            if ("1".equals(Finals.user.getCoinsKey())) {
                mTbtnSwitch.setChecked(true);
            } else {
                mTbtnSwitch.setChecked(false);
            }
        }

        // 意见反馈
        mLyFeedback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Feedback needs a login; without a user the login screen opens instead.
                if (Finals.user == null) {
                    jumpToPage(UILogin.class, null, false);
                } else {
                    jumpToPage(FeedBackActivity.class, null, false);
                }
            }
        });

        mLyUpdatePwd = (LinearLayout) findViewById(R.id.ly_person_center_setting_update_pwd);
        mViewUpdatePwd = findViewById(R.id.view_sep_update_pwd);
        mLyUpdatePwd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                jumpToPage(UIChangePwd.class, null, false);
            }
        });
        // The change-password row and its separator are visible only when a user is signed in.
        if (Finals.user == null) {
            mLyUpdatePwd.setVisibility(View.GONE);
            mViewUpdatePwd.setVisibility(View.GONE);
        } else {
            mLyUpdatePwd.setVisibility(View.VISIBLE);
            mViewUpdatePwd.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.top_action:
                jumpToPage(ServerConfigActivity.class, null, false);
                break;
            case R.id.ly_person_center_settings_helps:
                jumpToPage(UIHelpMain.class, null, false);
                break;
            case R.id.ly_person_center_settings_about_us:
                jumpToPage(UIAbout.class, null, false);
                break;
            case R.id.ly_person_center_setting_checkupdate:
                // The progress dialog stays up until a JSON reply or an error reply hides it.
                showProgressDialog("检测中...", true, p_h);
                // The integer version code is sent as a string.
                action.upgrade(TypeConvert.toStr(Util.getVersionCode(this)));
                break;
            case R.id.ly_person_center_settings_logout:
                // From this screen, logout only opens a confirmation dialog.
                DialogUtil.exitDialog(this, 4, "退出登录", "确认退出登录?", null);
                break;
            default:
                break;
        }
    }


    @Override
    protected void responseOtherMsg(Message msg) {
        super.responseOtherMsg(msg);
    }

    @Override
    protected void responseJSONTaskMsg(Message msg) {
        // Only reply 20021 is handled here; what 101 means the installed version is already the
        // newest.
        if (msg.arg1 == 20021) {
            if (msg.what == 100) {// 发现新版本
                Response response = (Response) msg.obj;
                UtilLog.log(">>response.upgrade>>", response.upgrade.toString());
                Bundle bundle = new Bundle();
                bundle.putSerializable("upgrade", response.upgrade);
                jumpToPage(UIUpgrade.class, bundle, false);
            } else if (msg.what == 101) {
                if (msg.arg1 == 20021) {
                    Util.tipToaskShort(this, "您当前使用的是最新版本!");
                }
            }
        }
        // Any JSON reply, handled or not, closes the progress dialog.
        hideProgressDialog();
    }

    @Override
    protected void responseErrorMsg(Message msg) {
        super.responseErrorMsg(msg);
        // Error replies also close the progress dialog, so the update check never leaves it
        // showing.
        hideProgressDialog();
    }

    private void saveServer() {
        HashMap<String, String> servers = new HashMap<String, String>();
        servers.put("正式-62", "http://203.0.113.62:8081/sbdep");
        servers.put("正式-194", "http://203.0.113.194:8081/sbdep");
        servers.put("测试环境-142", "http://203.0.113.142:8081/sbdep");
        servers.put("UAT-110", "http://203.0.113.110:8081/sbdep");
        servers.put("展会", "http://192.168.1.51:8081/sbdep");
        servers.put("开发机", "http://192.168.1.188:8081/sbdep");
    }
}
