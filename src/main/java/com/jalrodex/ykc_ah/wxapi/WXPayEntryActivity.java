/*
 * Handles WeChat Pay results. onCreate gets the IWXAPI from WeiXinAPIHelper and creates a PAction;
 * handleIntent then triggers onResp. A pay-type response clears RefreshControll.isPayNeedFinish.
 * On code 0 it asks the server to credit the balance, using the flow id and amount stored in
 * WeiXinAPIHelper. Failure or cancel shows a message and closes after 2 seconds. The server's
 * reply arrives in responseJSONTaskMsg, which either shows a success dialog and sets the
 * RefreshControll flags, or shows a failure text and toast before the delayed close.
 */
package com.jalrodex.ykc_ah.wxapi;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.common.RefreshControll;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.models.entry.Response;
import com.jalrodex.ykc_ah.service.action.PAction;
import com.jalrodex.ykc_ah.ui.UIParent;
import com.jalrodex.ykc_ah.ui.interfaces.OnDialogBtnClick;
import com.jalrodex.ykc_ah.util.DialogUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends UIParent implements IWXAPIEventHandler {
    private static final String TAG = "com.jalrodex.yunkuaichong.wxapi.WXPayEntryActivity";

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
        mApi.handleIntent(getIntent(), this);

        tvRechargeResultTextView = (TextView) findViewById(R.id.tv_recharge_result);

        // action is created here, so getRechargeResult normally reuses it instead of building its
        // own.
        action = new PAction(p_h);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        mApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        // 5: WeChat pay response
        if (resp.getType() == 5) {
            // The view is looked up again if it is missing, and the whole result switch runs only
            // when the view exists.
            if (tvRechargeResultTextView == null) {
                tvRechargeResultTextView = (TextView) findViewById(R.id.tv_recharge_result);
            }
            if (tvRechargeResultTextView != null) {
                // The flag is cleared before dispatch, so it becomes true only after a confirmed
                // recharge reply in responseJSONTaskMsg.
                RefreshControll.isPayNeedFinish = false;
                switch (resp.errCode) {
                    // Success does not close the page; it waits for the server's recharge reply.
                    case 0: // 支付成功
                        getRechargeResult();
                        break;
                    case -1:
                        // 错误
                        tvRechargeResultTextView.setText("亲，充值失败了");
                        finishLater();
                        break;
                    case -2:
                        // 用户取消
                        tvRechargeResultTextView.setText("您取消了充值操作");
                        finishLater();
                        break;
                    // Any other code closes the page without changing the text.
                    default:
                        finishLater();
                        break;
                }
            }
        }
    }

    /**
     * 请求充值到余额
     */
    private void getRechargeResult() {
        String flowId = null;
        String rechargeMoney = null;
        if (WeiXinAPIHelper.getInstance() != null) {
            flowId = WeiXinAPIHelper.getInstance().getFlowId();
            int iMoney = WeiXinAPIHelper.getInstance().getRechargeMoney();
            // The stored integer is divided by 100.0. For example, 1250 becomes "12.5" and 100
            // becomes "1.0". Zero or a negative value leaves rechargeMoney null.
            if (iMoney > 0) {
                rechargeMoney = String.valueOf(iMoney / 100.0);
            }
        }
        if (action == null) {
            action = new PAction(p_h);
        }
        if (action != null) {
            // Only the user id, the amount, the literal "3" and the flow id are filled in; the
            // other arguments are null.
            action.recharge(Finals.user.getId(), rechargeMoney, null, "3",
                    null, null, null, flowId);
        }
    }

    /**
     * 一顺时间后关闭本页面
     */

    private void finishLater() {
        // Same two-step close as elsewhere: a 2000 ms timer, then message 0 to mHandler, which
        // calls finish.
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
        // Success needs all three of what == 100, arg1 == 10010 and code == 100. A what of 100
        // that fails either inner check does nothing and leaves the page open.
        switch (msg.what) {
            case 100:
                if (msg.arg1 == 10010) {
                    // resp is the same object as response, which was cast above.
                    Response resp = (Response) msg.obj;
                    if (resp.code == 100) {
                        // 金额已充值
                        RefreshControll.isPayNeedFinish = true;

                        if (tvRechargeResultTextView == null) {
                            tvRechargeResultTextView = (TextView) findViewById(R.id.tv_recharge_result);
                        }
                        RefreshControll.accountRefreshAction = 2;
                        // The dialog shows the server's message. The page stays open until its
                        // button is pressed, which dismisses it and starts the delayed close.
                        DialogUtil.showTipDialog1(this, "充值成功", response.message,
                                new OnDialogBtnClick() {
                                    @Override
                                    public void onDialogBtnClick(View v,
                                            AlertDialog alertDialog) {
                                        super.onDialogBtnClick(v, alertDialog);
                                        alertDialog.dismiss();
                                        finishLater();
                                    }
                                });
                    }
                }
                break;
            default:
                // Any what other than 100 is treated as a failed recharge. The text, the delayed
                // close and a toast with the server message are all applied.
                if (tvRechargeResultTextView == null) {
                    tvRechargeResultTextView = (TextView) findViewById(R.id.tv_recharge_result);
                }
                tvRechargeResultTextView.setText("充值失败");
                finishLater();
                Toast.makeText(this, response.message, Toast.LENGTH_SHORT)
                        .show();
                break;
        }
    }

    /**
     * Other and error messages are left entirely to UIParent's handling.
     */
    @Override
    protected void responseOtherMsg(Message msg) {
        super.responseOtherMsg(msg);
    }

    @Override
    protected void responseErrorMsg(Message msg) {
        super.responseErrorMsg(msg);
    }
}
