/*
 * Shows the signed-in user's account screen: a profile header, three balance cards and a paged,
 * filterable list of account flows. create builds the views and sets the shared
 * RefreshControll.accountRefreshAction flag to 1, so getData, reached from resume, sends the first
 * requests. getData, the pull listeners and the filter popup all send the same pair of requests
 * through action, and responseJSONTaskMsg routes each reply by arg1 either into setViewData or
 * into the list. mIsRefresh and mPageNum carry state from a request to its reply: a refresh
 * replaces mLstFlows, while a pull-up appends to it. mSource holds the chosen filter and goes with
 * every list request.
 */
package com.jalrodex.ykc_ah.ui.personcenter;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.common.PermissionsUtil;
import com.jalrodex.ykc_ah.common.RefreshControll;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.models.bean.MyAccount;
import com.jalrodex.ykc_ah.models.bean.Stream;
import com.jalrodex.ykc_ah.models.bean.StreamBean;
import com.jalrodex.ykc_ah.models.entry.Response;
import com.jalrodex.ykc_ah.service.action.PAction;
import com.jalrodex.ykc_ah.ui.UIParent;
import com.jalrodex.ykc_ah.ui.adapter.StreamAdapter;
import com.jalrodex.ykc_ah.ui.interfaces.OnDialogBtnClick;
import com.jalrodex.ykc_ah.ui.login.UILogin;
import com.jalrodex.ykc_ah.ui.pay.UIPay;
import com.jalrodex.ykc_ah.ui.pay.UITiXian;
import com.jalrodex.ykc_ah.ui.pubView.CircleImageView;
import com.jalrodex.ykc_ah.ui.pubView.TopBarView;
import com.jalrodex.ykc_ah.util.DialogUtil;
import com.jalrodex.ykc_ah.util.Util;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class UIMyAccount extends UIParent implements OnClickListener{
	private TextView mTvCharge = null;
	private PullToRefreshListView mLstViewReshRecord = null;// 提现记录列表ListView
	
	private RelativeLayout mRyAccountDetails = null;
	private CircleImageView mIvAvatar ;
	private TextView mTvUserName ;
	private TextView mTvUserType ;
	private TextView mTvUseFull ;//正常
	private TextView mTvCardValue ;//优惠
	private TextView mTvCoins ;//积分
	private RelativeLayout mFyUseFull ;//正常
	private RelativeLayout mFyCardValue ;//优惠
	private RelativeLayout mFyCoins ;//积分
	

	
	/**
	 * True when the next list reply must replace mLstFlows; false when it is a further page to
	 * append.
	 */
	private boolean mIsRefresh = true;
	private int mPageNum = 1;// 当前页码
	/**
	 * Flow filter sent with each list request: empty for all, or "1", "2" or "3" for the matching
	 * popup button.
	 */
	private String mSource = "";
	/**
	 * Backing list handed to StreamAdapter itself, so clearing or appending here changes what the
	 * list shows after notifyDataSetChanged.
	 */
	private ArrayList<Stream> mLstFlows = new ArrayList<Stream>();
	private StreamAdapter mAdapter = null;
	private PopupWindow mPopStreamTypeSelect = null;

	private String mUsefull;//可用金额
	/**
	 * Filled by setViewData from the account reply and passed to UITiXian; it stays null until the
	 * first account reply arrives.
	 */
	private String withDrawMax;//可提现额度
	/**
	 * Total flow count from the last list reply; pull-up compares mLstFlows.size() against it to
	 * decide whether another page exists.
	 */
	private int streamTotal;
	@Override
	protected void create() {
		setContentView(R.layout.myaccount_main);
		initView();
		// Flag 1 makes the next getData reload everything; action is built right after, so it
		// exists before resume calls getData.
		RefreshControll.accountRefreshAction = 1;
		action = new PAction(p_h);
	}

	private void initView()
	{
		
		topBarView = new TopBarView(this, findViewById(R.id.top_bar), getResources().getString(R.string.title_personcenter_myaccount), true);
		topBarView.setActionIcon(R.drawable.icon_filtrate);
		// 充值按钮
		mTvCharge = (TextView)findViewById(R.id.chongzhiTv);
		// 提现记录ListView
		
		mLstViewReshRecord = (PullToRefreshListView)findViewById(R.id.lv_can_withdraw);
		mRyAccountDetails = (RelativeLayout)findViewById(R.id.ry_account_details);
		mTvUserType = (TextView)findViewById(R.id.tv_user_type);
		
		// 点击充值按钮
		mTvCharge.setOnClickListener(this);

		
		 mIvAvatar = (CircleImageView) findViewById(R.id.headerImg);
		 mTvUserName = (TextView) findViewById(R.id.tv_user_name);
		 
		 mTvUseFull = (TextView) findViewById(R.id.tv_account0);//正常
		 mTvCardValue = (TextView) findViewById(R.id.tv_account1);//优惠
		 mTvCoins = (TextView) findViewById(R.id.tv_account2);//积分
		 mFyUseFull = (RelativeLayout) findViewById(R.id.fy_account0);
		 mFyCardValue = (RelativeLayout) findViewById(R.id.fy_account1);
		 mFyCoins = (RelativeLayout) findViewById(R.id.fy_account2);
		 
		 mFyUseFull.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showTipMsg("在该账户充值不享受任何优惠，用户可申请提现，当申请开具发票之后，普通账户的钱会自动转入优惠账户");
			}
		});
		 mFyCardValue.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showTipMsg("在该账户充值相应金额可获对应数量的积分，用户不可申请提现");
				}
			});
		 mFyCoins.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showTipMsg("该账户显示用户充值以及其他情况获得的积分数量，充电结算时可进行现金抵扣，积分不可兑现、不可提出、不可转赠他人");
				}
			});

		
		// BOTH turns on pull-down for a full refresh and pull-up for the next page.
		mLstViewReshRecord.setMode(Mode.BOTH);
		mLstViewReshRecord.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down restarts at page 1 and refreshes the balances as well, so the reply
				// replaces the list.
				mIsRefresh = true;
				mPageNum = 1;
				action.getAccount(Finals.user.getId());
				action.accountDetails(Finals.user.getId(), mSource, "20" , mPageNum + "");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mIsRefresh = false;

				// Pages are requested 20 at a time; with streamTotal 45, pull-ups after pages 1
				// and 2 (20 and 40 rows) fetch the next page, but after page 3 (45 rows) only the
				// toast appears.
				if (mLstFlows.size() < streamTotal)
				{
					mPageNum++;
					action.getAccount(Finals.user.getId());
					action.accountDetails(Finals.user.getId(), mSource, "20" , mPageNum + "");
				}
				else
				{
					Util.tipToaskShort(UIMyAccount.this, "当前已经是加载的所有数据了！");
					if (p_h != null)
					{
						p_h.sendEmptyMessage(8000);
					}
				}
			}

		});

		if (mViewEmpty != null)
		{
			mLstViewReshRecord.setEmptyView(mViewEmpty);
		}
		
		// The charge button shows if the user holds either of these two permissions.
		if(PermissionsUtil.hasPermission("12") || PermissionsUtil.hasPermission("21"))
		{
			mTvCharge.setVisibility(View.VISIBLE);
		}else{
			mTvCharge.setVisibility(View.GONE);
		}
		
		TextView tvWithdraw = (TextView) findViewById(R.id.tv_withdraw);
		tvWithdraw.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The withdraw screen receives the limit under the key "can_withdraw".
				bundle.putString("can_withdraw", withDrawMax);
				jumpToPage(UITiXian.class, bundle, false);
			}
		});
		
	}
	
	/**
	 * Shows msg in a tip dialog whose button only closes it; the three balance cards use it to
	 * explain each account.
	 */
	private void showTipMsg(String msg){
		 DialogUtil.showTipDialog(this, "提示", msg, new OnDialogBtnClick() {
				@Override
				public void onDialogBtnClick(View v, AlertDialog alertDialog) {
					super.onDialogBtnClick(v, alertDialog);
					alertDialog.dismiss();
				}
			}, false);
	}
	
	@Override
	protected void responseJSONTaskMsg(Message msg) {
		super.responseJSONTaskMsg(msg);
		Response response = (Response)msg.obj;
		// What 100 carries a successful reply; any other what goes to the error path below.
		if (msg.what == 100)
		{
			switch(msg.arg1)
			{
				case 10053:
					MyAccount myAccount = response.myAccount;
					setViewData(myAccount);
					break;
				case 20007:
					StreamBean sTreamBean = response.sTreamBean;
					ArrayList<Stream> lstFolows = sTreamBean.getFlows();
					streamTotal = sTreamBean.getTotal();
					// On a refresh, old rows are dropped and the adapter's month grouping is reset
					// before the new page is added, so month headers start again from the first
					// row.
					if (mIsRefresh)
					{
						mLstFlows.clear();
						if (mAdapter != null)
						{
							mAdapter.resetFirstMonth();
						}
					}

					// A null or empty page adds nothing, but the adapter is still notified and the
					// pull indicator still closes.
					if (lstFolows != null && !lstFolows.isEmpty())
					{
						mLstFlows.addAll(lstFolows);
					}

					// The adapter is built once, on the first list reply; later replies only
					// notify it, because it already holds mLstFlows.
					if (mAdapter == null)
					{
						mAdapter = new StreamAdapter(mLstFlows, this);
						mLstViewReshRecord.setAdapter(mAdapter);
					}
					else
					{
						mAdapter.notifyDataSetChanged();
					}

					mLstViewReshRecord.onRefreshComplete();
					break;
				default:
					break;
			}
		}
		else
		{
			super.responseErrorMsg(msg);
			// If a pull-up page fails, the page number goes back, so the next pull-up asks for the
			// same page again; for example, a failed page 3 leaves mPageNum at 2.
			if (msg.arg1 == 20007 && !mIsRefresh && mPageNum > 1)
			{
				mPageNum--;
			}
			mLstViewReshRecord.onRefreshComplete();
		}
		// Runs for every reply, success or error, so a progress dialog opened by getData always
		// closes.
		hideProgressDialog();
	}
	
	/**
	 * Header values come from Finals.user, balances from myAccount. Any exception, such as
	 * parseDouble rejecting a non-numeric string, skips the rest of the method, so later views and
	 * withDrawMax keep their earlier values.
	 */
	private void setViewData(MyAccount myAccount){
		try
		{
			String imgUrl = Finals.user.getHeadImage();
			if(!Util.isStringEmpty(imgUrl)){
				mIvAvatar.setImageBitmapFromHttp1(imgUrl, R.drawable.ic_user_avatar_default);
			}
			
			String userName = Finals.user.getNickName();
			if(Util.isStringEmpty(userName))
			{
				userName = "未设置";
			}
			mTvUserName.setText(userName);
			mTvUserType.setText(Finals.user.getRoleName());
			
			

			mUsefull = myAccount.getUsefull();
			// A null or empty amount shows as 0.00; "12.5" becomes "¥ 12.50" through the "0.00"
			// pattern.
			double usefull_ = 0; 
			if(mUsefull != null && !"".equals(mUsefull)){
				usefull_ = Double.parseDouble(mUsefull);
			}

			DecimalFormat df = new DecimalFormat("0.00");
			String _usefull = "¥ " + df.format(usefull_);
			int colorUsefull = 0xFFFF6600;
			// Without this permission the card shows "未启用" in gray instead of the amount; the two
			// cards below follow the same rule, each with its own permission.
			if(!com.jalrodex.ykc_ah.common.PermissionsUtil.hasPermission("13"))
			{
				_usefull = "未启用";
				colorUsefull = getResources().getColor(R.color.light_gray_9391);
			}
			mTvUseFull.setTextColor(colorUsefull);
			mTvUseFull.setText(_usefull);
			
			String _cardValue = "¥ " + df.format(myAccount.getCardvalue() == null || "".equals(myAccount.getCardvalue()) ? 0 : Double.parseDouble(myAccount.getCardvalue()));
			int colorCard = 0xFFFF6600;
			if(!com.jalrodex.ykc_ah.common.PermissionsUtil.hasPermission("22"))
			{
				_cardValue = "未启用";
				colorCard = getResources().getColor(R.color.light_gray_9391);
			}
			mTvCardValue.setTextColor(colorCard);
			mTvCardValue.setText(_cardValue);
			
			// Coins are shown as the raw string, without the currency sign or two-decimal
			// formatting.
			String _coins =  myAccount.getCoins();
			int colorCoins = 0xFFFF6600;
			if(!PermissionsUtil.hasPermission("31"))
			{
				_coins = "未启用";
				colorCoins = getResources().getColor(R.color.light_gray_9391);
			}
			mTvCoins.setTextColor(colorCoins);
			mTvCoins.setText(_coins);
			
			
			withDrawMax = myAccount.getWithdrawalAmout();
		}
		catch(Exception e){

		}
		
	}

	/**
	 * Closes the pull indicator and progress dialog so the screen does not stay in a loading state
	 * after a failure.
	 */
	@Override
	protected void responseErrorMsg(Message msg) {
		super.responseErrorMsg(msg);
		mLstViewReshRecord.onRefreshComplete();
		hideProgressDialog();
	}

	@Override
	protected void responseOtherMsg(Message msg) {
		switch(msg.what)
		{
		// Message 99 cancels work in progress through action.
		case 99:
			if (action != null)
			{
				action.canlce();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) 
		{
			// The top bar's back and action views use this activity as their listener, alongside
			// the charge button.
			case R.id.top_back:
				finish();
				break;
			case R.id.top_action:
				//分类选择
				popWnd(v);
				break;
			case R.id.chongzhiTv:
				jumpToPage(UIPay.class, null, false);
				break;
		}
	}
	
	/**
	 * Each return to this screen runs getData, which reloads only if the refresh flag asks for it.
	 */
	@Override
	protected void resume() 
	{
		getData();
	}
	
	/**
	 * Reloads only when RefreshControll.accountRefreshAction is 1 or 2, then sets it to 0, so
	 * coming back from another page does not refetch unless code elsewhere sets the flag again.
	 * With no user, the login page opens with "only_finish".
	 */
	private void getData()
	{
		if(Finals.user != null){
			// 1：重新加载；2：清除筛选后重新加载
			if(RefreshControll.accountRefreshAction == 1 || RefreshControll.accountRefreshAction == 2)
			{
				if(RefreshControll.accountRefreshAction == 2)
				{
					// Flag 2 also clears the filter, so the list reloads unfiltered.
					mSource = "";
				}
				mPageNum = 1;
				mIsRefresh = true;
				// The progress dialog is given p_h; responseJSONTaskMsg hides it again once a
				// reply arrives.
				showProgressDialog("", true, p_h);
				action.getAccount(Finals.user.getId());
				action.accountDetails(Finals.user.getId(), mSource, "20" , mPageNum + "");
				RefreshControll.accountRefreshAction = 0;
			}
		}else{
			Bundle bundle = new Bundle();
			bundle.putString("from_2logtin", "only_finish");
			jumpToPage(UILogin.class, bundle, false);
		}
	}

	@Override
	protected void stop() { }
	
	/**
	 * Builds a new filter popup on each tap. A button acts only when it picks a filter other than
	 * the current one: it sets mSource, recolors the buttons, sets the flag to 1 so getData resets
	 * to page 1 and replaces the list, then closes the popup. Tapping the current filter leaves
	 * the popup open.
	 */
	private void popWnd(View v)
	{
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.pop_stream1, null, true);

		final Button btnAll = (Button) rootView.findViewById(R.id.btn_pop_stream_type_all);
		final Button btnConsume = (Button) rootView.findViewById(R.id.btn_pop_stream_type_consume);
		final Button btnRecharge = (Button) rootView.findViewById(R.id.btn_pop_stream_type_recharge);
		final Button btnCoins = (Button)rootView.findViewById(R.id.btn_pop_stream_type_coins);

		setButtons(btnAll, btnConsume, btnRecharge,btnCoins);

		btnAll.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(!Util.isStringEmpty(mSource)){
					mSource = "";
					setButtons(btnAll, btnConsume, btnRecharge, btnCoins);
					RefreshControll.accountRefreshAction = 1;
					getData();
					mPopStreamTypeSelect.dismiss();
				}
			}
		});

		btnConsume.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(!"1".equals(mSource))
				{
					mSource = "1";
					setButtons(btnAll, btnConsume, btnRecharge,btnCoins);
					RefreshControll.accountRefreshAction = 1;
					getData();
					mPopStreamTypeSelect.dismiss();
				}
			}
		});

		btnRecharge.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(!"2".equals(mSource))
				{
					mSource = "2";
					setButtons(btnAll, btnConsume, btnRecharge,btnCoins);
					RefreshControll.accountRefreshAction = 1;
					getData();
					mPopStreamTypeSelect.dismiss();
				}
			}
		});

		btnCoins.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				if(!"3".equals(mSource))
				{
					mSource = "3";
					setButtons(btnAll, btnConsume, btnRecharge,btnCoins);
					RefreshControll.accountRefreshAction = 1;
					getData();
					mPopStreamTypeSelect.dismiss();
				}
			}
		});

		// The last argument makes the popup focusable, so it takes touches and back presses until
		// it is dismissed.
		mPopStreamTypeSelect = new PopupWindow(rootView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		mPopStreamTypeSelect.setBackgroundDrawable(new ColorDrawable(0x55000000));

		mPopStreamTypeSelect.setAnimationStyle(R.style.PopupWindow_Animation_Dialog);
		mPopStreamTypeSelect.setOnDismissListener(new OnDismissListener() 
		{
			@Override
			public void onDismiss() 
			{
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				getWindow().setAttributes(lp);
			}
		});

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		getWindow().setAttributes(lp);
		// The popup opens below the action icon, moved 50dp left and 8dp down, with the offsets
		// converted to pixels for the screen.
		mPopStreamTypeSelect.showAsDropDown(v, -Util.dip2px(this, 50), Util.dip2px(this, 8));
		mPopStreamTypeSelect.update();
	}
	
	/**
	 * Sets all four buttons to gray, then turns blue the one matching mSource; a value other than
	 * empty, "1", "2" or "3" leaves every button gray.
	 */
	private void setButtons(Button btnAll, Button btnConsume, Button btnRecharge, Button btnCoins)
	{
		btnAll.setTextColor(getResources().getColor(R.color.common_text_gray_color));
		btnConsume.setTextColor(getResources().getColor(R.color.common_text_gray_color));
		btnRecharge.setTextColor(getResources().getColor(R.color.common_text_gray_color));
		btnCoins.setTextColor(getResources().getColor(R.color.common_text_gray_color));
		if(Util.isStringEmpty(mSource))
		{
			btnAll.setTextColor(getResources().getColor(R.color.common_text_blue_color));
		}
		else if("1".equals(mSource))
		{
			btnConsume.setTextColor(getResources().getColor(R.color.common_text_blue_color));
		}
		else if("2".equals(mSource))
		{
			btnRecharge.setTextColor(getResources().getColor(R.color.common_text_blue_color));
		}
		else if("3".equals(mSource))
		{
			btnCoins.setTextColor(getResources().getColor(R.color.common_text_blue_color));
		}
	}
	
	/**
	 * Closes the pull indicator when the parent reports that no more data is available.
	 */
	@Override
	protected void responseNoMoreData(Message msg) 
	{
		super.responseNoMoreData(msg);
		mLstViewReshRecord.onRefreshComplete();
	}

}
