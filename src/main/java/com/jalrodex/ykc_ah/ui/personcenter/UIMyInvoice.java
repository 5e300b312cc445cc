/*
 * Lists the current user's invoices and starts a new invoice application. Every resume fetches the
 * invoice list, and a reply with arg1 10021 replaces invoiceList and creates the adapter on first
 * use. Tapping a row opens that invoice's details. The bottom button asks for chargeable accounts,
 * and a reply with arg1 30020 opens the apply page if any exist, prefilled from the first listed
 * invoice. All replies pass through responseJSONTaskMsg, which closes the progress dialog.
 */
package com.jalrodex.ykc_ah.ui.personcenter;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.models.bean.ChargeRecordBean;
import com.jalrodex.ykc_ah.models.bean.InvoiceBean;
import com.jalrodex.ykc_ah.models.entry.Response;
import com.jalrodex.ykc_ah.service.action.PAction;
import com.jalrodex.ykc_ah.ui.UIParent;
import com.jalrodex.ykc_ah.ui.adapter.InvoiceAdapter;
import com.jalrodex.ykc_ah.ui.pubView.TopBarView;
import com.jalrodex.ykc_ah.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的发票页面
 */
public class UIMyInvoice extends UIParent implements  View.OnClickListener{

	private PullToRefreshListView mLvInvoice;
	public  PAction action;
	private InvoiceAdapter adapter;
	private List<InvoiceBean> invoiceList = new ArrayList<InvoiceBean>(); // 发票list
	/**
	 * Only read in the shown code, so every list request asks for page 1, with 20 rows per page.
	 */
	private int mPageNumber = 1;

	@Override
	protected void create() {
		setContentView(R.layout.ui_my_invoice);
		topBarView = new TopBarView(UIMyInvoice.this, findViewById(R.id.top_bar), getResources().getString(R.string.invoce_record), false);
		topBarView.setActionTextColor(getResources().getColor(R.color.light_black));
		topBarView.setActionTitle("开票设置");

		mLvInvoice = (PullToRefreshListView)findViewById(R.id.lv_my_invoice);
		TextView empty = (TextView)findViewById(R.id.tv_no_data);
		empty.setText("您还没有开过发票,亲!");
		mLvInvoice.setEmptyView(empty);
		TextView tv_bottom = (TextView)findViewById(R.id.tv_bottom);
		tv_bottom.setOnClickListener(this);

		mLvInvoice
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// Subtracting one maps the refreshable list's clicked position, which
						// counts one leading row, to an index in invoiceList.
						InvoiceBean invoiceBean = invoiceList.get(position -1);
						Bundle b = new Bundle();
						b.putSerializable("invoice", invoiceBean);
						jumpToPage(UIInvoiceDetails.class, b, false);
					}

				});
	}

	@Override
	protected void resume() {
		// Runs on every resume, so the list is fetched again after coming back from the detail,
		// settings or apply page.
		initData();
	}

	@Override
	protected void stop() {

	}

	private void initData(){
		// getCanApplyList uses this same action, so it relies on resume having run first.
		action = new PAction(p_h);
		showProgressDialog("", true, p_h);
		//--（用户ID，每页条数，页数）
		action.myInvoice(Finals.user.getId(), "20", "" + mPageNumber) ;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.top_action:		// 发票设置
				jumpToPage(UIInvoiceSettings.class, null, false);
				break;
			case R.id.top_back:
				finish();
				break;
			case R.id.tv_bottom:
				getCanApplyList();
				break;
		}
	}


	@Override
	protected void responseJSONTaskMsg(Message msg) {
		super.responseJSONTaskMsg(msg);
		if(msg.what == 100){
			Response response = (Response) msg.obj;
			if (msg.arg1 == 10021) {		// 发票列表
				// Clearing first makes each list reply replace the rows instead of adding to them.
				invoiceList.clear();
				if(response.invoiceList!=null){
					invoiceList.addAll(response.invoiceList);
					// The adapter is made on the first non-null list and holds invoiceList, which
					// is why later updates only notify it.
					if (adapter == null) {
						adapter = new InvoiceAdapter(invoiceList, UIMyInvoice.this);
						mLvInvoice.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
				} else if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
			} else if (msg.arg1 == 30020) {		// 可开票账户
				ArrayList<ChargeRecordBean>  lstFolows = response.lstChargeRecord1;
				if (lstFolows != null && lstFolows.size() >= 1) {
					String company = "";
					String address = "";
					String receiver = "";
					String phone = "";
					// The invoice at index 0 prefills the apply page. With no invoices, all four
					// values stay empty strings.
					if (invoiceList != null && invoiceList.size() > 0) {
						company = invoiceList.get(0).getTitle();
						address = invoiceList.get(0).getAddress();
						receiver = invoiceList.get(0).getRecipient();
						phone = invoiceList.get(0).getPhone();
					}

					Bundle bundle = new Bundle();
					bundle.putString("company", company);
					bundle.putString("address", address);
					bundle.putString("receiver", receiver);
					bundle.putString("phone", phone);
					jumpToPage(UIApplyInvoice.class, bundle, false);
				} else {
					Util.tipToask(UIMyInvoice.this, "您当前没有可开票金额");
				}
			}
		} else {
			responseErrorMsg(msg);
		}

		// Closes the dialog opened before each request for every reply, whether it succeeded or
		// failed.
		hideProgressDialog();
	}

	@Override
	protected void responseErrorMsg(Message msg) {
		super.responseErrorMsg(msg);
		hideProgressDialog();
	}

	@Override
	protected void responseOtherMsg(Message msg) {
		switch(msg.what) {
			// A what of 99 cancels the pending request.
			case 99:   //取消方法
				if(action != null){
					action.canlce();
				}
				break;
		}
	}

	/**
	 * 获取可开发票账户
	 */
	private void getCanApplyList() {
		showProgressDialog("", true, p_h);
		action.getAccoutInvoice(Finals.user.getId());
	}
}
