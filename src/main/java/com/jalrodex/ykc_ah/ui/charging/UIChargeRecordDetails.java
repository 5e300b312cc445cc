/*
 * Shows the details of one charging record, looked up by the "trade_seq" intent extra. create sets
 * the layout and a Tencent instance, then init reads the extra, binds the views and, if the
 * sequence is non-empty, asks PAction (posting back to p_h) for the record. responseJSONTaskMsg
 * handles results: code 20006 stores the details bean and coupon flag, fills the views and calls
 * getShare; code 30001 stores the response message as mShareUrl. The top bar's action opens a
 * popup that shares mShareUrl to QQ or WeChat, and a finished QQ share reports back through
 * shareSuccess.
 */
package com.jalrodex.ykc_ah.ui.charging;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.models.bean.ChargeRecordDetailsBean;
import com.jalrodex.ykc_ah.models.entry.Response;
import com.jalrodex.ykc_ah.new_beans.NewPricePeriodBean;
import com.jalrodex.ykc_ah.new_view.activities.MainActivity;
import com.jalrodex.ykc_ah.service.action.PAction;
import com.jalrodex.ykc_ah.ui.UIParent;
import com.jalrodex.ykc_ah.ui.pubView.TopBarView;
import com.jalrodex.ykc_ah.util.Util;
import com.jalrodex.ykc_ah.wxapi.WeiXinAPIHelper;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class UIChargeRecordDetails extends UIParent implements
		View.OnClickListener {

	/**
	 * Static, so one value is shared by every instance of this screen. resume clears it before
	 * jumping to MainActivity, which makes the jump happen once per setting.
	 */
	private static boolean needJumpToMain = false;
	private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	private static final String TAG = "UIChargeRecordDetails";

	private TextView mTvTotalMoney; // 总金额
	private TextView mTvTotalCost; // 消费总金额
	private TextView mTvHasChargedPower = null; // 已充电量
	private TextView mTvHasChargedTime = null; // 已充电时长
	private TextView mTvPileNumber; // 充电桩编号
	private TextView mTvStartTime; // 开始充电时间
	private TextView mTvEndTime; // 结束充电时间
	private TextView mTvPayTime; // 支付时间
	private TextView mTvOrderNo; // 订单号
	private TextView mTvDiscount; // 优惠金额
	private TextView mTvRealPay; // 实际支付
	private TextView mTvCardPay; // 卡支付
	private TextView mTvStationName; // 充电站名
	private TextView mTvShare;
	private TextView tvFenshiFlag;
	private RelativeLayout ryFenshi;

	// 分时优惠
	private TextView tvShiduan;
	private TextView tvDianjia;
	private TextView tvFufufei;
	private TextView tvDianDu;

	private String mTradeSeq;
	private String mShareUrl;
	private String mCouponFlag;
	private PopupWindow mPopShare;

	private Tencent mTencent;

	private ChargeRecordDetailsBean mRecordDetailsBean;

	@Override
	protected void create() {
		setContentView(R.layout.ui_charge_record_details);
		mTencent = Tencent.createInstance(QQ_APP_ID,
				getApplicationContext());
		getParent();
		init();
	}

	@Override
	protected void resume() {

		if (needJumpToMain) {
			needJumpToMain = false;
			jumpToPage(MainActivity.class, null, true);
		}
	}

	@Override
	protected void stop() {
	}

	/**
	 * The order matters. getIntentInfo must set mTradeSeq before initData checks it, and the views
	 * must be bound before any response reaches updateRecordInfo.
	 */
	private void init() {
		getIntentInfo();
		initViews();
		initData();
	}

	private void getIntentInfo() {
		if (getIntent().hasExtra("trade_seq")) {
			mTradeSeq = getIntent().getStringExtra("trade_seq");
		}
	}

	private void initViews() {
		topBarView = new TopBarView(this, findViewById(R.id.top_bar),
				getResources().getString(
						R.string.title_charge_record_details), true, false);
		topBarView.setActionIcon(R.drawable.icon_share);
		topBarView.hideAction();

		mTvTotalMoney = (TextView) findViewById(R.id.tv_charging_money); // 总金额
		mTvTotalCost = (TextView) findViewById(R.id.tv_charge_cost); // 消费总金额
		mTvHasChargedPower = (TextView) findViewById(R.id.tv_charging_volt); // 已充电量
		mTvHasChargedTime = (TextView) findViewById(R.id.tv_charging_time); // 已充电时长
		mTvPileNumber = (TextView) findViewById(R.id.tv_charging_pile_number); // 充电桩编号
		mTvStartTime = (TextView) findViewById(R.id.tv_start_charge); // 开始充电时间
		mTvEndTime = (TextView) findViewById(R.id.tv_end_time); // 结束充电时间
		mTvPayTime = (TextView) findViewById(R.id.tv_pay_time); // 支付时间
		mTvOrderNo = (TextView) findViewById(R.id.tv_oder_no); // 订单号
		mTvDiscount = (TextView) findViewById(R.id.tv_charge_discount); // 优惠金额
		mTvRealPay = (TextView) findViewById(R.id.tv_charge_real_pay); // 实际支付
		mTvCardPay = (TextView) findViewById(R.id.tv_charge_card_pay); // 卡支付
		mTvStationName = (TextView) findViewById(R.id.tv_station_name);// 充电站名称
		mTvShare = (TextView) findViewById(R.id.tv_share);
		tvFenshiFlag = (TextView) findViewById(R.id.tv_fenshi_flag);
		ryFenshi = (RelativeLayout) findViewById(R.id.ry_fenshi);
		tvShiduan = (TextView) findViewById(R.id.tv_shiduan);
		tvDianjia = (TextView) findViewById(R.id.tv_dianfei);
		tvFufufei = (TextView) findViewById(R.id.fuwufei);
		tvDianDu = (TextView) findViewById(R.id.diandushu);
	}

	/**
	 * Builds the share popup lazily on first use and reuses it afterwards. The WeChat buttons pass
	 * 0 for friend and 1 for group, plus the trade number or null if details have not loaded yet.
	 * While the popup shows, the window is dimmed to 0.4 alpha, and the dismiss listener restores
	 * 1.
	 */
	private void popShareWindow(View view) {
		if (mPopShare == null) {
			LinearLayout tempView = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.layout_pop_share, null);
			mPopShare = new PopupWindow(tempView, WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.WRAP_CONTENT, true);
			TextView tvShareQQ = (TextView) tempView
					.findViewById(R.id.tv_share_qq);
			TextView tvShareWxFriend = (TextView) tempView
					.findViewById(R.id.tv_share_wx_friend);
			TextView tvShareWxGroup = (TextView) tempView
					.findViewById(R.id.tv_share_wx_group);

			tvShareQQ.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					doQQShare();
				}
			});

			tvShareWxFriend.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					doWXShare(0,
							mRecordDetailsBean == null ? null : mRecordDetailsBean.getTradeNo());
				}
			});

			tvShareWxGroup.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					doWXShare(1,
							mRecordDetailsBean == null ? null : mRecordDetailsBean.getTradeNo());
				}
			});
			mPopShare.setAnimationStyle(R.style.PopupWindow_Animation_Bottom);
			mPopShare.setTouchable(true);
			mPopShare.setOutsideTouchable(false);
			mPopShare.setFocusable(true);
			mPopShare.setBackgroundDrawable(new BitmapDrawable());
			mPopShare.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					lp.alpha = 1f;
					getWindow().setAttributes(lp);
					mPopShare.dismiss();
				}
			});

		}
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);
		mPopShare.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		mPopShare.update();
	}

	@Override
	public void onClick(View v) {
		// top_action opens the share popup anchored to mTvShare, and top_back closes the screen.
		// Other ids are ignored.
		switch (v.getId()) {
		case R.id.top_action:
			popShareWindow(mTvShare);
			break;

		case R.id.top_back:
			finish();
			break;

		default:
			break;
		}
	}

	private void initData() {
		action = new PAction(p_h);
		if (!Util.isStringEmpty(mTradeSeq)) {
			getData(true);
		}
	}

	/**
	 * Recreates action if it is missing. The result arrives later on p_h and is handled by
	 * responseJSONTaskMsg, not returned here.
	 */
	private void getData(boolean showProgress) {
		if (action == null) {
			action = new PAction(p_h);
		}
		if (showProgress) {
			showProgressDialog("", true, p_h);
		}
		action.getRecordDetails(mTradeSeq);
	}

	@Override
	protected void responseJSONTaskMsg(Message msg) {
		super.responseJSONTaskMsg(msg);
		hideProgressDialog();
		// A what of 100 means success, and arg1 tells the requests apart: 20006 is the record
		// details, 30001 the share URL. Any other what goes to error handling.
		if (msg.what == 100) {
			Response response = (Response) msg.obj;
			if (msg.arg1 == 20006) {
				mRecordDetailsBean = response.beanChargeDetails;
				mCouponFlag = response.couponFlag;
				updateRecordInfo();
				getShare();
			} else if (msg.arg1 == 30001) {
				mShareUrl = response.message;
			}
		} else {
			hideProgressDialog();
			super.responseErrorMsg(msg);
		}
	}

	@Override
	protected void responseErrorMsg(Message msg) {
		super.responseErrorMsg(msg);
		hideProgressDialog();
	}

	@Override
	protected void responseOtherMsg(Message msg) {
		super.responseOtherMsg(msg);
	}

	private void updateRecordInfo() {
		if (mRecordDetailsBean != null) {
			topBarView.setTopTitle(mRecordDetailsBean.getPileNumber());
			mTvOrderNo.setText(mRecordDetailsBean.getTradeNo()); // 订单编号
			mTvHasChargedPower.setText("电量 : "
					+ mRecordDetailsBean.getChargedPower() + "kwh");
			mTvHasChargedTime.setText("时长 : "
					+ mRecordDetailsBean.getFmtChargedTime());
			mTvTotalMoney.setText("¥" + mRecordDetailsBean.getConsume());
			mTvStationName.setText(mRecordDetailsBean.getStationName());

			mTvPileNumber.setText(mRecordDetailsBean.getPileNumber()); // 充电桩编号
			mTvStartTime.setText(mRecordDetailsBean.getStartTime()); // 开始充电时间
			mTvEndTime.setText(mRecordDetailsBean.getEndTime());
			mTvPayTime.setText(mRecordDetailsBean.getDeductionTime());

			StringBuffer sbf = new StringBuffer();
			String parkedPrice = mRecordDetailsBean.getParkedPrice();
			String parkingPrice = mRecordDetailsBean.getParkingPrice();
			if (Util.isStringEmpty(parkedPrice)) {
				parkedPrice = "0";
			}
			if (!Util.isStringEmpty(parkedPrice)) {
				sbf.append(parkedPrice);
				sbf.append("元");
			}
			if (!Util.isStringEmpty(parkingPrice)
					&& !"0".equals(parkingPrice)) {
				sbf.append("(");
				sbf.append(parkingPrice);
				sbf.append("/h)");
			}
			String youhuiedJine = mRecordDetailsBean.getChargedPrice();
			if (com.melvetix.utils.Util.isStringEmpty(youhuiedJine)) {
			}
			// Maps the bean's values to the price rows: preferentialAmount fills the discount row,
			// consume the real-pay row, getDiscount the card-pay row, and orderTotalAmount the
			// total-cost row.
			mTvDiscount.setText(mRecordDetailsBean.getPreferentialAmount()
					+ "元");// 优惠金额
			mTvRealPay.setText(mRecordDetailsBean.getConsume() + "元");// 实际支付
			mTvCardPay.setText(mRecordDetailsBean.getDiscount() + "元");
			mTvTotalCost.setText(mRecordDetailsBean.getOrderTotalAmount()
					+ "元");

			// 更新计时计费
			ArrayList<NewPricePeriodBean> periods = mRecordDetailsBean
					.getRecordPrices();
			// Builds four parallel columns with one line per period, joined by "\n" except after
			// the last. For example, periods 00:00~08:00 at 0.5 and 08:00~24:00 at 1.0 give
			// tvShiduan "00:00~08:00\n08:00~24:00" and tvDianjia "0.5元\n1.0元". A null or empty
			// list hides the section.
			if (periods != null && periods.size() >= 1) {
				tvFenshiFlag.setVisibility(View.VISIBLE);
				ryFenshi.setVisibility(View.VISIBLE);
				StringBuffer sbf1 = new StringBuffer();
				StringBuffer sbf2 = new StringBuffer();
				StringBuffer sbf3 = new StringBuffer();
				StringBuffer sbf4 = new StringBuffer();
				int size = periods.size();
				for (int i = 0; i < size; i++) {
					NewPricePeriodBean period = periods.get(i);
					sbf1.append(period.getStartTime());
					sbf1.append("~");
					sbf1.append(period.getEndTime());
					sbf2.append(period.getPrice() + "元");
					sbf3.append(period.getServicePrice() + "元");
					sbf4.append(period.getElectricPower() + "度");
					if (i != size - 1) {
						sbf1.append("\n");
						sbf2.append("\n");
						sbf3.append("\n");
						sbf4.append("\n");
					}
				}
				tvShiduan.setText(sbf1.toString());
				tvDianjia.setText(sbf2.toString());
				tvFufufei.setText(sbf3.toString());
				tvDianDu.setText(sbf4.toString());
			} else {
				tvFenshiFlag.setVisibility(View.GONE);
				ryFenshi.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Shares only when the helper reports itself usable. It sends whatever mShareUrl holds, which
	 * stays null until a 30001 response arrives.
	 */
	private void doWXShare(int type, String threadNo) {
		WeiXinAPIHelper mWeixinAPI = WeiXinAPIHelper.getInstance();
		mWeixinAPI.setContext(this);
		if (mWeixinAPI != null && mWeixinAPI.isUseAble()) {
			mWeixinAPI.setShareUrl(mShareUrl);
			mWeixinAPI.doShare(this, type);
		}
	}

	/**
	 * Fills the Bundle keys that Tencent's shareToQQ reads. The target is mShareUrl, and the
	 * result goes to a new BaseUiListener.
	 */
	private void doQQShare() {
		// 分享图片
		final String imageUrl = "http://app.example/ic_launcher.png";
		final String targetUrl = mShareUrl;

		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", "示例充电积分分享");
		params.putString("summary", "大量示例充电积分已经来袭，赶紧领取");
		params.putString("targetUrl", targetUrl);
		params.putString("imageUrl", imageUrl);
		params.putString("appName", "示例充电");
		mTencent.shareToQQ(this, params, new BaseUiListener());
	}

	/**
	 * A completed QQ share reports success with the user id and trade number, but only once both
	 * action and the details bean exist. Errors and cancellations are ignored.
	 */
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object o) {
			if (action != null && mRecordDetailsBean != null) {
				action.shareSuccess(Finals.user.getId(),
						mRecordDetailsBean.getTradeNo());
			}
		}

		@Override
		public void onError(UiError uiError) {
		}

		@Override
		public void onCancel() {
		}

	}

	/**
	 * Dereferences mRecordDetailsBean without a check, so it must run only after a details
	 * response has assigned a non-null bean.
	 */
	private void getShare() {
		showProgressDialog("", true, p_h);
		if (action != null) {
			action.shareSuccess(Finals.user.getId(),
					mRecordDetailsBean.getTradeNo());
		}
	}

	/**
	 * Forwards activity results to Tencent so that QQ share outcomes reach BaseUiListener.
	 */
	@Override
	protected void activityResult(int requestCode, int resultCode, Intent data) {
		Tencent.onActivityResultData(requestCode, resultCode, data,
				new BaseUiListener());
	}

}
