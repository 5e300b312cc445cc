/*
 * Shows the signed-in user's parking pass card, read from Finals.user, in one of two states chosen
 * by its bound status. create inflates the layout and calls initViews, which looks up the views
 * and sizes the card. Only then does initData fill the views in, because it writes to the fields
 * that initViews sets. A bound status of "3" shows the plate number and the holder's phone and
 * hides the bottom link. Any other status shows the disabled card and a bottom link that opens
 * BindCarAddActivity.
 */
package com.jalrodex.ykc_ah.ui.personcenter;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.models.bean.User;
import com.jalrodex.ykc_ah.new_view.activities.BindCarAddActivity;
import com.jalrodex.ykc_ah.ui.UIParent;
import com.jalrodex.ykc_ah.ui.charging.UIStations;
import com.jalrodex.ykc_ah.ui.pubView.TopBarView;
import com.jalrodex.ykc_ah.util.Util;

public class UIPassCard extends UIParent implements View.OnClickListener {
    private RelativeLayout mRyNo;
    private LinearLayout mLyPassNormal;
    private TextView mTvPassDisable;
    private TextView mTvPassNo;
    private TextView mTvPassCardNo;
    private TextView mTvBottom;
    private View mTvBottomLine;

    @Override
    protected void create() {
        setContentView(R.layout.activity_pass_card);
        initViews();
        initData();
    }

    private void initData() {
        User user = Finals.user;
        // With no signed-in user the layout stays exactly as it was inflated.
        if (user != null) {
            String boundStatus = user.getBoundStatus();
            if ("3".equals(boundStatus)) {
                mRyNo.setBackgroundResource(R.drawable.ic_bg_pass_normal);
                mLyPassNormal.setVisibility(View.VISIBLE);
                mTvPassDisable.setVisibility(View.GONE);
                mTvPassNo.setText(user.getPlateNum());
                mTvPassCardNo.setText("持卡用户 : " + user.getPhone());
                // INVISIBLE hides the bottom link and its line but keeps their space in the
                // layout.
                mTvBottom.setVisibility(View.INVISIBLE);
                mTvBottomLine.setVisibility(View.INVISIBLE);
            } else {
                mRyNo.setBackgroundResource(R.drawable.ic_bg_pass_disable);
                mLyPassNormal.setVisibility(View.GONE);
                mTvPassDisable.setVisibility(View.VISIBLE);
                mTvBottom.setVisibility(View.VISIBLE);
                mTvBottomLine.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    protected void resume() {
    }

    @Override
    protected void stop() {

    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            case R.id.top_action:
                Bundle bundle = new Bundle();
                bundle.putString("is_discount", "Y");
                // The action button opens the station list with is_discount set to "Y".
                jumpToPage(UIStations.class, bundle, false);
                break;
        }
    }

    private void initViews() {
        topBarView = new TopBarView(this, findViewById(R.id.top_bar),
                "网点停车通行证", "适用网点");
        topBarView.setActionTextColor(getResources().getColor(
                R.color.common_text_blue_color));

        mRyNo = (RelativeLayout) findViewById(R.id.ry_pass_no);
        mLyPassNormal = (LinearLayout) findViewById(R.id.ly_pass_normal);
        mTvPassNo = (TextView) findViewById(R.id.tv_pass_car_no);
        mTvPassCardNo = (TextView) findViewById(R.id.tv_pass_card_no);
        mTvPassDisable = (TextView) findViewById(R.id.tv_pass_disable);

        // adjustLayout needs mRyNo, so it runs after mRyNo has been looked up.
        adjustLayout();
        mTvBottom = (TextView) findViewById(R.id.tv_bottom);
        mTvBottomLine = (View) findViewById(R.id.view_bottom_line);
        mTvBottom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                jumpToPage(BindCarAddActivity.class, null, false);
            }
        });
    }

    private void adjustLayout() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels; // 屏幕宽度（像素）

        // The card is as wide as the screen minus 12 dp and 1/1.69 as tall, cut to a whole pixel.
        // For example, if the screen is 1080 px wide and 12 dp comes to 36 px, the width is 1044
        // and the height is 1044 / 1.69 = 617.75, which becomes 617.
        int noWidth = width - Util.dip2px(this, 12);
        int noHeight = (int) (noWidth / 1.69);

        ViewGroup.LayoutParams layoutParams = mRyNo.getLayoutParams();
        layoutParams.width = noWidth;
        layoutParams.height = noHeight;
        mRyNo.setLayoutParams(layoutParams);
    }
}
