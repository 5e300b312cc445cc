/*
 * Shows a titled about screen whose version line is the app name followed by " V" and the version
 * name from the melvetix Util helper; back only finishes the screen.
 */
package com.jalrodex.ykc_ah.ui.set;

import android.view.View;
import android.widget.TextView;

import com.melvetix.utils.Util;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.ui.UIParent;
import com.jalrodex.ykc_ah.ui.pubView.TopBarView;

/**
 * 关于我们
 */
public class UIAbout extends UIParent implements View.OnClickListener {

	@Override
	protected void create() {
		setContentView(R.layout.ui_about);
		topBarView = new TopBarView(this, findViewById(R.id.top_bar),
				getResources().getString(R.string.about_title), false);
		((TextView) findViewById(R.id.tv_about_version)).setText(
				getResources().getString(R.string.app_name) + " V" + Util.getVersionName(this));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_back) {
			finish();
		}
	}

	@Override
	protected void resume() {
	}

	@Override
	protected void stop() {
	}
}
