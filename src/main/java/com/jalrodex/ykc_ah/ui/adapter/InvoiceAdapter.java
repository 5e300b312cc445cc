/*
 * Binds invoice records into list rows. Each row shows the invoice number with a fallback
 * placeholder, the apply date and title, the issuing operator when known, the amount, and a status
 * label coloured by status code. Rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.jalrodex.ykc_ah.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.models.bean.InvoiceBean;
import com.jalrodex.ykc_ah.util.Util;

import java.util.List;

public class InvoiceAdapter extends BaseAdapter {
	/**
	 * Per instance, taken from the context given to the constructor.
	 */
	private LayoutInflater inflater = null;
	private List<InvoiceBean> invoiceList;
	private Activity activity;
	public InvoiceAdapter(List<InvoiceBean> list, Activity fa) {
		invoiceList = list;
		activity = fa;
		inflater = (LayoutInflater) fa
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The list given to the constructor must be non-null, since size() is called on it
		// directly.
		return invoiceList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the InvoiceBean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_invoice, null);
			holder.tvInvoiceNo = (TextView) convertView
					.findViewById(R.id.tv_invoice_no);
			holder.tvTime = (TextView) convertView
					.findViewById(R.id.tv_invoice_time);
			holder.tvCompany = (TextView) convertView
					.findViewById(R.id.tv_company_name);
			holder.tvStatus = (TextView) convertView
					.findViewById(R.id.tv_invoice_status);
			holder.tvInvoiceVaule = (TextView) convertView
					.findViewById(R.id.tv_invoice_value);
			holder.tvCompanyInvoice = (TextView)convertView.findViewById(R.id.tv_company_invoice);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		InvoiceBean invoice = invoiceList.get(position);

		String orderId = invoice.getOrderId(); // 发票号
		if (Util.isStringEmpty(orderId)) {
			// A null or empty id shows the placeholder "暂无" (none yet).
			orderId = "暂无";
		}

		holder.tvInvoiceNo.setText("发票编号 : " + orderId);

		holder.tvTime.setText(invoice.getApplyDate()); // 申请时间
		holder.tvCompany.setText("发票抬头 : " + invoice.getTitle());
		//开票运营商
		if (!Util.isStringEmpty(invoice.getCompanyName())) {
			holder.tvCompanyInvoice.setText("开票运营商 : "+invoice.getCompanyName());
			holder.tvCompanyInvoice.setVisibility(View.VISIBLE);
		} else {
			// Hiding the view when there is no operator name also clears it on a recycled row that
			// showed one.
			holder.tvCompanyInvoice.setVisibility(View.GONE);
		}
		
		String status = invoice.getStatus(); // 发票状态
		
		// Status must be non-null because equals is called on it. The code only picks the colour;
		// the text shown with it comes separately from getStatusLabel.
		int clrStatus = Color.rgb(245, 141,  0); 
		if (!status.equals("1")) { //不是橙色
			if (status.equals("2")) {
				clrStatus = Color.rgb(45, 184, 158);  //绿色
			} else if(status.equals("3")) { //红色
				clrStatus = Color.rgb(255, 0, 0);
			} else {  //其它 黑色
				clrStatus = Color.rgb(58, 58, 58);
			}
		} 
		
		holder.tvStatus.setTextColor(clrStatus);
		holder.tvStatus.setText(invoice.getStatusLabel());
		holder.tvInvoiceVaule.setText("￥"+invoice.getAmount());
		return convertView;
	}
	
	public static class ViewHolder{
		TextView tvInvoiceNo;  //发票编号
		TextView tvTime; //申请时间
		TextView tvCompany; //发票抬头
		TextView tvStatus; //发票状态
		TextView tvInvoiceVaule; // 发票金额
		TextView tvCompanyInvoice; //开票运营商
	} 
}
