/*
 * Shows the current user's coupons in a pull-to-refresh list, loaded a page at a time through
 * PAction.getMyCoupon with the user id, the page number and "0". Each resume or update call goes
 * back to page 1, as does a pull-down. A pull-up asks for the next page. Replies reach
 * responseJSONTaskMsg, which either replaces or extends the shared mList, depending on mIsRefresh,
 * and then notifies the adapter. A failed reply moves the page number back one. CouponAdapter
 * draws each row straight from mList.
 */
package com.jalrodex.ykc_ah.ui.personcenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.models.bean.Coupon;
import com.jalrodex.ykc_ah.models.entry.Response;
import com.jalrodex.ykc_ah.service.action.PAction;
import com.jalrodex.ykc_ah.ui.UIParentFragment;
import com.jalrodex.ykc_ah.util.Util;

import java.util.ArrayList;
import java.util.List;

public class UIMyCouponFragment extends UIParentFragment implements View.OnClickListener{

	private PullToRefreshListView mLvCoupon;
	
	private TextView mTvRule;
	/**
	 * Created only once, because the null check in init_able_view reuses it when the view is built
	 * again. It reads mList directly, so every change to mList must be followed by
	 * notifyDataSetChanged.
	 */
	public CouponAdapter mAdapter;
	/**
	 * Current page. It is reset to 1 on pull-down and raised by one on pull-up. A failed coupon
	 * reply lowers it by one again, but never below 0; a failed reload while rows are shown keeps it.
	 */
	private int mPageNumber0 = 1;
	/**
	 * The rows the adapter shows. A reload reply replaces them and a next-page reply appends to
	 * them.
	 */
	private List<Coupon> mList = new ArrayList<Coupon>();
	/**
	 * True while the last request was a reload of page 1, so the next coupon reply clears mList
	 * before adding. The first pull-up sets it to false, so later replies append.
	 */
	private boolean mIsRefresh = true; //是否为刷新
	/**
	 * The message code the handler treats as the end of loading. Since it is 0, any message with
	 * what 0 stops the refresh indicator.
	 */
	private int mNoMoreData = 0;
	private View mView;

	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == mNoMoreData) {
				mLvCoupon.onRefreshComplete();
			}
		}
	};
	
	@Override
	protected void resume() {
		// Each resume reloads from page 1, so pages fetched by earlier pull-ups are dropped on
		// return to this screen.
		fragmentShow();
	}

	@Override
	protected void stop() {
		
	}
	protected View initViews(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.activity_uimy_mycoupon, container, false);
		initView(mView);
		
		return mView;
	}

	@Override
	public void initData() {
		// A new PAction is made on every load with p_h as its reply handler, so replies come back
		// through responseJSONTaskMsg.
		action = new PAction(p_h);
		action.getMyCoupon(Finals.user.getId(),mPageNumber0+"","0");	
	}
	protected void fragmentShow() {
		mPageNumber0 = 1;
		mIsRefresh = true;
		initData();
	}
	public void update(){
		fragmentShow();
	}
	protected void fragmentHide() {
	}
	public void initView(View view) {
		init_able_view(view);
	}
	
	public void init_able_view(View view){
		mTvRule = (TextView)view.findViewById(R.id.tv_coupon_rule);
		mTvRule.setOnClickListener(this);
		mLvCoupon = (PullToRefreshListView)view.findViewById(R.id.list_coupon);
		TextView empty = (TextView)view.findViewById(R.id.tv_no_data);
		empty.setText("口袋空空\n随时关注示例公司最新活动\n领取积分");
		mLvCoupon.setEmptyView(empty);
		// BOTH turns on pull-down for reloading and pull-up for the next page.
		mLvCoupon.setMode(PullToRefreshBase.Mode.BOTH);
		mLvCoupon.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// 初始化ListView、更新数据
				mPageNumber0 = 1;
				mIsRefresh = true;
				action.getMyCoupon(Finals.user.getId(),mPageNumber0+"","0");			
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Both branches add one, and the first also switches to append mode. For example,
				// after a reload at page 1 the first pull-up asks for page 2, and later ones ask
				// for 3, 4 and so on.
				if (mIsRefresh) {
					mPageNumber0 = mPageNumber0 + 1;
					mIsRefresh = false;
				} else {
					mPageNumber0++;
				}
				action.getMyCoupon(Finals.user.getId(),mPageNumber0+"","0");		
			}

		});
		if (mAdapter == null) {
			mAdapter = new CouponAdapter();
		}
		mLvCoupon.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_back:
			getActivity().finish();
			break;
		case R.id.tv_coupon_rule:
			Bundle b = new Bundle();
			// Sends help_type 6 unchanged to the help detail page.
			b.putInt("help_type", 6);
			jumpToPage(UIHelpDetail.class, b, false);
			break;
		default:
			break;
		}
	}
	@Override
	protected void responseJSONTaskMsg(Message msg) {
		super.responseJSONTaskMsg(msg);
		hideProgressDialog();
		// A what of 100 marks a successful reply and an arg1 of 10044 marks the coupon list. Other
		// successful replies are ignored here.
		if (msg.what == 100) {
			if (msg.arg1 == 10044) {
				// 执行成功
				Response response = (Response) msg.obj;
				List<Coupon> enableCouponList = response.listCoupon;
				
				if (mIsRefresh) {
					mList.clear();
				}
				// A reply with a missing or empty list still lets a reload clear the rows, so the
				// empty view appears. An empty next page leaves the rows as they are.
				if (enableCouponList != null && enableCouponList.size() > 0) {
					mList.addAll(enableCouponList);
				}
				// 更新UI
				if(mAdapter != null){
					mAdapter.notifyDataSetChanged();
				}
				// Stops the refresh indicator after every coupon reply, including empty ones.
				mLvCoupon.onRefreshComplete();
			}
		} else {
			// 执行失败
			if(msg.arg1 == 10044) {
				// For example, a failed pull-up from page 2 to page 3 falls back to 2, so the next
				// pull-up asks for page 3 again. A failed reload with no rows takes page 1 to 0,
				// and the clamp below keeps it there.
				if (!mIsRefresh || mList.isEmpty()) {
					mPageNumber0--;
				}
				mLvCoupon.onRefreshComplete();
				if (mPageNumber0 < 0) {
					mPageNumber0 = 0;					
				}
			}
			// Calls the parent handler directly, so this class's responseErrorMsg override is not
			// run for these failures.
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
		mLvCoupon.onRefreshComplete();
		hideProgressDialog();
	}

	@Override
	protected void responseOtherMsg(Message msg) {
		super.responseOtherMsg(msg);
		switch (msg.what) {
		// A what of 99 cancels the pending request of the current action, if one was made.
		case 99:   //取消方法
			if(action != null){
				action.canlce();
			}
			break;
		}
	}
	
	private class CouponAdapter extends BaseAdapter {
		

		ViewHolder holder = null;

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the Coupon. Code that needs the coupon reads mList.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a row only when no recycled view is passed in. Its child views are cached
			// in a ViewHolder tag, so recycled rows skip the lookups.
			if (convertView == null) {
				holder = new ViewHolder();

				LayoutInflater inflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.adapter_coupon,
						null);
				holder.tvName = (TextView) convertView.findViewById(R.id.tv_coupon_name);
				holder.tvLimitDate = (TextView)convertView.findViewById(R.id.tv_coupon_limit_date);
				holder.tvValue = (TextView)convertView.findViewById(R.id.tv_coupon_right);
				holder.lyRoot = (LinearLayout)convertView.findViewById(R.id.ly_root);
				holder.ivDisable = (ImageView)convertView.findViewById(R.id.iv_disable);
				holder.ivDisable.setVisibility(View.INVISIBLE);
				holder.tvUseCondtion = (TextView)convertView.findViewById(R.id.tv_coupon_limit_condtation);
				holder.tvValue.setTextColor(getResources().getColor(R.color.common_text_blue_color));
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			Coupon	coupon = mList.get(position);
			holder.tvName.setText(coupon.getUsetype());
			String startdate = coupon.getStartdate();
			String enddate = coupon.getEnddate();
			StringBuffer sb = new StringBuffer("有效期限 ");
			// Shows the date range only when both dates are non-null and non-empty, giving "有效期限
			// start-end". Otherwise the fixed text after the prefix is used.
			if(startdate != null && !"".equals(startdate) && enddate != null && !"".equals(enddate)){
				sb.append(startdate);
				sb.append("-");
				sb.append(enddate);
			} else {
				sb.append("不限");
			}
			holder.tvLimitDate.setText(sb.toString());
			
			
			String leftCash = coupon.getUsefee();
			String strValue = "¥ " + leftCash;
			if(!Util.isStringEmpty(leftCash) && holder.tvValue != null){

				SpannableString spanStr = new SpannableString(strValue);
				// Sizes are in pixels. The span ranges depend on strValue being "¥ " plus the
				// amount. With usefee "20", the text "¥ 20" has ¥ at index 0 at size 80, an
				// unstyled space at index 1, and "20" at indexes 2 to 4 at size 150.
				spanStr.setSpan(new AbsoluteSizeSpan(80), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				spanStr.setSpan(new AbsoluteSizeSpan(150), 2, leftCash.length()+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

				holder.tvValue.setText(spanStr);
			}
			holder.tvUseCondtion.setText(coupon.getUselimit());

			return convertView;
		}
		

	}
	/**
	 * Caches one row's child views. ivDisable is hidden when each row view is first inflated.
	 */
	class ViewHolder {
		
		TextView tvName,tvLimitDate,tvUseCondtion;
		TextView tvValue;
		LinearLayout lyRoot;
		ImageView ivDisable;
	}
}
