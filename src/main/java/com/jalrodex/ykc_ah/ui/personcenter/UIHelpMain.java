/*
 * Help menu: four rows open UIHelpDetail, passing help_type 1 to 4 in a Bundle, and the back id
 * closes the screen.
 */
package com.jalrodex.ykc_ah.ui.personcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.ui.UIParent;
import com.jalrodex.ykc_ah.ui.pubView.TopBarView;

/**
 * "帮助"的主界面
 *
 */
public class UIHelpMain extends UIParent implements View.OnClickListener {
    @Override
    protected void create() {
        setContentView(R.layout.ui_set_help_main);
        initViews();
    }

    protected void initViews() {
        topBarView = new TopBarView(this, findViewById(R.id.top_bar), getResources().getString(R.string.sliding_menu_help),
                null);

        // Each row id matches one case in onClick, and the activity is the listener for all four
        // rows.
        LinearLayout lyHelp1 = (LinearLayout) findViewById(R.id.ly_person_center_setting_help1);
        LinearLayout lyHelp2 = (LinearLayout) findViewById(R.id.ly_person_center_setting_help2);
        LinearLayout lyHelp3 = (LinearLayout) findViewById(R.id.ly_person_center_setting_help3);
        LinearLayout lyHelp4 = (LinearLayout) findViewById(R.id.ly_person_center_setting_help4);

        lyHelp1.setOnClickListener(this);
        lyHelp2.setOnClickListener(this);
        lyHelp3.setOnClickListener(this);
        lyHelp4.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Each case fills the bundle, and jumpToPage is then called with false. Back returns
        // early, so no detail page opens. An id with no case falls through with an empty bundle,
        // so UIHelpDetail uses its default help_type of 1.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.ly_person_center_setting_help1:
                bundle.putInt("help_type", 1);
                break;
            case R.id.ly_person_center_setting_help2:
                bundle.putInt("help_type", 2);
                break;
            case R.id.ly_person_center_setting_help3:
                bundle.putInt("help_type", 3);
                break;
            case R.id.ly_person_center_setting_help4:
                bundle.putInt("help_type", 4);
                break;
            case R.id.top_back://返回
                finish();
                return;

            default:
                break;
        }
        jumpToPage(UIHelpDetail.class, bundle, false);
    }


    @Override
    protected void resume() {

    }

    @Override
    protected void stop() {

    }

}
