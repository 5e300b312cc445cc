/*
 * Renders SuggestPointBean items held in ArrayAdapter's own storage, putting each point's name
 * into tv_name of the layout id passed to the constructor.
 */
package com.jalrodex.ykc_ah.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.models.bean.SuggestPointBean;

public class SuggestAdapter extends ArrayAdapter<SuggestPointBean> {

	private static final String TAG = "SuggestAdapter";

	private int layoutId;

	private Context mContext;

	public SuggestAdapter(Context context, int layout_id) {
		super(context, layout_id);
		mContext = context;
		layoutId = layout_id;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 填充布局
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// Inflates a new view on every call and ignores convertView, so rows are never reused.
		View view = inflater.inflate(layoutId, null);

		// 获取item
		SuggestPointBean point = getItem(position);

		TextView tvName = (TextView) view.findViewById(R.id.tv_name);
		tvName.setText(point.getPointName());

		return view;
	}

}
