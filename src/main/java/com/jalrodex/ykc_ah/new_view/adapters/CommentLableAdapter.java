/*
 * Shows a list of labels as toggleable chips and records which positions are checked in a map
 * keyed by list position. getView colours each chip from that map and flips its entry on click,
 * then redraws and notifies the listener. setSelections fills the map from a comma-joined value
 * string, and getSelectLables turns checked positions back into such a string. The label list is
 * kept by reference, so map keys stay meaningful only while that list keeps its order.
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

public class CommentLableAdapter extends BaseAdapter {

	private static final String TAG = "CommentLableAdapter";
	private int mCurrentSelect = -1;
	private LayoutInflater inflater;
	private Context mContext;
	private ArrayList<LabelBean> mList;
	private SelectView.onLabelChanged updateListener;
	/**
	 * When false, chip clicks are ignored, so preset selections can be shown read-only; the
	 * two-argument constructor leaves it true.
	 */
	private boolean canSelect = true;
	/**
	 * Position to checked flag; a missing key counts as unchecked, and unchecking stores false
	 * instead of removing the key.
	 */
	private HashMap<Integer, Boolean> mapCheck = new HashMap<Integer, Boolean>();

	public CommentLableAdapter(Context context, ArrayList<LabelBean> list) {
		mContext = context;
		this.mList = list;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public CommentLableAdapter(Context context, ArrayList<LabelBean> list, boolean canSelect) {
		mContext = context;
		this.mList = list;
		this.canSelect = canSelect;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void setListener(SelectView.onLabelChanged listener) {
		this.updateListener = listener;
	}

	/**
	 * Drops every mark and redraws, so all chips return to the gray unchecked look.
	 */
	public void reset() {
		mapCheck.clear();
		notifyDataSetChanged();
	}

	/**
	 * Skips false entries and joins the value, not the label, of each checked bean with commas, in
	 * HashMap iteration order rather than list order; checked positions 0 and 3 with values "a"
	 * and "d" give "a,d" or "d,a", and no checks give "".
	 */
	public String getSelectLables(){
		StringBuffer sbf = new StringBuffer();
		Iterator<Map.Entry<Integer, Boolean>> iter = mapCheck.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = iter.next();
			boolean isCheck = (Boolean)entry.getValue();
			
			if(isCheck){
				int key = (Integer)entry.getKey();
				
				LabelBean model = mList.get(key);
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
	public void setSelections(String selections){
		// Empty input clears all marks; otherwise marks are only added, so earlier checks stay,
		// and no redraw is requested here.
		if(mList == null || mList.size() < 1 || Util.isStringEmpty(selections)){
			mapCheck.clear();
			
			return;
		}
		
		String[] arr = selections.split(",");
		if(arr == null || arr.length == 0){
			return;
		}
		
		ArrayList<String> selects = new ArrayList<String>();
		for(int i  = 0; i < arr.length;i++){
			selects.add(arr[i]);
		}
		
		int size = mList.size();
		for(int i =0; i < size;i++){
			LabelBean bean = mList.get(i);
			if(bean == null){
				continue;
			}
			// Exact string equality, so an input of "a, b" yields " b", which does not match a
			// value of "b".
			if(selects.contains(bean.getValue())){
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
			convertView = inflater.inflate(R.layout.item_lable, null);

			holder.tvLable = (TextView) convertView
					.findViewById(R.id.tv_lable);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		

		final LabelBean bean = mList.get(position);
		holder.tvLable.setText(bean.getLabel());
		
		boolean isCheck = false;
		
		if(mapCheck.containsKey(position)){
			isCheck = mapCheck.get(position);
		}
		
		// The listener captures this bind-time state; each click redraws and rebinds the row, so
		// the captured value is current by the next click. For example, with unchecked position 2,
		// a click stores true, the redraw paints the chip blue with white text, and the new
		// listener sees true.
		final boolean checked = isCheck;
		if(checked){
			holder.tvLable.setBackgroundResource(R.drawable.btn_blue_zj);
			holder.tvLable.setTextColor(mContext.getResources().getColor(R.color.white));
		}else{
			holder.tvLable.setBackgroundResource(R.drawable.btn_gray_zj);
			holder.tvLable.setTextColor(mContext.getResources().getColor(R.color.common_text_blue_color));
		}
		
		holder.tvLable.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(canSelect){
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
			}
		});

		return convertView;
	}

	public static class ViewHolder {
		public TextView tvLable;
	}
}
