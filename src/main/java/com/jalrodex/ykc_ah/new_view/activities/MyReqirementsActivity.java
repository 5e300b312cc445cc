/*
 * Shows the user's station-demand pages inside a WebView, switching between a list page and a
 * create page. Both URLs end with the current user's id. They are built from a base address that
 * is read from app settings when the activity object is constructed. The top-bar back button
 * returns from the create page to the list and otherwise closes the screen. Page scripts can also
 * close the screen through the "jsObject" bridge.
 */
package com.jalrodex.ykc_ah.new_view.activities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melvetix.utils.Util;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.fusion.MyApplication;
import com.jalrodex.ykc_ah.ui.UIParent;
import com.jalrodex.ykc_ah.ui.pubView.TopBarView;

/**ui：我的需求**/
public class MyReqirementsActivity extends UIParent implements View.OnClickListener{

    WebView mWebView;
    // 建站需求页面地址也是一项设置 (键 demand_url), 未设置时用默认地址
    final String BASE_URL = MyApplication.getInstance().readString("demand_url", "http://203.0.113.10/omp-app");
    /**
     * Field initializers run when the activity object is constructed, before create(), so the base
     * address is fixed for this instance; the user id is appended only at load time.
     */
    private final String LIST_URL = BASE_URL + "/#/StationDemandList?userId=";
    private final String CREATE_URL = BASE_URL + "/#/StationDemandCreate?userId=";

    @Override
    protected void create() {

        setContentView(R.layout.ui_set_help_detail);

        topBarView = new TopBarView(this,findViewById(R.id.top_bar),"我的站点","新建");
        topBarView.setActionTextColor(Util.getColor(this,R.color.common_text_blue_color));
        topBarView.hide();

        mWebView = (WebView)findViewById(R.id.webview);
        // JavaScript must be on for page scripts to run and to reach the bridge registered below.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        //自适应屏幕
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(true);

        mWebView.getSettings().setDomStorageEnabled(true);



        // Pages loaded here can call jsObject.backHome() to close this activity.
        mWebView.addJavascriptInterface(new MyJSInterface(this), "jsObject");



        mWebView.getSettings().setAppCacheEnabled(false);
        // LOAD_NO_CACHE makes every load skip cached copies, so the list reflects server changes
        // each time it is opened.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        //WebViewClient，处理各种通知&请求事件。
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

        loadList();

    }

    private void loadList(){

        String url = LIST_URL +  Finals.user.getId();

        mWebView.loadUrl(url);

    }

    private void loadCreate(){

        String url = CREATE_URL + Finals.user.getId();

        mWebView.loadUrl(url);

    }

    @Override
    protected void resume() {

    }

    @Override
    protected void stop() {

    }

    @Override
    public void onClick(View v) {


        switch (v.getId()){

            case R.id.top_back:

                // Decides by the current URL: while the create page is showing, back reloads the
                // list instead of closing the screen.
                if (mWebView.getUrl().contains("StationDemandCreate")){//返回html

                    loadList();

                }else {

                    finish();
                }

                break;

            case R.id.top_action:

                loadCreate();

                break;

        }

    }


    public class MyJSInterface {
        private Activity activity;

        public MyJSInterface(Activity activity) {
            this.activity = activity;
        }


        /**
         * html端js调用方法
         *
         */
        @JavascriptInterface
        public void backHome() {

            // Called from page script; closes the enclosing activity directly.
            MyReqirementsActivity.this.finish();

        }
    }
}
