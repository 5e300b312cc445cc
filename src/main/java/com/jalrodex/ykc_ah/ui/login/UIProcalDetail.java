/*
 * Shows the charging agreement text from MyConsts.CHARGE_PROTO under a titled top bar, and the
 * back view only finishes the screen.
 */
package com.jalrodex.ykc_ah.ui.login;

import android.view.View;
import android.widget.TextView;

import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.common.MyConsts;
import com.jalrodex.ykc_ah.ui.UIParent;
import com.jalrodex.ykc_ah.ui.pubView.TopBarView;

/**
 * 协议详情
 */
public class UIProcalDetail extends UIParent implements View.OnClickListener {

	@Override
	protected void create() {
		setContentView(R.layout.ui_procal_detail);
		topBarView = new TopBarView(this, findViewById(R.id.top_bar),
				getResources().getString(R.string.procal_title), false);
		((TextView) findViewById(R.id.tv_procal_content)).setText(MyConsts.CHARGE_PROTO);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_back) {
			// Only the top bar's back view is handled; other clicks are ignored.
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
