/*
 * create requests the charging parameters, and the reply fills the amount grid and picks the
 * account type. doPay validates the input and may show the agreement dialog first; startPay then
 * sends an order request for the chosen type. Every backend reply arrives in responseJSONTaskMsg,
 * keyed on msg.arg1. An order reply stores mFlowId and hands off to Alipay on a worker thread, to
 * the UnionPay plugin, or to WeiXinAPIHelper. Alipay results come back through mPayHandler and
 * UnionPay results through activityResult, and both call doRecharge. The WeChat path never reaches
 * doRecharge from this class.
 */
package com.jalrodex.ykc_ah.ui.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.common.PermissionsUtil;
import com.jalrodex.ykc_ah.common.RefreshControll;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.models.bean.PayValueBean;
import com.jalrodex.ykc_ah.models.entry.Response;
import com.jalrodex.ykc_ah.service.action.PAction;
import com.jalrodex.ykc_ah.ui.adapter.PayValueAdapter;
import com.jalrodex.ykc_ah.ui.interfaces.OnDialogBtnClick;
import com.jalrodex.ykc_ah.ui.login.UILogin;
import com.jalrodex.ykc_ah.ui.personcenter.RechargeTypeMenu;
import com.jalrodex.ykc_ah.ui.pubView.TopBarView;
import com.jalrodex.ykc_ah.util.CommonUtil;
import com.jalrodex.ykc_ah.util.DialogUtil;
import com.jalrodex.ykc_ah.util.Util;
import com.jalrodex.ykc_ah.wxapi.WeiXinAPIHelper;
import com.melvetix.utils.PreferencesUtil;
import com.unionpay.UPPayAssistEx;

import java.util.ArrayList;

/**
 * 在线充值：选择金额和支付方式（支付宝 0、银联 1、微信 3），向后台下单后交给支付SDK，
 * 只有支付SDK回报成功后才向后台提交充值（recharge）。
 */
public class UIPay extends BaseActivity implements View.OnClickListener {
	/** 支付宝支付结果 */
	public static final int SDK_PAY_FLAG = 1;
	/** 银联支付控件的结果请求码 */
	public static final int UNION_PAY_REQUEST = 10;

	private TopBarView topBarView;
	private GridView mGvPayValue;
	private TextView mTvTip;
	private TextView mTvPayType;
	private View mLyPayType;
	private PayValueAdapter mPayValueAdapter;
	private ArrayList<PayValueBean> mLstPayValue = new ArrayList<PayValueBean>();
	private RechargeTypeMenu mRechargeTypeMenu;

	private String mPrice;// 选中的充值金额（元）
	private int mPayType = -1;// 0 支付宝，1 银联，3 微信
	private String mAccountType = "1";// 1 普通账户，2 优惠账户
	private String mFlowId;// 当前充值流水号

	/**
	 * Created on the UI thread during field initialisation, so results posted from the Alipay
	 * worker thread are handled on the UI thread.
	 */
	private Handler mPayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == SDK_PAY_FLAG) {
				onAliPayResult((String) msg.obj);
			}
		}
	};

	@Override
	protected void create() {
		setContentView(R.layout.ui_pay);
		topBarView = new TopBarView(this, findViewById(R.id.top_bar),
				getResources().getString(R.string.chognzhi_title), null);
		mGvPayValue = (GridView) findViewById(R.id.gv_pay_value);
		mTvTip = (TextView) findViewById(R.id.tv_pay_tip);
		mTvPayType = (TextView) findViewById(R.id.tv_pay_type);
		mLyPayType = findViewById(R.id.ly_pay_type);
		mLyPayType.setOnClickListener(this);
		findViewById(R.id.tv_pay_submit).setOnClickListener(this);
		findViewById(R.id.tv_card_recharge).setOnClickListener(this);

		mPayValueAdapter = new PayValueAdapter(this, mLstPayValue);
		mGvPayValue.setAdapter(mPayValueAdapter);
		mRechargeTypeMenu = new RechargeTypeMenu(this);

		// Replies from action come back through p_h and end in responseJSONTaskMsg.
		action = new PAction(p_h);
		showProgressDialog("加载中...", true, p_h);
		action.getChargingParams();
	}

	@Override
	protected void resume() {
		// 微信支付或充值卡充值成功后返回时关闭本页
		if (RefreshControll.isPayNeedFinish) {
			finish();
		}
	}

	@Override
	protected void stop() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			finish();
			break;
		case R.id.ly_pay_type:
			mRechargeTypeMenu.showPopupWindow(mLyPayType);
			break;
		case R.id.tv_pay_submit:
			doPay();
			break;
		case R.id.tv_card_recharge:
			jumpToPage(UICardRecharge.class, null, false);
			break;
		default:
			break;
		}
	}

	@Override
	protected boolean keyBack() {
		finish();
		return super.keyBack();
	}

	/**
	 * Stores the type that startPay reads; a value other than 0, 1 or 3 falls to the default
	 * branch, and no order is sent.
	 */
	public void selectRechargeType(int type, String label) {
		mPayType = type;
		mTvPayType.setText(label);
	}

	/**
	 * Only the amount and the tip are kept; a null tip clears the tip text.
	 */
	public void selectValue(String amount, String tip, boolean flag) {
		mPrice = amount;
		mTvTip.setText(tip == null ? "" : tip);
	}

	public void dismissRechargeMenu() {
		if (mRechargeTypeMenu != null) {
			mRechargeTypeMenu.dissmiss();
		}
	}

	/**
	 * 检查金额和支付方式；本版本未勾选“不再提示”时先显示充值协议
	 */
	private void doPay() {
		if (CommonUtil.isFastDoubleClick())
			return;
		if (Finals.user == null) {
			jumpToPage(UILogin.class, null, false);
			return;
		}
		if (Util.isStringEmpty(mPrice)) {
			Util.tipToaskShort(this, "请选择充值金额");
			return;
		}
		if (mPayType < 0) {
			Util.tipToaskShort(this, "请选择支付方式");
			return;
		}
		// Reads a boolean stored under the current version name, defaulting to true; with nothing
		// stored, the agreement dialog appears before payment and payment starts from its button.
		boolean showProtocol = PreferencesUtil.readBoolean(this,
				com.melvetix.utils.Util.getVersionName(this), true);
		if (showProtocol) {
			DialogUtil.showTipDialog2(this, "充值协议", null, new OnDialogBtnClick() {
				@Override
				public void onDialogBtnClick(View v, AlertDialog alertDialog) {
					super.onDialogBtnClick(v, alertDialog);
					alertDialog.dismiss();
					startPay();
				}
			});
		} else {
			startPay();
		}
	}

	/**
	 * 向后台下单，回复到达后交给对应的支付SDK
	 */
	private void startPay() {
		// Cleared before each new order, so a flag left over from an earlier success does not
		// close the page on the next resume.
		RefreshControll.isPayNeedFinish = false;
		String uid = Finals.user.getId();
		String lng = String.valueOf(Finals.Lbsx);
		String lat = String.valueOf(Finals.Lbsy);
		showProgressDialog("正在下单...", true, p_h);
		switch (mPayType) {
		case 0:
			// Alipay and WeChat pass their channel code as a literal; getTn for UnionPay takes no
			// channel.
			action.getAliPayOrderInfo(uid, mPrice, "0", mAccountType, lng, lat);
			break;
		case 1:
			action.getTn(uid, mPrice, mAccountType, lng, lat);
			break;
		case 3:
			action.createPayNum(uid, mPrice, "3", mAccountType, lng, lat);
			break;
		default:
			// With an unknown type no reply will come, so the progress dialog is hidden again.
			hideProgressDialog();
			break;
		}
	}

	@Override
	public void doStartUnionPayPlugin(Activity activity, String tn, String mode) {
		int ret = UPPayAssistEx.startPay(activity, null, null, tn, mode);
		// Only the not-installed and needs-upgrade codes are reported; otherwise the plugin's
		// outcome arrives later in activityResult.
		if (ret == PLUGIN_NOT_INSTALLED || ret == PLUGIN_NEED_UPGRADE) {
			Util.tipToaskShort(this, "未安装银联支付控件，无法完成支付");
		}
	}

	private void startAliPay(final String orderInfo) {
		// PayTask.pay blocks until the user is done in the Alipay UI, so it runs on a worker
		// thread and posts the raw result string to mPayHandler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				PayTask payTask = new PayTask(UIPay.this);
				String result = payTask.pay(orderInfo, true);
				Message msg = mPayHandler.obtainMessage(SDK_PAY_FLAG, result);
				mPayHandler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * 支付宝结果形如 resultStatus={9000};memo={...};result={...}，9000为支付成功
	 */
	private void onAliPayResult(String result) {
		String status = null;
		if (result != null) {
			// For example, "resultStatus={9000};memo={};result={...}" is split on ';', the first
			// part matches, and the substring drops the 14-character prefix and the closing brace,
			// leaving "9000". A null result or a result with no matching part leaves status null,
			// which ends in the failure toast.
			for (String part : result.split(";")) {
				if (part.startsWith("resultStatus={")) {
					status = part.substring("resultStatus={".length(), part.length() - 1);
				}
			}
		}
		if ("9000".equals(status)) {
			doRecharge("0");
		} else if ("8000".equals(status)) {
			Util.tipToaskShort(this, "支付结果确认中");
		} else if ("6001".equals(status)) {
			Util.tipToaskShort(this, "您取消了充值操作");
		} else {
			Util.tipToaskShort(this, "亲，充值失败了");
		}
	}

	/**
	 * 银联控件结果：pay_result 为 success / fail / cancel
	 */
	@Override
	protected void activityResult(int requestCode, int resultCode, Intent data) {
		super.activityResult(requestCode, resultCode, data);
		// Any request code is handled; results without extras are ignored, and an unrecognised
		// pay_result value shows nothing.
		if (data == null || data.getExtras() == null) {
			return;
		}
		String payResult = data.getExtras().getString("pay_result");
		if ("success".equalsIgnoreCase(payResult)) {
			doRecharge("1");
		} else if ("cancel".equalsIgnoreCase(payResult)) {
			Util.tipToaskShort(this, "您取消了充值操作");
		} else if ("fail".equalsIgnoreCase(payResult)) {
			Util.tipToaskShort(this, "亲，充值失败了");
		}
	}

	/**
	 * 支付成功后向后台提交充值
	 */
	private void doRecharge(String channel) {
		// A success result arriving while no order reply has stored mFlowId is dropped silently.
		if (Finals.user == null || mFlowId == null) {
			return;
		}
		showProgressDialog("充值中...", true, p_h);
		// The channel is "0" for Alipay and "1" for UnionPay, the same codes as mPayType.
		action.recharge(Finals.user.getId(), mPrice, null, channel, null, null, null, mFlowId);
	}

	@Override
	protected void responseJSONTaskMsg(Message msg) {
		super.responseJSONTaskMsg(msg);
		// The progress dialog closes for every reply, and any what value other than 100 counts as
		// a failure that shows the server message.
		hideProgressDialog();
		Response result = (Response) msg.obj;
		if (msg.what != 100) {
			Util.tipToaskShort(this, result.message);
			return;
		}
		switch (msg.arg1) {
		case PAction.GET_CHARGING_PARAMS:
			mLstPayValue.clear();
			// The plain account ("1", lstPayValue0) is used unless the user holds the preferential
			// permission without the common one; only that case selects "2" and lstPayValue.
			boolean plain = PermissionsUtil.hasPermission(PermissionsUtil.COMMON_ACCOUNT_CHARGE)
					|| !PermissionsUtil.hasPermission(PermissionsUtil.PREFERENTIAL_ACCOUNT_CHARGE);
			mAccountType = plain ? "1" : "2";
			ArrayList<PayValueBean> values = plain ? result.lstPayValue0 : result.lstPayValue;
			if (values != null) {
				mLstPayValue.addAll(values);
			}
			mPayValueAdapter.reset();
			break;
		case PAction.CREATEPAYNUM:
			// 微信：先保存流水号和金额（分），WXPayEntryActivity据此提交充值
			mFlowId = result.flowId;
			WeiXinAPIHelper helper = WeiXinAPIHelper.getInstance();
			helper.setContext(this);
			helper.setFlowId(mFlowId);
			// Converts yuan to cents with rounding: "0.29" times 100 is 28.999999999999996 as a
			// double, which a cast would cut to 28, while Math.round gives 29.
			helper.setRechargeMoney((int) Math.round(Double.parseDouble(mPrice) * 100));
			if (helper.isUseAble()) {
				helper.doPay(mFlowId);
			} else {
				Util.tipToaskShort(this, "您还未安装微信客户端，无法完成支付");
			}
			break;
		case PAction.REQUEST_GET_ALIPAY_ORDER:
			if (result.mAliPayOrderInfo != null) {
				// Only non-null order info records the flow id and starts Alipay; otherwise the
				// reply does nothing.
				mFlowId = result.mAliPayOrderInfo.getFlowId();
				startAliPay(result.mAliPayOrderInfo.getOrderInfo());
			}
			break;
		case PAction.GETTN:
			mFlowId = result.flowId;
			doStartUnionPayPlugin(this, result.tn, mMode);
			break;
		case PAction.RECHARGE:
			// Sets the shared static flags that other screens read; isPayNeedFinish is the flag
			// that resume checks.
			RefreshControll.accountRefreshAction = 2;
			RefreshControll.isPayNeedFinish = true;
			Util.tipToaskShort(this, "充值成功");
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void responseErrorMsg(Message msg) {
		super.responseErrorMsg(msg);
		// A network error only closes the progress dialog; the pay state, including mFlowId, is
		// kept.
		hideProgressDialog();
	}
}
