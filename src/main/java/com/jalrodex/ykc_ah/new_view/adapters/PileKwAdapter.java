/*
 * Presents entries as toggle buttons and records checked positions in a map keyed by list
 * position. A click flips that position's entry, redraws the list and notifies the listener.
 * setSelections marks entries whose value appears in a comma-joined string, and getSelectLables
 * returns the checked values joined the same way. Every click is accepted, because there is no
 * read-only mode.
 */
package com.jalrodex.ykc_ah.new_view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.new_beans.PileKwBean;
import com.jalrodex.ykc_ah.new_view.views.SelectView;
import com.jalrodex.ykc_ah.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class PileKwAdapter extends BaseAdapter {

	private static final String TAG = "AreaAdapter";
	private int mCurrentSelect = -1;
	private LayoutInflater inflater;
	private Context mContext;
	private ArrayList<PileKwBean> mList;
	private SelectView.onLabelChanged updateListener;

	/**
	 * Position to checked flag; a missing key means unchecked, and unchecking writes false instead
	 * of removing the key, so readers must skip false values.
	 */
	private HashMap<Integer, Boolean> mapCheck = new HashMap<Integer, Boolean>();
	
	public PileKwAdapter(Context context, ArrayList<PileKwBean> list) {
		mContext = context;
		this.mList = list;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setListener(SelectView.onLabelChanged listener) {
		this.updateListener = listener;
	}

	public void reset() {
		mapCheck.clear();
		notifyDataSetChanged();
	}
	
	/**
	 * Checked values are comma-joined in HashMap iteration order; with values "7" at position 1
	 * and "60" at position 4 checked, the result is "7,60" or "60,7", and with nothing checked it
	 * is "".
	 */
	public String getSelectLables(){
		StringBuffer sbf = new StringBuffer();
		Iterator<Map.Entry<Integer, Boolean>> iter = mapCheck.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = iter.next();
			boolean isCheck = (Boolean)entry.getValue();
			
			if(isCheck){
				int key = (Integer)entry.getKey();
				
				PileKwBean model = mList.get(key);
				if(model != null){
					if(sbf.length() > 0){
						sbf.append(",");
					}
					sbf.append(model.getValue());
				}
			}
		}
		return sbf.toString();
	}
	
	/**
	 * 设置已选择的数据
	 */
	public void setSelections(String selectLabels){
		// Empty input returns without clearing, and matches are only added, so this merges into
		// existing marks; calling reset first replaces them. No redraw is requested here.
		if(mList == null || mList.size() < 1 || Util.isStringEmpty(selectLabels)){
			return;
		}
		
		String[] arr = selectLabels.split(",");
		if(arr == null || arr.length == 0){
			return;
		}
		
		ArrayList<String> selects = new ArrayList<String>();
		for(int i  = 0; i < arr.length;i++){
			selects.add(arr[i]);
		}

		int size = mList.size();
		for(int i =0; i < size;i++){
			PileKwBean cityBean = mList.get(i);
			if(cityBean == null){
				continue;
			}
			// Exact string match on the value, so spaces around the commas in the input prevent a
			// match.
			if(selects.contains(cityBean.getValue())){
				mapCheck.put(i, true);
			}
		}
	}
	
	@Override
	public int getCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mList != null ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_pay_value, null);

			holder.tvLable = (TextView) convertView
					.findViewById(R.id.tv_pay_value);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final PileKwBean bean = mList.get(position);
		holder.tvLable.setText(bean.getLabel());
		
		boolean isCheck = false;
		
		if(mapCheck.containsKey(position)){
			isCheck = mapCheck.get(position);
		}
		
		// The click handler reads this bind-time state; because each click redraws and rebinds the
		// row, the next click sees the updated flag and toggles it back.
		final boolean checked = isCheck;
		if(checked){
			holder.tvLable.setBackgroundResource(R.drawable.btn_blue);
			holder.tvLable.setTextColor(mContext.getResources().getColor(R.color.common_text_blue_color));
		}else{
			holder.tvLable.setBackgroundResource(R.drawable.btn_gray);
			holder.tvLable.setTextColor(mContext.getResources().getColor(R.color.light_black));
		}
		
		holder.tvLable.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(checked){
					mapCheck.put(position, false);
				}else{
					mapCheck.put(position, true);
				}
				
				notifyDataSetChanged();
				
				if(updateListener != null){
					updateListener.onUpdate();
				}
			}
		});

		return convertView;
	}

	public static class ViewHolder {
		public TextView tvLable;
	}
}
