/*
 * Hosts the message-center screen: on creation it reads the "type" and "is_from_center" intent
 * extras, hands the type to a single UIMyMsgFragment through its arguments, and remembers where
 * the user came from. The back button later uses that flag to choose between simply closing and
 * returning to MainActivity.
 */
package com.jalrodex.ykc_ah.new_view.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.new_view.fragments.UIMyMsgFragment;
import com.jalrodex.ykc_ah.ui.UIParent;
import com.jalrodex.ykc_ah.ui.pubView.TopBarView;

public class UIMyMsg extends UIParent implements View.OnClickListener {

    private static final String TAG_FG = "UIMyMsg";

    private UIMyMsgFragment   mFgSysMsg;

    private boolean mIsFromPersonCenter = false;

    @Override
    protected void create() {
        setContentView(R.layout.activity_my_msg);
        initAllWidgets();
    }

    @Override
    protected void resume() {

    }

    @Override
    protected void stop() {

    }

    private void initAllWidgets() {
        // top bar
        topBarView = new TopBarView(this, findViewById(R.id.top_bar), "消息中心", false);
        // Defaults to "0" when the intent carries no "type" extra; the value reaches the fragment
        // only through the bundle built below.
        String sType = "0";
        if (getIntent().hasExtra("type"))
            sType = getIntent().getStringExtra("type");
        if (getIntent().hasExtra("is_from_center"))
        {
            // Stays false unless the extra is present; onClick reads it to decide how back
            // navigation behaves.
            mIsFromPersonCenter = getIntent().getBooleanExtra("is_from_center", false);
        }
        Bundle bundle = new Bundle();
        bundle.putString("type", sType);
        FragmentManager fragmentManager = getSupportFragmentManager();
        mFgSysMsg = (UIMyMsgFragment) fragmentManager.findFragmentByTag(TAG_FG);
        if (mFgSysMsg == null) {
            mFgSysMsg = new UIMyMsgFragment();
            mFgSysMsg.setArguments(bundle);
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // The fragment goes into R.id.ly_msg under tag TAG_FG unless a restored one already exists.
            transaction.add(R.id.ly_msg, mFgSysMsg, TAG_FG);
            transaction.commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:// 返回
                // When the user came from the person center, finishing returns to whatever lies
                // below on the stack; otherwise MainActivity is opened via jumpToPage.
                if (mIsFromPersonCenter)
                {
                    finish();
                }
                else {
                    jumpToPage(MainActivity.class, null, true);
                }
                break;
            default:
                break;
        }
    }

}
