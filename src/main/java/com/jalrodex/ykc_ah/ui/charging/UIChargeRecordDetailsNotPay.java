/*
 * Shows the details of one charging record, identified by the trade_seq intent extra, and lets the
 * user share from a bottom popup. create builds the QQ share client before init reads the extra,
 * binds the views and, only when the sequence is non-empty, asks PAction for the record. Replies
 * come back through responseJSONTaskMsg. A 20006 reply stores the bean and coupon flag, fills the
 * views and calls getShare. A 30001 reply sets mShareUrl, which both the QQ and WeChat share paths
 * read when their button is clicked.
 */
package com.jalrodex.ykc_ah.ui.charging;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.models.bean.ChargeRecordDetailsBean;
import com.jalrodex.ykc_ah.models.entry.Response;
import com.jalrodex.ykc_ah.new_view.activities.MainActivity;
import com.jalrodex.ykc_ah.service.action.PAction;
import com.jalrodex.ykc_ah.ui.UIParent;
import com.jalrodex.ykc_ah.ui.pubView.TopBarView;
import com.jalrodex.ykc_ah.util.Util;
import com.jalrodex.ykc_ah.wxapi.WeiXinAPIHelper;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * 充电记录详情页面
 */
public class UIChargeRecordDetailsNotPay extends UIParent implements View.OnClickListener {
	private static final String TAG = "UIChargeRecordDetails";
	private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";// 记得替换，这里为appid

	/**
	 * Static, so the flag is shared by every instance of this page; resume clears it before
	 * jumping, so one setting causes exactly one jump to MainActivity.
	 */
	private static boolean needJumpToMain = false;

	private ChargeRecordDetailsBean mRecordDetailsBean;

	//充电相关
	private TextView mTvHasChargedPower = null;
	private TextView mTvHasChargedTime = null;
	private TextView mTvPileNumber;
	private TextView mTvStartTime;
	private TextView mTvEndTime;
	//订单相关
	private TextView mTvOrderNo;
	private TextView mTvStationName;

	private String mTradeSeq;
	private String mCouponFlag;

	private TextView mTvShare;
	private PopupWindow mPopShare;

	private String mShareUrl;
	private Tencent mTencent;


	@Override
	protected void create() {

		setContentView(R.layout.ui_charge_record_details_notpay);
		// Created before init so that doQQShare and activityResult always find a client.
		mTencent = Tencent.createInstance(QQ_APP_ID, getApplicationContext());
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

	private void init() {
		getIntentInfo();
		initViews();
		initData();
	}

	private void getIntentInfo() {
		// Without this extra mTradeSeq stays null, initData sends no request, and the views keep
		// their layout defaults.
		if (getIntent().hasExtra("trade_seq")) {
			mTradeSeq = getIntent().getStringExtra("trade_seq");
		}
	}

	private void initViews() {

		topBarView = new TopBarView(this, findViewById(R.id.top_bar),
				getResources().getString(R.string.title_charge_record_details), true, false);
		// onClick handles the top_action id by opening the share popup anchored on mTvShare.
		topBarView.setActionIcon(R.drawable.icon_share);    //设置分享按钮

		mTvHasChargedPower = (TextView) findViewById(R.id.tv_charging_volt);
		mTvHasChargedTime = (TextView) findViewById(R.id.tv_charging_time);

		mTvPileNumber = (TextView) findViewById(R.id.tv_charging_pile_number);
		mTvStartTime = (TextView) findViewById(R.id.tv_start_charge);
		mTvEndTime = (TextView) findViewById(R.id.tv_end_time);

		mTvOrderNo = (TextView) findViewById(R.id.tv_oder_no);
		mTvStationName = (TextView) findViewById(R.id.tv_station_name);

		mTvShare = (TextView) findViewById(R.id.tv_share);
	}

	private void popShareWindow(final View view) {

		// The popup is built once and reused. Its WeChat buttons read mRecordDetailsBean when
		// clicked and pass a null trade number if record details have not loaded.
		if (mPopShare == null) {
			LinearLayout layout = (LinearLayout) LayoutInflater.from(UIChargeRecordDetailsNotPay.this).inflate(R.layout.layout_pop_share, null);
			mPopShare = new PopupWindow(layout,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT,
					true);

			TextView tvShareQQ = (TextView) layout.findViewById(R.id.tv_share_qq);
			TextView tvShareWxFriend = (TextView) layout.findViewById(R.id.tv_share_wx_friend);
			TextView tvShareWxGroup = (TextView) layout.findViewById(R.id.tv_share_wx_group);
			tvShareQQ.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doQQShare();
				}
			});

			tvShareWxFriend.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The int is passed unchanged to WeiXinAPIHelper.doShare; the friend button
					// passes 0 and the group button below passes 1.
					doWXShare(0, mRecordDetailsBean == null ? null : mRecordDetailsBean.getTradeNo());
				}
			});

			tvShareWxGroup.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doWXShare(1, mRecordDetailsBean == null ? null : mRecordDetailsBean.getTradeNo());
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
					// Undoes the 0.4 dimming applied in popShareWindow; it runs on every
					// dismissal, whether by a touch or a share click.
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					lp.alpha = 1f;
					getWindow().setAttributes(lp);
					mPopShare.dismiss();
				}
			});
		}

		//设置背景颜色变暗
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the whole activity window while the popup is visible; the dismiss listener restores
		// alpha to 1.
		lp.alpha = 0.4f;
		getWindow().setAttributes(lp);
		mPopShare.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		mPopShare.update();
	}

	@Override
	public void onClick(View v) {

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

		// getData recreates the action if it is null, so a later refresh works even without this
		// call.
		action = new PAction(p_h);

		if (!Util.isStringEmpty(mTradeSeq)) {
			getData(true);
		}
	}

	private void getData(boolean showProgress) {

		if (action == null) {
			action = new PAction(p_h);
		}

		if (showProgress) {
			// The dialog stays up until responseJSONTaskMsg hides it on the next reply.
			showProgressDialog("", true, p_h);
		}

		action.getRecordDetails(mTradeSeq);
	}

	@Override
	protected void responseJSONTaskMsg(Message msg) {

		super.responseJSONTaskMsg(msg);

		// Hidden first for every reply, so success and error paths both close the dialog.
		hideProgressDialog();

		if (msg.what == 100) {

			Response response = (Response) msg.obj;

			// Only arg1 20006 and 30001 are handled; any other arg1 with what 100 is ignored.
			if (msg.arg1 == 20006) {
				mRecordDetailsBean = response.beanChargeDetails;
				mCouponFlag = response.couponFlag;

				updateRecordInfo();

				// getShare shows a progress dialog again right after this one was hidden, so a
				// further reply is needed to close it.
				getShare();

			}else if(msg.arg1 == 30001){
				mShareUrl = response.message;
			}


		} else {
			// Any what other than 100 is treated as an error and passed to the parent's error
			// handling.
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

		switch (msg.what) {
			default:
				break;
		}
	}

	private void updateRecordInfo() {
		if (mRecordDetailsBean != null) {
			// The pile number is used both as the page title and in its own field.
			topBarView.setTopTitle(mRecordDetailsBean.getPileNumber());
			mTvOrderNo.setText(mRecordDetailsBean.getTradeNo());
			// For example, a charged power of 12.5 is shown as "电量 : 12.5kwh".
			mTvHasChargedPower.setText("电量 : " + mRecordDetailsBean.getChargedPower() + "kwh");
			mTvHasChargedTime.setText("时长 : " + mRecordDetailsBean.getFmtChargedTime());

			mTvStationName.setText(mRecordDetailsBean.getStationName());
			mTvPileNumber.setText(mRecordDetailsBean.getPileNumber());
			mTvStartTime.setText(mRecordDetailsBean.getStartTime());
			mTvEndTime.setText(mRecordDetailsBean.getEndTime());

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

			if (!Util.isStringEmpty(parkingPrice) && !"0".equals(parkingPrice)) {
				sbf.append("(");
				sbf.append(parkingPrice);
				sbf.append("/h)");
			}


		}
	}

	private void doWXShare(int type, String threadNo) {

		WeiXinAPIHelper wxHelper = WeiXinAPIHelper.getInstance();
		wxHelper.setContext(this);

		// When the helper reports it is not usable, the click does nothing. mShareUrl is still
		// null if no 30001 reply has arrived.
		if (wxHelper != null && wxHelper.isUseAble()) {
			wxHelper.setShareUrl(mShareUrl);
			wxHelper.doShare(this, type);
		}
	}


	//分享到QQ
	private void doQQShare(){
		String imageUrl = "http://app.example/ic_launcher.png";
		// Null until a 30001 reply has set it.
		String targetUrl = mShareUrl;

		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", "示例能源积分分享");
		params.putString("summary", "大量示例能源积分已经来袭，赶紧领取");
		params.putString("targetUrl", targetUrl);
		params.putString("imageUrl", imageUrl);
		params.putString("appName", "示例能源");
		mTencent.shareToQQ(UIChargeRecordDetailsNotPay.this, params, new BaseUiListener());

	}

	/**
	 * On success it reports the share through action.shareSuccess, but only when both the action
	 * and the record bean exist. Errors and cancellations are ignored.
	 */
	private class  BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object o) {

			//回调成功之后，需要调用分享接口

			if(action != null && mRecordDetailsBean != null){
				// Needs Finals.user to be non-null.
				action.shareSuccess(Finals.user.getId(), mRecordDetailsBean.getTradeNo());
			}
		}

		@Override
		public void onError(UiError uiError) {

		}

		@Override
		public void onCancel() {

		}
	}

	//获取分享的连接地址
	private void getShare() {

		showProgressDialog("", true, p_h);
		
		if (action != null) {
			// Reached only from the 20006 branch, after mRecordDetailsBean has been assigned from
			// the response.
			action.shareSuccess(Finals.user.getId(), mRecordDetailsBean.getTradeNo());
		}
	}

	@Override
	protected void activityResult(int requestCode, int resultCode, Intent data) {

		// Hands the result to the Tencent SDK so that the outcome of a QQ share reaches a new
		// BaseUiListener.
		Tencent.onActivityResultData(requestCode, resultCode, data, new BaseUiListener());

	}
}
