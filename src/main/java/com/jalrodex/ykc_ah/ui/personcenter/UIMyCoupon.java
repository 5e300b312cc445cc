/*
 * Coupon screen with two ViewPager tabs, usable coupons at index 0 and used coupons at index 1,
 * switched by tapping the two headers or by swiping. onPageSelected keeps the underline bars,
 * header colours and top-bar action in step with the page, and the action shows only on page 0.
 * Tapping it opens a dialog for an exchange code, which is sent through PAction. The 10043 reply
 * comes back on p_h into responseJSONTaskMsg, which reports the result and, on success, asks the
 * first fragment to update.
 */
package com.jalrodex.ykc_ah.ui.personcenter;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.models.entry.Response;
import com.jalrodex.ykc_ah.service.action.PAction;
import com.jalrodex.ykc_ah.ui.UIParent;
import com.jalrodex.ykc_ah.ui.adapter.MyFragmentPagerAdapter;
import com.jalrodex.ykc_ah.ui.interfaces.OnDialogBtnClick;
import com.jalrodex.ykc_ah.ui.pubView.TopBarView;
import com.jalrodex.ykc_ah.util.DialogUtil;
import com.jalrodex.ykc_ah.util.Util;

import java.util.ArrayList;

/** 
 * 我的优惠
 * 
 */
public class UIMyCoupon extends UIParent implements View.OnClickListener,
		ViewPager.OnPageChangeListener {
	private UIMyCoupon mContext;
	private TextView mTvCoupon;
	private TextView mTvCouponHistory;
	private ViewPager mViewPager;

	private ImageView view_sliding_bar;
	private ImageView view_sliding_bar1;
	private ArrayList<Fragment> fragmentList;
	
	private UIMyCouponFragment myCouponAble;
	private UIMyUsedCouponFragment myCouponDisable;
	
	private int mCurrentIndex = 0;

	/**
	 * mContext is set before super.onCreate, and all setup happens here, so create stays empty.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		mContext = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon);
		initAllWidgets();
	}

	protected void create() {
	}

	private void initAllWidgets() {
		topBarView = new TopBarView(mContext, findViewById(R.id.top_bar), "积分", "兑换");
		mViewPager = (ViewPager) findViewById(R.id.pager);
		
		mTvCoupon = (TextView) findViewById(R.id.tv_my_coupon);
		mTvCouponHistory = (TextView) findViewById(R.id.tv_coupon_history);

		
		mTvCoupon.setOnClickListener(mContext);
		mTvCouponHistory.setOnClickListener(mContext);

		initImageView();

		// The order in which fragments are added fixes the page indices that onClick and
		// onPageSelected rely on: 0 usable, 1 used.
		fragmentList = new ArrayList<Fragment>();
		myCouponAble = new UIMyCouponFragment();
		myCouponDisable = new UIMyUsedCouponFragment();
		fragmentList.add(myCouponAble);
		fragmentList.add(myCouponDisable);
		
		MyFragmentPagerAdapter myFragmentPagerAdapter = new MyFragmentPagerAdapter(
				this.getSupportFragmentManager(), fragmentList);
		mViewPager.setAdapter(myFragmentPagerAdapter);
		mViewPager.setOnPageChangeListener(mContext);
		mViewPager.setCurrentItem(mCurrentIndex);

		// action must exist before the exchange dialog can send a request.
		action = new PAction(p_h);

	}

	private void initImageView() {

		view_sliding_bar = (ImageView) findViewById(R.id.view_sliding_bar);
		view_sliding_bar1 = (ImageView) findViewById(R.id.view_sliding_bar1);
	}

	@Override
	protected void resume() {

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

		case R.id.top_action:
			tryExchange(this);
			break;
			
		case R.id.tv_my_coupon:
			mViewPager.setCurrentItem(0);
			break;

		case R.id.tv_coupon_history:
			mViewPager.setCurrentItem(1);
			break;

		default:
			break;
		}
	}
	/**
	 * The callback casts the clicked view to EditText, so the dialog is expected to pass its input
	 * field. Empty input only shows a toast and leaves the dialog open. Otherwise the keyboard is
	 * hidden, a progress dialog tied to p_h is shown, the code is sent and the dialog is
	 * dismissed.
	 */
	private void tryExchange(Context context){
		DialogUtil.showEditDialog(this, new OnDialogBtnClick() {
			@Override
			public void onDialogBtnClick(View v, AlertDialog alertDialog) {
				super.onDialogBtnClick(v, alertDialog);
				EditText etIpnut = (EditText) v;
				if (etIpnut != null) {
					String input = etIpnut.getText().toString();
					if (Util.isStringEmpty(input)) {
						Util.tipToask(context, "请输入兑换码");
					}else{
						hideSoftKeyboard();
						showProgressDialog("", true, p_h);
						action.exchangeCoupon(Finals.user.getId(), input);
						alertDialog.dismiss();
					}
				}
			}
		});
	}
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Both bars are hidden first and then one is shown, so exactly one is visible for page 0
		// or 1; any other index leaves both hidden.
		view_sliding_bar.setVisibility(View.INVISIBLE);
		view_sliding_bar1.setVisibility(View.INVISIBLE);
		
		switch (arg0) {
		case 0:
			topBarView.showAction();
			view_sliding_bar.setVisibility(View.VISIBLE);
			this.mTvCoupon.setTextColor(getResources().getColor(R.color.common_text_blue_color));
			this.mTvCouponHistory.setTextColor(getResources().getColor(R.color.light_black));
			
			break;
		case 1:
			topBarView.hideAction();
			view_sliding_bar1.setVisibility(View.VISIBLE);
			this.mTvCouponHistory.setTextColor(getResources().getColor(R.color.common_text_blue_color));
			this.mTvCoupon.setTextColor(getResources().getColor(R.color.light_black));
 			break;

		default:
			break;
		}
		mCurrentIndex = arg0;
		mViewPager.setCurrentItem(mCurrentIndex);
	}
	@Override
	protected void responseJSONTaskMsg(Message msg) {
		super.responseJSONTaskMsg(msg);
		if (msg.what == 100) {
			switch (msg.arg1) {
			case 10043:
				Response response = (Response) msg.obj;
				// Only code 100 counts as success; the pager returns to page 0 so the updated
				// usable list is what the user sees.
				if(response.code == 100){
					Util.tipToask(this, "兑换成功");
					mViewPager.setCurrentItem(0);
					
					myCouponAble.update();
				}else{
					Util.tipToask(this, "兑换失败");
				}
				break;
			}
		} else {
			super.responseErrorMsg(msg);
		}
		hideProgressDialog();
	}
	@Override
	protected void responseCancleMsg(Message msg) {
		super.responseCancleMsg(msg);
	}
	@Override
	protected void responseErrorMsg(Message msg) {
		super.responseErrorMsg(msg);
		hideProgressDialog();
	}

 }
