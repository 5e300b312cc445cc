/*
 * Adapter that turns a list of operator beans into rows showing each operator's name and invoice
 * amount.
 */
package com.jalrodex.ykc_ah.new_view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.new_beans.OperatorBean;

import java.util.ArrayList;

/**
 * 开票确认框中的运营商列表：每行一个运营商及其开票金额。
 */
public class OperatorAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private ArrayList<OperatorBean> mList;

	public OperatorAdapter(Context context, ArrayList<OperatorBean> list) {
		this.mList = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so the list simply shows nothing.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused as they are; both texts are set on every call, so a row never
		// keeps a previous row's values.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_operator, parent, false);
		}
		// The amount is shown followed by 元.
		OperatorBean bean = mList.get(position);
		((TextView) convertView.findViewById(R.id.tv_operator_name)).setText(bean.getOperatorName());
		((TextView) convertView.findViewById(R.id.tv_operator_amount)).setText(bean.getAmount() + "元");
		return convertView;
	}
}
