/*
 * Backs a list of plain strings, one ui_regist_item row per entry with the text in its msg view.
 * reload() swaps the array and refreshes the list. Before the first reload the array holds one
 * empty string, so the count is 1. Rows are recycled through a ViewHodler tag, and a click sends
 * that row's position as both position and id to the listener, which must be set before any click.
 */
package com.jalrodex.ykc_ah.ui.login;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.fusion.MyApplication;
import com.jalrodex.ykc_ah.service.interfaces.MyOnItemClickListener;

public class UIRegistAdapter extends BaseAdapter {
	private String datas[] = { "" };
	private MyOnItemClickListener onItemClickListener;

	public void reload(String[] datas) {
		this.datas = datas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.length;
	}

	@Override
	public Object getItem(int position) {
		return datas[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodler hodler = null;
		if (convertView == null) {
			convertView = View.inflate(MyApplication.currentActivity,
					R.layout.ui_regist_item, null);
			hodler = new ViewHodler();
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ViewHodler hodler = (ViewHodler) v.getTag();
					onItemClickListener.onItemClick(v, hodler.position,
							hodler.position);
				}
			});
			convertView.setTag(hodler);
			hodler.msg = (TextView) convertView.findViewById(R.id.msg);
		} else {
			hodler = (ViewHodler) convertView.getTag();
		}

		// 绑定数据
		hodler.msg.setText(datas[position]);
		// Set on every bind, so a recycled row reports its current index rather than the one it
		// was created for.
		hodler.position = position;
		return convertView;
	}

	public void setOnItemClickListener(MyOnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public class ViewHodler {
		TextView msg;
		int position;
	}
}
