/*
 * Bottom popup listing three recharge channels plus cancel, owned by a UIPay screen.
 * showPopupWindow builds the content once per instance and dims the host to 0.4 alpha while the
 * popup is open. A dismiss listener restores full alpha. Each channel button calls
 * UIPay.selectRechargeType with a numeric type and a display label and then closes the popup.
 * dissmiss lets the owner close the popup from outside.
 */
package com.jalrodex.ykc_ah.ui.personcenter;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.ui.pay.UIPay;

public class RechargeTypeMenu {

	private UIPay activity = null;
	private PopupWindow mPopupWindow = null;

	public RechargeTypeMenu(UIPay activity) {
		this.activity = activity;
	}

	/**
	 * Does nothing before the first show, when no window exists yet. Otherwise it dismisses, which
	 * also triggers the alpha restore.
	 */
	public void dissmiss(){
		if(mPopupWindow!= null){
			mPopupWindow.dismiss();
		}
	}

	public void showPopupWindow(View myView) {
		if (mPopupWindow == null) {
			View contentView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.popupwindow_recharge_type, null);
			MyClickListerner myClick = new MyClickListerner();
			contentView.findViewById(R.id.btn_pop_recharge_unionpay).setOnClickListener(myClick);
			contentView.findViewById(R.id.btn_pop_recharge_alipay).setOnClickListener(myClick);
			contentView.findViewById(R.id.btn_pop_recharge_wx).setOnClickListener(myClick);
			contentView.findViewById(R.id.btn_cancel).setOnClickListener(myClick);
			mPopupWindow = new PopupWindow(contentView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
		}
		// Animation and dimming are reapplied on every show; unlike PicturesMenu, no background
		// drawable is set here.
		mPopupWindow.setAnimationStyle(R.style.PopupWindow_Animation_Bottom);
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 0.4f;
		activity.getWindow().setAttributes(lp);

		mPopupWindow.setOutsideTouchable(false);
		mPopupWindow.setFocusable(true);
		mPopupWindow.showAtLocation(myView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		mPopupWindow.update();

		// Set after showing and fires on any dismissal, from cancel, a channel button or dissmiss,
		// to undo the dimming.
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				android.view.WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
				lp.alpha = 1.0f;
				activity.getWindow().setAttributes(lp);
			}
		});
	}

	class MyClickListerner implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Type codes passed on: Alipay 0, UnionPay online 1, WeChat 3. No button here passes
			// 2.
			switch (v.getId()) {
			case R.id.btn_cancel:
				if (mPopupWindow != null && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}
				break;
			case R.id.btn_pop_recharge_alipay:
				if(activity != null){
					activity.selectRechargeType(0, "支付宝");
				}
				if(mPopupWindow != null && mPopupWindow.isShowing()){
					mPopupWindow.dismiss();
				}
				break;
			case R.id.btn_pop_recharge_unionpay:
				if(activity != null){
					activity.selectRechargeType(1, "银联在线");
				}
				if(mPopupWindow != null && mPopupWindow.isShowing()){
					mPopupWindow.dismiss();
				}
				break;
			case R.id.btn_pop_recharge_wx:
				activity.selectRechargeType(3, "微信");
				if(mPopupWindow != null && mPopupWindow.isShowing()){
					mPopupWindow.dismiss();
				}
				break;
			}
		}
	}
}
