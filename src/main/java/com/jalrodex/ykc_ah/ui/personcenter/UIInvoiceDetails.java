/*
 * Shows one invoice taken from the Serializable "invoice" intent extra. A header view holds the
 * amount, status and delivery fields, and the ListView below it lists the invoice's charge
 * records. init() runs getIntentInfo, initViews and then initData, because the views must exist
 * before showInvoiceDetail fills them. With no extra, nothing is filled and the list gets no
 * header or adapter.
 */
package com.jalrodex.ykc_ah.ui.personcenter;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.models.bean.ChargeRecordBean;
import com.jalrodex.ykc_ah.models.bean.InvoiceBean;
import com.jalrodex.ykc_ah.new_view.adapters.ChargeRecordAdapter1;
import com.jalrodex.ykc_ah.ui.UIParent;
import com.jalrodex.ykc_ah.ui.interfaces.OnDialogBtnClick;
import com.jalrodex.ykc_ah.ui.pubView.TopBarView;
import com.jalrodex.ykc_ah.util.DialogUtil;
import com.jalrodex.ykc_ah.util.Util;

import java.util.ArrayList;

public class UIInvoiceDetails extends UIParent implements View.OnClickListener {
    private static final String TAG = "UIInvoiceDetails";
    private InvoiceBean mInvoiceBean;
    /**
     * Inflated on its own and added as the list header, so it scrolls together with the records.
     */
    private View headerView;
    private ListView mLvInvoice;
    private TextView mTvInvoiceValue;
    private TextView mTvInvoiceStatus;
    private TextView mTvInvoiceDate;
    private TextView mTvInvoiceNo;
    private TextView mTvInvoiceName;
    private TextView mTvInvoiceCompany;
    private TextView mTvReceiver;
    private TextView mTvPhone;
    private TextView mTvExpressCompany;
    private TextView mTvExpressNo;
    private TextView mTvAddress;

    @Override
    protected void create() {
        setContentView(R.layout.ui_invoice_details);
        init();

    }

    @Override
    protected void resume() {

    }

    @Override
    protected void stop() {

    }

    /**
     * 初始话数据
     */
    private void init() {
        getIntentInfo();
        initViews();
        initData();
    }

    /**
     * 获取意图中传递的数据
     */
    private void getIntentInfo() {
        // Null when the extra is absent; showInvoiceDetail checks for that before touching any
        // view.
        mInvoiceBean = (InvoiceBean) getIntent().getSerializableExtra("invoice");
    }


    /**
     * 初始化控件
     */
    private void initViews() {
        topBarView = new TopBarView(this, findViewById(R.id.top_bar), "发票明细", false, false);
        // Inflated with a null root, so its TextViews are found on headerView and not through the
        // activity.
        headerView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_invoice_info, null);
        mTvInvoiceValue = (TextView) headerView.findViewById(R.id.tv_invoice_value);
        mTvInvoiceStatus = (TextView) headerView.findViewById(R.id.tv_invoice_status);
        mTvInvoiceDate = (TextView) headerView.findViewById(R.id.tv_invoice_date);
        mTvInvoiceNo = (TextView) headerView.findViewById(R.id.tv_invoice_no);
        mTvInvoiceName = (TextView) headerView.findViewById(R.id.tv_invoice_name);
        mTvInvoiceCompany = (TextView) headerView.findViewById(R.id.tv_invoice_company);
        mTvReceiver = (TextView) headerView.findViewById(R.id.tv_invoice_receiver_user);
        mTvPhone = (TextView) headerView.findViewById(R.id.tv_invoice_tel);
        mTvExpressCompany = (TextView) headerView.findViewById(R.id.tv_invoice_express);
        mTvExpressNo = (TextView) headerView.findViewById(R.id.tv_invoice_express_no);
        mTvAddress = (TextView) headerView.findViewById(R.id.tv_invoice_receiver_palce);
        mLvInvoice = (ListView) findViewById(R.id.lv_invoice_stream);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 显示数据
     */
    private void initData() {
        showInvoiceDetail();
    }


    /**
     * 显示数据
     */
    private void showInvoiceDetail() {
        if (mInvoiceBean != null) {
            mTvInvoiceValue.setText("¥" + mInvoiceBean.getAmount());
            String status = mInvoiceBean.getStatus();
            // The status color defaults to orange. Status "2" turns it green and "3" or "4" turns
            // it red; any other value keeps orange.
            int color = Color.rgb(232, 152, 57);
            // Drawables are cleared and the view disabled first, so only status "3" or "4" ends up
            // with the icon and enabled.
            mTvInvoiceStatus.setCompoundDrawables(null, null, null, null);
            mTvInvoiceStatus.setEnabled(false);
            if ("2".equals(status)) {
                color = Color.rgb(45, 184, 158);
            } else if ("3".equals(status) || "4".equals(status)) {
                color = Color.rgb(255, 0, 0);
                Drawable wtg_flag = getResources().getDrawable(R.drawable.icon_wtg);
                // setCompoundDrawables uses the drawable's own bounds, so the icon is first sized
                // to its minimum width and height.
                wtg_flag.setBounds(0, 0, wtg_flag.getMinimumWidth(), wtg_flag.getMinimumHeight());
                mTvInvoiceStatus.setCompoundDrawables(null, null, wtg_flag, null);
                mTvInvoiceStatus.setEnabled(true);
                final String msg = mInvoiceBean.getRemark();
                // With a non-empty remark, tapping the status opens a tip dialog showing the
                // remark, which its button dismisses. Without a remark the icon is removed again,
                // but the view stays enabled.
                if (!Util.isStringEmpty(msg)) {
                    mTvInvoiceStatus.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            DialogUtil.showTipDialog(UIInvoiceDetails.this, "提示", msg,
                                    new OnDialogBtnClick() {
                                        @Override
                                        public void onDialogBtnClick(View v, AlertDialog alertDialog) {
                                            super.onDialogBtnClick(v, alertDialog);
                                            alertDialog.dismiss();
                                        }
                                    }, false);
                        }
                    });
                } else {
                    mTvInvoiceStatus.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
            // Color and label are applied for every status. The label text comes from
            // getStatusLabel, not from the raw status value.
            mTvInvoiceStatus.setTextColor(color);
            mTvInvoiceStatus.setText(mInvoiceBean.getStatusLabel());
            // Each field is set only when its value is non-empty, so an empty value leaves the
            // text from the layout in place.
            if (!Util.isStringEmpty(mInvoiceBean.getApplyDate())) {
                mTvInvoiceDate.setText(mInvoiceBean.getApplyDate());
            }
            if (!Util.isStringEmpty(mInvoiceBean.getOrderId())) {
                mTvInvoiceNo.setText(mInvoiceBean.getOrderId());
            }
            if (!Util.isStringEmpty(mInvoiceBean.getTitle())) {
                mTvInvoiceName.setText(mInvoiceBean.getTitle());
            }
            if (!Util.isStringEmpty(mInvoiceBean.getCompanyName())) {
                mTvInvoiceCompany.setText(mInvoiceBean.getCompanyName());
            }
            if (!Util.isStringEmpty(mInvoiceBean.getRecipient())) {
                mTvReceiver.setText(mInvoiceBean.getRecipient());
            }
            if (!Util.isStringEmpty(mInvoiceBean.getPhone())) {
                mTvPhone.setText(mInvoiceBean.getPhone());
            }
            if (!Util.isStringEmpty(mInvoiceBean.getExpressCo())) {
                mTvExpressCompany.setText(mInvoiceBean.getExpressCo());
            }
            if (!Util.isStringEmpty(mInvoiceBean.getExpressNo())) {
                mTvExpressNo.setText(mInvoiceBean.getExpressNo());
            }
            if (!Util.isStringEmpty(mInvoiceBean.getAddress())) {
                mTvAddress.setText(mInvoiceBean.getAddress());
            }
            // addHeaderView comes before setAdapter, which older Android versions require.
            // ChargeRecordAdapter1 receives the invoice's order list, this activity and false.
            mLvInvoice.addHeaderView(headerView);
            ArrayList<ChargeRecordBean> flows = mInvoiceBean.getOrderList();
            ChargeRecordAdapter1 adapter = new ChargeRecordAdapter1(flows, this, false);
            mLvInvoice.setAdapter(adapter);
        }
    }
}
