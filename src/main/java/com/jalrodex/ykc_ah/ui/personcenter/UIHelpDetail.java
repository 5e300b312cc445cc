/*
 * Shows one help page in a WebView. The page and the top-bar title are chosen from the integer
 * help_type intent extra. The URL is PAction.HOST followed by "/doc/app/guide", the help_type
 * number and ".html".
 */
package com.jalrodex.ykc_ah.ui.personcenter;

import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.service.action.PAction;
import com.jalrodex.ykc_ah.ui.UIParent;
import com.jalrodex.ykc_ah.ui.pubView.TopBarView;

public class UIHelpDetail extends UIParent implements View.OnClickListener {

    private final String HELP_URL = PAction.HOST + "/doc/app/guide";


    @Override
    protected void create() {
        setContentView(R.layout.ui_set_help_detail);
        topBarView = new TopBarView(this, findViewById(R.id.top_bar), getResources().getString(R.string.sliding_menu_help),
                null);
        WebView mWebView = (WebView) findViewById(R.id.webview);
        // JavaScript and zoom are off. A wide viewport with overview mode and the single-column
        // layout fits the page to the screen width, with a default font size of 10.
        mWebView.getSettings().setJavaScriptEnabled(false);
        // 缩放
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setDefaultFontSize(10);

        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示滚动条
        mWebView.setVerticalScrollBarEnabled(true); //垂直显示滚动条

        // The client only logs when a page finishes. Setting any WebViewClient keeps link
        // navigation inside this WebView instead of handing it to another app.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.e("help_page", "---onPageFinished---");
                super.onPageFinished(view, url);
            }
        });

        // A missing extra defaults to 1; for example, help_type 3 loads HOST/doc/app/guide3.html.
        // Values with no branch below, such as 5 or 8, still load their numbered page but keep the
        // generic title.
        int help_type = getIntent().getIntExtra("help_type", 1);

        mWebView.loadUrl(HELP_URL + help_type + ".html");
        String title = "使用帮助";
        if (help_type == 1) {
            title = "注册账号";
        } else if (help_type == 2) {
            title = "充值";
        } else if (help_type == 3) {
            title = "充电";
        } else if (help_type == 4) {
            title = "其他说明";
        } else if (help_type == 6) {
            title = "积分";
        } else if (help_type == 7) {
            title = "开票设置";
        }

        topBarView.setTopTitle(title);

    }


    @Override
    public void onClick(View v) {
        // Only the top-bar back id finishes the screen; other views are ignored.
        switch (v.getId()) {
            case R.id.top_back://返回
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void resume() {

    }

    @Override
    protected void stop() {

    }

}
