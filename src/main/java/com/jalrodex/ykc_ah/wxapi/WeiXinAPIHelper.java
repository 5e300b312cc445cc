/*
 * Lazily created singleton around the WeChat open SDK. getApi creates and registers the IWXAPI
 * once with APP_ID, using the context from setContext or else the application instance. It sends
 * webpage shares to a chat or to the timeline and sends pay requests. It also holds the share URL,
 * the recharge flow id and the amount in fen between the code that starts a payment and the code
 * that handles its result.
 */
package com.jalrodex.ykc_ah.wxapi;

import android.app.Activity;
import android.content.Context;

import com.jalrodex.ykc_ah.fusion.MyApplication;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信接口：分享、支付，以及支付回调需要的充值流水号和金额。
 */
public class WeiXinAPIHelper {
	/** 与AppRegister注册的appId一致 */
	public static final String APP_ID = "";

	private static WeiXinAPIHelper sInstance = null;

	private Context mContext;
	private IWXAPI mApi;
	private String mShareUrl;
	private String mFlowId;
	private int mRechargeMoney;// 单位：分

	private WeiXinAPIHelper() {
	}

	public static synchronized WeiXinAPIHelper getInstance() {
		if (sInstance == null) {
			sInstance = new WeiXinAPIHelper();
		}
		return sInstance;
	}

	public void setContext(Context context) {
		mContext = context;
	}

	public IWXAPI getApi() {
		if (mApi == null) {
			// mApi is cached after the first call, so setContext affects only calls made before it
			// exists. Only the application context is passed to the SDK.
			Context context = mContext != null ? mContext : MyApplication.getInstance();
			mApi = WXAPIFactory.createWXAPI(context.getApplicationContext(), APP_ID);
			mApi.registerApp(APP_ID);
		}
		return mApi;
	}

	/**
	 * 微信已安装且支持接口时才可分享、支付
	 */
	public boolean isUseAble() {
		IWXAPI api = getApi();
		return api.isWXAppInstalled() && api.getWXAppSupportAPI() > 0;
	}

	public void setShareUrl(String shareUrl) {
		mShareUrl = shareUrl;
	}

	public String getShareUrl() {
		return mShareUrl;
	}

	/**
	 * @param type 0 分享给好友，1 分享到朋友圈
	 */
	public void doShare(Activity activity, int type) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = mShareUrl;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "充电积分分享";
		msg.description = "充电送积分，赶紧领取";
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The timestamp gives each share request its own transaction id.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		// Any type other than 1 goes to a chat session.
		req.scene = type == 1 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		getApi().sendReq(req);
	}

	public void setFlowId(String flowId) {
		mFlowId = flowId;
	}

	public String getFlowId() {
		return mFlowId;
	}

	public void setRechargeMoney(int money) {
		mRechargeMoney = money;
	}

	public int getRechargeMoney() {
		return mRechargeMoney;
	}

	/**
	 * 调起微信支付；流水号和金额须在此之前保存，支付结果由WXPayEntryActivity处理
	 */
	public boolean doPay(String flowId) {
		PayReq req = new PayReq();
		req.appId = APP_ID;
		req.prepayId = flowId;
		req.packageValue = "Sign=WXPay";
		// The nonce and the timestamp both come from the clock, and timeStamp is in seconds.
		req.nonceStr = String.valueOf(System.currentTimeMillis());
		req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
		return getApi().sendReq(req);
	}
}
