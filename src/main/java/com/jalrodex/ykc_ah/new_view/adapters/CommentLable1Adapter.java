/*
 * Shows LabelBean entries as toggle labels, with the check state per list position in mapCheck.
 * When canSelect is true, a tap flips that position, rebinds and notifies the
 * SelectView.onLabelChanged listener; when false, labels only display. getSelectLables joins the
 * values of checked positions with commas in HashMap iteration order, and setSelections checks
 * positions whose value exactly matches one of the comma-separated parts of a string.
 */
package com.jalrodex.ykc_ah.new_view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.new_beans.LabelBean;
import com.jalrodex.ykc_ah.new_view.views.SelectView;
import com.jalrodex.ykc_ah.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CommentLable1Adapter extends BaseAdapter {
	public static class ViewHolder {
		public TextView tvLable;
	}

	private static final String TAG = "CommentLableAdapter";

	private Context mContext;
	private LayoutInflater inflater;
	private ArrayList<LabelBean> mList;

	private SelectView.onLabelChanged updateListener;

	private int mCurrentSelect = -1;

	/**
	 * Defaults to true with the two-argument constructor; only the three-argument one can turn
	 * taps off.
	 */
	private boolean canSelect = true;

	private HashMap<Integer, Boolean> mapCheck = new HashMap<Integer, Boolean>();

	
	public CommentLable1Adapter(Context context, ArrayList<LabelBean> list) {
		this.mContext = context;
		this.mList = list;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public CommentLable1Adapter(Context context, ArrayList<LabelBean> list, boolean canSelect) {
		this.mContext = context;
		this.mList = list;
		this.canSelect = canSelect;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setListener(SelectView.onLabelChanged listener) {
		this.updateListener = listener;
	}

	public void reset()
	{
		mapCheck.clear();
		notifyDataSetChanged();
	}

	public String getSelectLables()
	{
		StringBuffer sbf = new StringBuffer();
		Iterator<Map.Entry<Integer, Boolean>> iter = mapCheck.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = iter.next();
			if ((Boolean) entry.getValue())
			{
				// Keys are positions into mList, so a key past its end throws
				// IndexOutOfBoundsException.
				LabelBean model = mList.get((Integer) entry.getKey());
				if (model != null) {
					if (sbf.length() > 0) {
						sbf.append(",");
					}
					sbf.append(model.getValue());
				}
			}
		}
		return sbf.toString();
	}

	public void setSelections(String selections)
	{
		if (mList != null && mList.size() >= 1 && !Util.isStringEmpty(selections)) {
			// Parts are compared whole: "a,bc" checks values "a" and "bc" but not "b". Positions
			// already checked stay checked.
			String[] arr = selections.split(",");
			if (arr != null && arr.length != 0)
			{
				ArrayList<String> selects = new ArrayList<>();
				for(int i = 0; i < arr.length; i++)
				{
					selects.add(arr[i]);
				}
				int size = mList.size();
				for (int i = 0; i < size; i++) {
					LabelBean bean = mList.get(i);
					if (bean != null && selects.contains(bean.getValue()))
					{
						mapCheck.put(i, true);
					}

				}
			}

		}
		else {
            // With a null or empty list or an empty string, all checks are dropped; no rebind
            // happens here.
            mapCheck.clear();
        }

	}

	@Override
	public int getCount() {
		return (mList != null) ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return (mList != null) ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_lable, null);
			holder.tvLable = (TextView) convertView.findViewById(R.id.tv_lable);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final LabelBean bean = mList.get(position);
		holder.tvLable.setText(bean.getLabel());
		// A position with no entry is treated as unchecked; an entry may also hold false after
		// being toggled off.
		boolean isCheck = false;
		if (mapCheck.containsKey(position)) {
			isCheck = mapCheck.get(position);
		}
		// The state is captured at bind time; each accepted tap calls notifyDataSetChanged, so the
		// row is rebound and this value is fresh for the next tap.
		final boolean checked = isCheck;
		if (isCheck) {
			holder.tvLable.setBackgroundResource(R.drawable.btn_blue_zj);
			holder.tvLable.setTextColor(mContext.getResources().getColor(R.color.white));
		} else {
			holder.tvLable.setBackgroundResource(R.drawable.btn_gray_zj1);
            holder.tvLable.setTextColor(0xFF878686);
        }
		holder.tvLable.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With selection disabled the tap is swallowed: no state change, no redraw and no
				// listener call.
				if (canSelect) {
					if (checked) {
						mapCheck.put(position, false);
					} else {
						mapCheck.put(position, true);
					}
					notifyDataSetChanged();
					// The listener is optional and is called after the redraw is requested.
					if (updateListener != null) {
						updateListener.onUpdate();
					}
				}
			}
		});
		return convertView;
	}

}
