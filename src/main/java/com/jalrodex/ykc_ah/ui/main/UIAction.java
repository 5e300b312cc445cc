/*
 * Displays a web page in a WebView and takes the page's title and address from the launching
 * intent's extras. JavaScript is on, the back key steps back through page history before the
 * screen is left, and the WebView is destroyed along with the screen.
 */
package com.jalrodex.ykc_ah.ui.main;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.ui.UIParent;
import com.jalrodex.ykc_ah.ui.pubView.TopBarView;

/**
 * 活动/消息链接页：标题取 "title"，网页地址取 "contentUrl"。
 */
public class UIAction extends UIParent implements View.OnClickListener {

	private WebView mWvAction;

	@Override
	protected void create() {
		setContentView(R.layout.ui_action);
		String title = getIntent().getStringExtra("title");
		String url = getIntent().getStringExtra("contentUrl");
		topBarView = new TopBarView(this, findViewById(R.id.top_bar), title, false);
		mWvAction = (WebView) findViewById(R.id.wv_action);
		mWvAction.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient makes clicked links load in this WebView instead of opening
		// another app.
		mWvAction.setWebViewClient(new WebViewClient());
		// With no contentUrl extra the page stays blank and only the title shows.
		if (url != null) {
			mWvAction.loadUrl(url);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.top_back) {
			finish();
		}
	}

	@Override
	protected boolean keyBack() {
		// 网页内可后退时先后退
		if (mWvAction != null && mWvAction.canGoBack()) {
			mWvAction.goBack();
			return true;
		}
		// With no page history left, false reports the key as not consumed here.
		return false;
	}

	@Override
	protected void resume() {
	}

	@Override
	protected void stop() {
	}

	@Override
	public void destroy() {
		if (mWvAction != null) {
			mWvAction.destroy();
		}
	}
}
