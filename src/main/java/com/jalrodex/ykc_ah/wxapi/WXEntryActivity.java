/*
 * Receives callbacks from the WeChat SDK. On creation and on each new intent it passes the intent
 * to the IWXAPI taken from the shared WeiXinAPIHelper, which calls back onReq or onResp on this
 * activity. Every response, whatever its error code, closes the activity immediately. A share
 * report builds a PAction on the parent's p_h handler and sends the user id and the helper's share
 * URL. JSON replies handled in responseJSONTaskMsg always end by jumping to MainActivity.
 */
package com.jalrodex.ykc_ah.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.models.entry.Response;
import com.jalrodex.ykc_ah.new_view.activities.MainActivity;
import com.jalrodex.ykc_ah.service.action.PAction;
import com.jalrodex.ykc_ah.ui.UIParent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends UIParent implements IWXAPIEventHandler {
    private static final String TAG = "com.jalrodex.yunkuaichong.wxapi.WXEntryActivity";

    private IWXAPI mApi;

    @Override
    protected void create() {

    }

    @Override
    protected void resume() {

    }

    @Override
    protected void stop() {

    }

    private TextView tvRechargeResultTextView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_pay_result);
        if (WeiXinAPIHelper.getInstance() != null) {
            mApi = WeiXinAPIHelper.getInstance().getApi();
        }
        // mApi is assigned only when the helper instance exists; handleIntent reads the SDK data
        // in the intent and dispatches it to onReq or onResp.
        mApi.handleIntent(getIntent(), this);

        tvRechargeResultTextView = (TextView) findViewById(R.id.tv_recharge_result);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return this newest intent rather
        // than the one the activity was first started with.
        setIntent(intent);
        mApi.handleIntent(intent, this);
    }

    // 微信发送请求到第三方应用时，会回调到该方法,本应用无需实现
    @Override
    public void onReq(BaseReq req) {

        switch (req.getType()) {
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // Every error code reaches the default branch, so success, cancel and failure all close
        // the activity at once.
        switch (resp.errCode) {
            default:
                finish();
                break;
        }
    }

    private void shareSuccess() {
        if (WeiXinAPIHelper.getInstance() != null) {
            // action is created lazily on p_h, so repeated share reports reuse the same PAction.
            if (action == null) {
                action = new PAction(p_h);
            }
            if (action != null) {
                action.shareSuccess(Finals.user.getId(),
                        WeiXinAPIHelper.getInstance().getShareUrl());
            }
        }
    }

    private void finishLater() {
        // Closing takes two steps: after 2000 ms the runnable sends message 0 to mHandler, and
        // mHandler then calls finish.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                mHandler.sendEmptyMessage(0);
            }
        }, 2000);
    }

    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only what == 0 finishes the activity; any other message is ignored.
            switch (msg.what) {
                case 0:
                    finish();
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void responseJSONTaskMsg(Message msg) {
        super.responseJSONTaskMsg(msg);
        Response response = (Response) msg.obj;
        // Codes other than 100 first go through the parent's error handling, but every branch then
        // falls through to the jump to MainActivity.
        switch (msg.what) {
            case 100:
                break;
            default:
                super.responseErrorMsg(msg);
                break;
        }
        // 跳到首页
        jumpToPage(MainActivity.class, null, true);
    }

    @Override
    protected void responseOtherMsg(Message msg) {
        super.responseOtherMsg(msg);
    }

    @Override
    protected void responseErrorMsg(Message msg) {
        super.responseErrorMsg(msg);
    }
}
