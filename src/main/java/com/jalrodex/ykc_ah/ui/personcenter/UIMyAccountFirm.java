/*
 * Shows the signed-in user's avatar, nickname and card balance above a pull-to-refresh list of
 * account flow records, loaded 20 rows per page. create sets the shared
 * RefreshControll.accountRefreshAction flag to 1, and resume then calls getData, which sends the
 * account request and the first flow page only while that flag is 1 or 2, then clears it to 0.
 * Replies reach responseJSONTaskMsg through p_h: arg1 10053 fills the header through setViewData,
 * and 20007 replaces or extends the list rows depending on mIsRefresh. Pull-down and pull-up
 * gestures send the same two requests after setting mPageNum and mIsRefresh.
 */
package com.jalrodex.ykc_ah.ui.personcenter;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.common.RefreshControll;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.models.bean.MyAccount;
import com.jalrodex.ykc_ah.models.bean.Stream;
import com.jalrodex.ykc_ah.models.bean.StreamBean;
import com.jalrodex.ykc_ah.models.entry.Response;
import com.jalrodex.ykc_ah.service.action.PAction;
import com.jalrodex.ykc_ah.ui.UIParent;
import com.jalrodex.ykc_ah.ui.adapter.StreamAdapter;
import com.jalrodex.ykc_ah.ui.login.UILogin;
import com.jalrodex.ykc_ah.ui.pay.UIPay;
import com.jalrodex.ykc_ah.ui.pubView.CircleImageView;
import com.jalrodex.ykc_ah.ui.pubView.TopBarView;
import com.jalrodex.ykc_ah.util.Util;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class UIMyAccountFirm extends UIParent implements View.OnClickListener {

	private PullToRefreshListView mLstViewReshRecord = null;     //用于刷新的listview

	private TextView mTvCharge = null;

	private RelativeLayout mRyAccountDetails = null;

	/**
	 * 标记是否是刷新获取数据，true为刷新，false为加载更多
	 */
	private boolean mIsRefresh = true;
	/**
	 * 账单获取页码
	 */
	private int mPageNum = 1;
	/**
	 * Holds every loaded flow row; the adapter is built on this same list object, so it is cleared
	 * and appended in place and never replaced.
	 */
	private ArrayList<Stream> mLstFlows = new ArrayList<Stream>();
	private StreamAdapter mAdapter = null;

	// 充值记录总数
	private int streamTotal;

	// 当前用户头像与昵称部分
	private CircleImageView mIvAvatar;
	private TextView mTvUserName;
	// 剩余充值余额
	private TextView mTvUsefull;

	private PopupWindow mPopStreamTypeSelect = null;

	@Override
	protected void create() {
		setContentView(R.layout.myaccount_main_firm);
		initView();

		// 调用activity时，进入页面加载数据
		RefreshControll.accountRefreshAction = 1;

		// 初始化接口方法
		action = new PAction(p_h);
	}

	private void initView() {
		topBarView = new TopBarView(this, findViewById(R.id.top_bar), getResources().getString(R.string.title_personcenter_myaccount), false);
		mTvCharge = (TextView) findViewById(R.id.chongzhiTv);
		mLstViewReshRecord = (PullToRefreshListView) findViewById(R.id.lv_can_withdraw);
		mRyAccountDetails = (RelativeLayout) findViewById(R.id.ry_account_details);

		mTvCharge.setOnClickListener(this);

		mIvAvatar = (CircleImageView) findViewById(R.id.headerImg);
		mTvUserName = (TextView) findViewById(R.id.tv_user_name);
		mTvUsefull = (TextView) findViewById(R.id.tv_user_usefull);

		mLstViewReshRecord.setMode(PullToRefreshBase.Mode.BOTH);
		mLstViewReshRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		// Both gestures pass an empty string and page size "20" to accountDetails; mIsRefresh
		// tells the 20007 handler whether to clear the list before adding rows.
		mLstViewReshRecord.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				mIsRefresh = true;
				mPageNum = 1;
				//加载账户信息。
				action.getAccount(Finals.user.getId());
				action.accountDetails(Finals.user.getId(), "", "20", "" + mPageNum);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				mIsRefresh = false;
				// Another page is asked for only while fewer rows are held than the total from the
				// last 20007 reply; e.g. 40 held of 45 requests page 3, while 45 of 45 shows the
				// toast instead.
				if (mLstFlows.size() < streamTotal) {
					mPageNum += 1;
					//加载账户信息。
					action.getAccount(Finals.user.getId());
					action.accountDetails(Finals.user.getId(), "", "20", "" + mPageNum);
				} else {
					Util.tipToaskShort(UIMyAccountFirm.this, "当前已经是加载的所有数据了！");
					if (p_h != null) {
						p_h.sendEmptyMessage(8000);
					}
				}
			}
		});

		if (mViewEmpty != null) {
			mLstViewReshRecord.setEmptyView(mViewEmpty);
		}
	}


	@SuppressWarnings("unchecked")
	@Override
	protected void responseJSONTaskMsg(Message msg) {
		super.responseJSONTaskMsg(msg);
		Response response = (Response) msg.obj;
		// what 100 marks a successful reply, and arg1 says which request it answers.
		if (msg.what == 100) {
			switch (msg.arg1) {
			//刷新账户信息。
			case 10053:
				MyAccount myAccount = response.myAccount;
				setViewData(myAccount);
				break;
				//加载账户变更流水信息
			case 20007:
				StreamBean sTreamBean = response.sTreamBean;
				ArrayList<Stream> lstFolows = sTreamBean.getFlows();
				streamTotal = sTreamBean.getTotal();
				// On a refresh the old rows are dropped and the adapter's month marker is reset
				// before the new first page is added.
				if (mIsRefresh) {
					mLstFlows.clear();
					if (mAdapter != null) {
						mAdapter.resetFirstMonth();
					}
				}
				if (lstFolows != null && !lstFolows.isEmpty()) {
					mLstFlows.addAll(lstFolows);
				}
				// The first reply creates the adapter; later ones only notify it, since it already
				// shares mLstFlows.
				if (mAdapter == null) {
					mAdapter = new StreamAdapter(mLstFlows, this);
					mLstViewReshRecord.setAdapter(mAdapter);
				} else {
					mAdapter.notifyDataSetChanged();
				}
				mLstViewReshRecord.onRefreshComplete();
				break;
			}
		} else {
			super.responseErrorMsg(msg);
			// A failed load-more rolls the page back so the next pull-up asks for the same page
			// again; e.g. page 3 fails, mPageNum returns to 2, and the next pull-up requests 3.
			if (msg.arg1 == 20007 && !mIsRefresh && mPageNum > 1) {
				mPageNum -= 1;
			}
			mLstViewReshRecord.onRefreshComplete();
		}
		hideProgressDialog();
	}

	/**
	 * 设置账户详细信息。
	 * @param myAccount
	 */
	private void setViewData(MyAccount myAccount) {
		try {
			// Avatar and nickname come from Finals.user, not from myAccount; an empty nickname is
			// shown as the "未设置" text.
			String imgUrl = Finals.user.getHeadImage();
			//加载用户头像
			if(!Util.isStringEmpty(imgUrl)) mIvAvatar.setImageBitmapFromHttp1(imgUrl, R.drawable.ic_user_avatar_default);

			String userName = Finals.user.getNickName();
			if (Util.isStringEmpty(userName)) userName = "未设置";
			//加载用户名称。
			mTvUserName.setText(userName);

			//加载用户剩余充值金额。
			String usefull = myAccount.getCardvalue();
			// A null or empty card value shows ¥0.00, and "12.5" becomes ¥12.50 through the "0.00"
			// pattern; any exception, e.g. from a non-numeric value, ends the method silently and
			// leaves the remaining views as they were.
			double usefull_ = 0;
			if (usefull != null && !"".equals(usefull)) {
				usefull_ = Double.parseDouble(usefull);
			}
			DecimalFormat df = new DecimalFormat("0.00");
			mTvUsefull.setText("¥" + df.format(usefull_));
		} catch (Exception e) {
		}
	}

	@Override
	protected void responseErrorMsg(Message msg) {
		super.responseErrorMsg(msg);
		mLstViewReshRecord.onRefreshComplete();
		hideProgressDialog();
	}

	@Override
	protected void responseOtherMsg(Message msg) {
		// Message 99 cancels the pending requests on action.
		switch (msg.what) {
		case 99:
			if (action != null) {
				action.canlce();
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Bundle bundle = null;
		switch (v.getId()) {
		//充值。
		case R.id.chongzhiTv:
			jumpToPage(UIPay.class, bundle, false);
			break;
		case R.id.top_action:
			popWnd(v);
			break;
		case R.id.top_back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void resume() {
		getData();
	}

	private void getData() {
		// With no signed-in user, the login page is opened with from_2logtin set to only_finish
		// and nothing is loaded.
		if (Finals.user != null) {
			//充值回调或者进入该页面让刷新执行。
			if (RefreshControll.accountRefreshAction == 1 || RefreshControll.accountRefreshAction == 2) {
				if(RefreshControll.accountRefreshAction == 2) {
				}
				//重置页码
				mPageNum = 1;
				// Page 1 with mIsRefresh true makes the 20007 reply replace the list; the flag is
				// cleared right after sending, not on success, so a failed load is not retried on
				// the next resume unless the flag is set to 1 or 2 again.
				mIsRefresh = true;
				//刷新
				showProgressDialog("", true, p_h);
				//加载账户信息
				action.getAccount(Finals.user.getId());
				//加载账户流水变更信息
				action.accountDetails(Finals.user.getId(), "", "20", "" + mPageNum);

				//刷新成功后，将刷新状态标记改变
				RefreshControll.accountRefreshAction = 0;
			}
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("from_2logtin", "only_finish");
			jumpToPage(UILogin.class, bundle, false);
		}
	}

	@Override
	protected void stop() {
	}

	/**
	 * Opens a focusable popup 70dp wide with three stream-type buttons, shifted 50dp left and 8dp
	 * down from the tapped view; no click listeners are attached to the buttons here, and
	 * setButtons only greys their text.
	 */
	private void popWnd(View v) {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		ViewGroup layout_more = (ViewGroup) inflater.inflate(
				R.layout.pop_stream, null, true);

		Button btnAll = (Button) layout_more
				.findViewById(R.id.btn_pop_stream_type_all);
		Button btnConsume = (Button) layout_more
				.findViewById(R.id.btn_pop_stream_type_consume);
		Button btnRecharge = (Button) layout_more
				.findViewById(R.id.btn_pop_stream_type_recharge);

		setButtons(btnAll, btnConsume, btnRecharge);

		mPopStreamTypeSelect = new PopupWindow(layout_more,
				Util.dip2px(this, 70), ViewGroup.LayoutParams.WRAP_CONTENT, true);

		mPopStreamTypeSelect.setBackgroundDrawable(new ColorDrawable(0x55000000));
		mPopStreamTypeSelect
				.setAnimationStyle(R.style.PopupWindow_Animation_Dialog);
		mPopStreamTypeSelect.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				getWindow().setAttributes(lp);
			}
		});
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		getWindow().setAttributes(lp);
		mPopStreamTypeSelect.showAsDropDown(v, -Util.dip2px(this, 50),
				Util.dip2px(this, 8));
		mPopStreamTypeSelect.update();
	}

	private void setButtons(Button btnAll, Button btnConsume, Button btnRecharge) {
		btnAll.setTextColor(Color.rgb(212, 212, 212));
		btnConsume.setTextColor(Color.rgb(212, 212, 212));
		btnRecharge.setTextColor(Color.rgb(212, 212, 212));
	}

	@Override
	protected void responseNoMoreData(Message msg) {
		super.responseNoMoreData(msg);
		mLstViewReshRecord.onRefreshComplete();
	}

}
