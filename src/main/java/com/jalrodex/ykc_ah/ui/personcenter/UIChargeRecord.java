/*
 * Shows a paged list of the user's charge records together with the total spent. Pulling down
 * reloads page 1, pulling up loads the next page, and the filter window limits results to a date
 * range. `getData` asks for page `mPageNum` at 20 rows per page. Reply 20008 replaces the list
 * when `mIsRefresh` is set and appends to it otherwise, and it also updates the server's total
 * count and the total consumed. With no logged-in user, `getData` opens the login page instead.
 */
package com.jalrodex.ykc_ah.ui.personcenter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrodex.ykc_ah.new_view.activities.EditCarNoActivity;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.models.bean.ChargeRecordBean;
import com.jalrodex.ykc_ah.models.bean.User;
import com.jalrodex.ykc_ah.models.entry.Response;
import com.jalrodex.ykc_ah.new_view.views.FiltrateWindow;
import com.jalrodex.ykc_ah.new_view.views.OnDatesListener;
import com.jalrodex.ykc_ah.service.action.PAction;
import com.jalrodex.ykc_ah.ui.UIParent;
import com.jalrodex.ykc_ah.ui.adapter.ChargeRecordAdapter;
import com.jalrodex.ykc_ah.ui.charging.UIChargeRecordDetails;
import com.jalrodex.ykc_ah.ui.charging.UIChargeRecordDetailsNotPay;
import com.jalrodex.ykc_ah.ui.login.UILogin;
import com.jalrodex.ykc_ah.ui.pubView.TopBarView;
import com.jalrodex.ykc_ah.util.Util;

import java.util.ArrayList;

/**
 * 充电记录
 */
public class UIChargeRecord extends UIParent implements View.OnClickListener,OnDatesListener{
	//充电记录
	private FiltrateWindow popWnd;
	private RelativeLayout topRy;
	private FrameLayout ryCarNo;
	private String startDate,endDate;
	private TextView mTvCarNo,mTvTotal;
	private PullToRefreshListView mLstViewReshRecord = null;
	/**
	 * `true` makes the next reply replace the list; `false` makes it append.
	 */
	private boolean mIsRefresh = true;
	/**
	 * `sItemTotal` is the server's total record count and decides whether a pull-up may ask for
	 * more.
	 */
	private int mPageNum = 1,sItemTotal;
	private ArrayList<ChargeRecordBean> mLstRecords = new ArrayList<ChargeRecordBean>();
	private ChargeRecordAdapter mAdapter = null;
	private String totalConsume;
	@Override
	protected void create() {
		setContentView(R.layout.activity_ui_charge_record);
		initView();
		action = new PAction(p_h);
		// The first load shows no progress dialog; only a filter change passes `true`.
		getData(false);
	}
	
	private void initView(){
		topBarView = new TopBarView(UIChargeRecord.this, UIChargeRecord.this.findViewById(R.id.top_bar),
				getResources().getString(R.string.title_charge_record), true);
		topBarView.setActionIcon(R.drawable.icon_filtrate);
		topRy=(RelativeLayout) findViewById(R.id.top_bar);
		ryCarNo=(FrameLayout) findViewById(R.id.fy_card);
		mLstViewReshRecord = (PullToRefreshListView) findViewById(R.id.lv_can_withdraw);
		mTvCarNo=(TextView) findViewById(R.id.tv_car_no);
		mTvTotal=(TextView) findViewById(R.id.tv_total);
		mLstViewReshRecord.setMode(PullToRefreshBase.Mode.BOTH);
		mLstViewReshRecord.setOnItemClickListener( new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// 第 0 项为下拉刷新头部
				if(position>=1){
					// Row 0 is the pull-to-refresh header, so list position 1 maps to record 0.
					ChargeRecordBean cb=  mLstRecords.get(position-1);
					if( cb != null ){
						Bundle bundle = new Bundle();
						bundle.putSerializable("trade_seq", cb.getTradeSeq());
						// Trade status `"10"` opens the details page; any other status opens the
						// not-paid details page.
						if("10".equals(cb.getTradeStatus())){
							jumpToPage(UIChargeRecordDetails.class, bundle, false);
						}else{
							jumpToPage(UIChargeRecordDetailsNotPay.class, bundle, false);
						}
						
					}
				}
			}
		});
		mLstViewReshRecord.setOnRefreshListener( new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mIsRefresh = true;
				mPageNum = 1;
				getData(false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				
				mIsRefresh = false;
				
				if( mLstRecords.size() < sItemTotal ){
					// The page number is derived from the rows already loaded. For example, 40
					// loaded rows gives 40 / 20 + 1 = page 3; the 20 matches the page size in
					// `getData`.
					mPageNum = mLstRecords.size() / 20 + 1;
					getData(false);
				}else{
					
					Util.tipToaskShort(UIChargeRecord.this, "当前已经是加载的所有数据了！");
					
					if( p_h != null )
						p_h.sendEmptyMessage(8000);
					
				}
				
			}
		});
		
		TextView tvEmpty = (TextView)findViewById(R.id.tv_no_data);
		tvEmpty.setText("亲,您还没有充电记录哦!");
		
		mLstViewReshRecord.setEmptyView(tvEmpty);
		User user=Finals.user;
		if(user!=null){
			String boundStatus=user.getBoundStatus();
			// The plate row is shown, and can be tapped to edit, only for bound status `"3"`.
			if("3".equals(boundStatus)){
				ryCarNo.setVisibility(View.VISIBLE);
				mTvCarNo.setText(user.getPlateNum());
				// 点击车牌修改车牌号
				ryCarNo.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Bundle b = new Bundle();
						b.putString("car_no", mTvCarNo.getText().toString());
						jumpToPage(EditCarNoActivity.class, b, false);
					}
				});
			}else{
				ryCarNo.setVisibility(View.GONE);
			}
			// A placeholder until the first reply sets the real total.
			mTvTotal.setText("¥0");
		}
	}

	@Override
	protected void responseJSONTaskMsg(Message msg) {
		super.responseJSONTaskMsg(msg);
		// The cast runs before `what` is checked, so `msg.obj` must be a `Response` on every
		// message that reaches here.
		Response response = (Response) msg.obj;
		if (msg.what == 100) {
			switch (msg.arg1) {
			case 20008: // 充电记录
				ArrayList<ChargeRecordBean> lstRecord = response.lstChargeRecord;
				sItemTotal = response.chargeRecordTotal;
				totalConsume=response.totalConsume;
				mTvTotal.setText("¥"+totalConsume);
				// A refresh or a filter change drops the old rows; a pull-up keeps them and adds
				// the new page.
				if( mIsRefresh )
					mLstRecords.clear();
				
				if( lstRecord != null && !lstRecord.isEmpty() )
					mLstRecords.addAll(lstRecord);
				
				// The adapter is created once over `mLstRecords`. Later replies change that same
				// list and only need a notify.
				if( mAdapter == null ){
					mAdapter = new ChargeRecordAdapter(mLstRecords, UIChargeRecord.this);
					mLstViewReshRecord.setAdapter(mAdapter);
				} else
					mAdapter.notifyDataSetChanged();
				
				// Stops the pull spinner once the reply has been applied.
				mLstViewReshRecord.onRefreshComplete();
				break;
			}
		} else {
			super.responseErrorMsg(msg);
			mLstViewReshRecord.onRefreshComplete();
		}
		hideProgressDialog();
	}

	@Override
	protected void responseErrorMsg(Message msg) {
		super.responseErrorMsg(msg);
		mLstViewReshRecord.onRefreshComplete();
		hideProgressDialog();
	}

	@Override
	protected void responseOtherMsg(Message msg) {
		switch (msg.what) {
		case 99:
			if (action != null)
				action.canlce();
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.top_back:
			finish();
			break;
		
		case R.id.top_action:
			tryFiltrate();
			break;

		}
	}

	@Override
	protected void resume() {
		
	}
	

	private void getData(boolean showProgress) {
		if (Finals.user != null) {
			if (showProgress)
				showProgressDialog("", true, p_h);
			// Page size `"20"` must agree with the divisor in `onPullUpToRefresh`. The dates are
			// null when no filter has been set or when the filter was cleared.
			action.getChargeRecords(Finals.user.getId(), startDate, endDate, "20", mPageNum + ""); // 获取充电记录
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("from_2logtin", "only_finish");
			jumpToPage(UILogin.class, bundle, false);
		}
	}

	@Override
	protected void stop() {
		
	}
	
	@Override
	protected void responseNoMoreData(Message msg) {
		super.responseNoMoreData(msg);
		mLstViewReshRecord.onRefreshComplete();
	}
	
	private void tryFiltrate() {
		if (popWnd == null) {
			// Built once with the dates current at that time; later taps reuse the same window.
			popWnd = new FiltrateWindow(startDate, endDate, this);
		}
		popWnd.pop(this, topRy);
	}

	@Override
	public void onSelect(String startDate, String endDate) {
		this.startDate =startDate ;
		this.endDate =endDate ;
		mIsRefresh = true;
		mPageNum = 1;
		// The placeholder labels mean no date was picked, so they become null before the request.
		if("开始时间".equals(this.startDate)){
			this.startDate=null;
		}
		if("结束时间".equals(this.endDate)){
			this.endDate=null;
		}
		getData(true);
	}
	
}
