/*
 * Fills an AdapterView with car-model labels and tracks which rows are selected in a map from row
 * position to a checked flag. setSelectBrands seeds that map from a brand string. A click on a
 * row's label flips its entry and redraws the rows. getSelectBands turns the checked entries back
 * into a comma-separated string of values. reset empties the selection and redraws.
 */
package com.jalrodex.ykc_ah.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.models.bean.CarModelBean;
import com.jalrodex.ykc_ah.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class CarModelAdapter extends BaseAdapter {
	private static final String TAG = "CarModelAdapter";
	private ArrayList<CarModelBean> mLstCarModel;
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * Maps a row position to its checked state. Positions missing from the map count as unchecked,
	 * and a click stores false rather than removing the key.
	 */
	private HashMap<Integer, Boolean> mapCheck = new HashMap<Integer, Boolean>(); 
	public CarModelAdapter(Context context, ArrayList<CarModelBean> lstCarModel) {
		mContext = context;
		mLstCarModel = lstCarModel;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	public void reset() { //将map 各个项去掉
		mapCheck.clear();
		notifyDataSetChanged();
	}
	/**
	 * Marks each row whose value occurs anywhere in the brands text, by substring test, so "3,7"
	 * selects rows valued "3" and "7". Earlier checks are kept and no redraw happens here, so call
	 * reset first to replace a selection and notify afterwards to redraw.
	 */
	public void setSelectBrands(String brands) { //选中某几个品牌
		if (mLstCarModel == null || mLstCarModel.size() < 1 || Util.isStringEmpty(brands)) return;
		int size = mLstCarModel.size();
		CarModelBean mode;
		for (int i = 0; i < size; i++ ) {
			 mode = mLstCarModel.get(i);
			 if (mode != null && brands.contains(mode.getValue())) {
				 mapCheck.put(i, true);  //选中具体某个品牌
			 }
		}
	}
	/**
	 * Joins the values of checked rows with commas and skips false entries. The order follows
	 * HashMap iteration, not row order, and each key must still index the current list.
	 */
	public String getSelectBands() {
		StringBuffer sbf = new StringBuffer();
		CarModelBean model;
		Iterator<Map.Entry<Integer, Boolean>> iter = mapCheck.entrySet().iterator();
		while (iter.hasNext()) {
		    Map.Entry entry = (Map.Entry) iter.next();
		    boolean bIsCheck = (Boolean)entry.getValue();
		    if (bIsCheck) {
		    	model =  mLstCarModel.get((Integer)entry.getKey());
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
	
	@Override
	public int getCount() {
		return mLstCarModel != null ? mLstCarModel.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mLstCarModel != null ? mLstCarModel.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_pay_value, null);
			holder.tvLable = (TextView) convertView.findViewById(R.id.tv_pay_value);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}		
		final CarModelBean bean = mLstCarModel.get(position);
		bean.getValue();
		holder.tvLable.setText(bean.getLabel());
		boolean isCheck;
		if (mapCheck.containsKey(position)) {
			isCheck = mapCheck.get(position);
		} else {
			isCheck = false;
		}
		// Captured for the click listener below. notifyDataSetChanged rebinds every visible row,
		// so the captured value is refreshed after each toggle.
		final boolean wasChecked = isCheck;
		if (wasChecked) {
			holder.tvLable.setBackgroundResource(R.drawable.btn_blue);
			holder.tvLable.setTextColor(mContext.getResources().getColor(R.color.common_text_blue_color));
		} else {
			holder.tvLable.setBackgroundResource(R.drawable.btn_gray);
			holder.tvLable.setTextColor(mContext.getResources().getColor(R.color.light_black));
		}
		
		holder.tvLable.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 切换选中状态
				if (wasChecked) {
					mapCheck.put(position, false);
				} else {
					mapCheck.put(position, true);
				}
				notifyDataSetChanged();
			}
		});
		
		return convertView;
	}
	
	public static class ViewHolder {
		public TextView tvLable;
	}
}
