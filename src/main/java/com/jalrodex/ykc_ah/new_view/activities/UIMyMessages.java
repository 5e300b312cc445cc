/*
 * Lists five message categories (notice, activity, system, site and ad), each shown as a row whose
 * icon tells whether that category has unread messages. The unread state lives in five static
 * MyGlobal flags that other code can also set. resume() reads the flags to pick each row's icon.
 * Tapping a row clears its flag and opens UIMyMsg with that row's type code. Because the flag is
 * cleared on tap, coming back from UIMyMsg runs resume() again and shows the read icon for the row
 * just visited.
 */
package com.jalrodex.ykc_ah.new_view.activities;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.common.MyGlobal;
import com.jalrodex.ykc_ah.service.action.PAction;
import com.jalrodex.ykc_ah.ui.UIParent;
import com.jalrodex.ykc_ah.ui.pubView.TopBarView;

/**
 * ui:我的消息
 */
public class UIMyMessages extends UIParent implements View.OnClickListener {

    private static final String TAG = "UIMyMessages";

    /**
     * These labels only carry the icons swapped in resume(); the LinearLayout rows around them
     * receive the taps.
     */
    private TextView mTvNotice;

    private TextView mTvActive;

    private TextView mTvSystem;

    private TextView mTvSite;

    private TextView mTvAd;

    @Override
    protected void create() {
        setContentView(R.layout.ui_all_message);

        initViews();

        action = new PAction(p_h);
    }

    @Override
    protected void resume() {

        // One Drawable variable is reused for all five rows. Each block picks the "_2" icon when
        // its flag is set and the "_1" icon otherwise.
        Drawable left;
        // The flag numbers do not follow the row order: sHasNewMessage0 drives the notice row, 1
        // the activity row, 2 the system row, 3 the site row and 4 the ad row.
        if (MyGlobal.sHasNewMessage0) {

            left = getResources().getDrawable(R.drawable.news_notice_icon_2);
            left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());// 必须调用，否则这个drawable不会显示
            mTvNotice.setCompoundDrawables(left, null, null, null);
        } else {
            left = getResources().getDrawable(R.drawable.news_notice_icon_1);
            left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());// 必须调用，否则这个drawable不会显示
            mTvNotice.setCompoundDrawables(left, null, null, null);
        }

        if (MyGlobal.sHasNewMessage1) {
            left = getResources().getDrawable(R.drawable.news_active_icon_2);
            left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());// 必须调用，否则这个drawable不会显示
            mTvActive.setCompoundDrawables(left, null, null, null);
        } else {
            left = getResources().getDrawable(R.drawable.news_active_icon_1);
            left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());// 必须调用，否则这个drawable不会显示
            mTvActive.setCompoundDrawables(left, null, null, null);
        }

        if (MyGlobal.sHasNewMessage2) {
            left = getResources().getDrawable(R.drawable.news_system_icon_2);
            left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());// 必须调用，否则这个drawable不会显示
            mTvSystem.setCompoundDrawables(left, null, null, null);
        } else {
            left = getResources().getDrawable(R.drawable.news_system_icon_1);
            left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());// 必须调用，否则这个drawable不会显示
            mTvSystem.setCompoundDrawables(left, null, null, null);
        }

        if (MyGlobal.sHasNewMessage3) {
            left = getResources().getDrawable(R.drawable.news_site_icon_2);
            left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());// 必须调用，否则这个drawable不会显示
            mTvSite.setCompoundDrawables(left, null, null, null);
        } else {
            left = getResources().getDrawable(R.drawable.news_site_icon_1);
            left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());// 必须调用，否则这个drawable不会显示
            mTvSite.setCompoundDrawables(left, null, null, null);
        }

        // The ad row follows the same rule with the news_notice_icon_ad pair.
        if (MyGlobal.sHasNewMessage4) {
            left = getResources().getDrawable(R.drawable.news_notice_icon_ad_2);
            left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());// 必须调用，否则这个drawable不会显示
            mTvAd.setCompoundDrawables(left, null, null, null);
        } else {
            left = getResources().getDrawable(R.drawable.news_notice_icon_ad_1);
            left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());// 必须调用，否则这个drawable不会显示
            mTvAd.setCompoundDrawables(left, null, null, null);
        }
    }

    @Override
    protected void stop() {

    }

    private void initViews() {

        topBarView = new TopBarView(this, findViewById(R.id.top_bar), "我的消息", null);

        // The ad row gets its own listener below; the other four rows share this activity's
        // onClick.
        LinearLayout lyNoticeAd = (LinearLayout) findViewById(R.id.ly_person_center_msg_ad);
        LinearLayout lyNoticeMsg = (LinearLayout) findViewById(R.id.ly_person_center_msg_notice);
        LinearLayout lyActiveMsg = (LinearLayout) findViewById(R.id.ly_person_center_msg_active);
        LinearLayout lySystemMsg = (LinearLayout) findViewById(R.id.ly_person_center_msg_system);
        LinearLayout lySiteMsg = (LinearLayout) findViewById(R.id.ly_person_center_msg_site);
        lyNoticeMsg.setOnClickListener(this);
        lyActiveMsg.setOnClickListener(this);
        lySystemMsg.setOnClickListener(this);
        lySiteMsg.setOnClickListener(this);

        //广告消息通知
        lyNoticeAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Carries the same extras as the other rows: "is_from_center" set to true and type
                // "4".
                Bundle b = new Bundle();
                b.putBoolean("is_from_center", true);
                b.putString("type", "4");
                jumpToPage(UIMyMsg.class, b, false);
                // Cleared after UIMyMsg is started, so the next resume() shows the read icon for
                // the ad row.
                MyGlobal.sHasNewMessage4 = false;
            }
        });

        mTvNotice = (TextView) findViewById(R.id.tv_person_center_msg_notice);
        mTvActive = (TextView) findViewById(R.id.tv_person_center_msg_active);
        mTvSystem = (TextView) findViewById(R.id.tv_person_center_msg_system);
        mTvSite = (TextView) findViewById(R.id.tv_person_center_msg_site);
        mTvAd = (TextView) findViewById(R.id.tv_person_center_msg_ad);
    }

    @Override
    public void onClick(View v) {
        // Type codes sent to UIMyMsg per row: activity "1", notice "2", site "3", system "0". Each
        // case also clears the flag that resume() reads for that row.
        switch (v.getId()) {
            // Top-bar clicks arrive here because this activity is passed as the first argument to
            // TopBarView in initViews.
            case R.id.top_back:
                finish();
                break;
            case R.id.ly_person_center_msg_active:
                // 活动消息
                Bundle b = new Bundle();
                b.putBoolean("is_from_center", true);
                b.putString("type", "1");
                jumpToPage(UIMyMsg.class, b, false);
                MyGlobal.sHasNewMessage1 = false;
                break;
            case R.id.ly_person_center_msg_notice:
                Bundle ba = new Bundle();
                ba.putBoolean("is_from_center", true);
                ba.putString("type", "2");
                jumpToPage(UIMyMsg.class, ba, false);
                MyGlobal.sHasNewMessage0 = false;
                break;
            case R.id.ly_person_center_msg_site:
                Bundle b0 = new Bundle();
                b0.putBoolean("is_from_center", true);
                b0.putString("type", "3");
                jumpToPage(UIMyMsg.class, b0, false);
                MyGlobal.sHasNewMessage3 = false;
                break;
            // The system row sends type "0" but clears sHasNewMessage2, which is the flag resume()
            // checks for this row's icon.
            case R.id.ly_person_center_msg_system:
                Bundle b1 = new Bundle();
                b1.putBoolean("is_from_center", true);
                b1.putString("type", "0");
                jumpToPage(UIMyMsg.class, b1, false);
                MyGlobal.sHasNewMessage2 = false;
                break;
            default:
                break;
        }
    }

}
