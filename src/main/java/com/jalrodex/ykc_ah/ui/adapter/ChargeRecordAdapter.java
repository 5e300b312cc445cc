/*
 * Binds charging records into list rows showing order number, time, cost, station, duration and
 * energy, and adds a month header above certain rows. mapYearMonth is shared across getView calls:
 * each bound row stores its formatted time under its year-month key when that time is later than
 * the one already stored. A row shows the header only if its time equals the stored value for its
 * month. The header therefore depends on which rows have been bound so far, and the map is cleared
 * only in the constructor.
 */
package com.jalrodex.ykc_ah.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.models.bean.ChargeRecordBean;
import com.jalrodex.ykc_ah.util.CommonUtil;
import com.jalrodex.ykc_ah.util.DateStyle;
import com.jalrodex.ykc_ah.util.DateUtil;
import com.jalrodex.ykc_ah.util.TimeUtil;
import com.jalrodex.ykc_ah.util.Util;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChargeRecordAdapter extends BaseAdapter {
	/**
	 * Per instance, taken from the activity given to the constructor.
	 */
	private LayoutInflater inflater = null;
	private List<ChargeRecordBean> recordList;
	private Activity activity;
	private Map<String, String> mapYearMonth = new HashMap<>();  //月 对应时间最大的列表，时间最大的那一个,多个月份
	public ChargeRecordAdapter(List<ChargeRecordBean> list, Activity fa) {
		recordList = list;
		activity = fa;
		inflater = (LayoutInflater) fa
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mapYearMonth.clear();
	}

	@Override
	public int getCount() {
		return recordList == null ? 0 : recordList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the record, so callers that want the bean must read the
		// list they passed in.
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
			holder=new ViewHolder();
			convertView = inflater.inflate(R.layout.item_charge_record, null);
			holder.tvOrderNo = (TextView) convertView
					.findViewById(R.id.tv_order_no);
			holder.tvOrderTime = (TextView) convertView.findViewById(R.id.tv_order_date);
			holder.tvOrderCost = (TextView) convertView.findViewById(R.id.tv_charge_cost);
			holder.tvStationName = (TextView) convertView.findViewById(R.id.tv_station_name);
			holder.tvChargeTime = (TextView) convertView.findViewById(R.id.tv_charge_time);
			holder.tvChargeVolt = (TextView) convertView.findViewById(R.id.tv_charge_volt);
			holder.tvMonth = (TextView)convertView.findViewById(R.id.tv_charge_item_month);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ChargeRecordBean crBean  = recordList.get(position);
		String time = crBean.getChargeTime();
		if (time != null && !time.equals("")) {
			// The raw value is in epoch seconds and is scaled to milliseconds for Date, so
			// "1500000000" becomes 1500000000000; a non-numeric value throws
			// NumberFormatException. time is then replaced by the formatted string, which is what
			// the month map stores and compares.
			Date date = new Date(Long.parseLong(time) * 1000);
			time = DateUtil.getDate(date, DateStyle.YYYY_MM_DD_HH_MM);
			holder.tvOrderTime.setText(DateUtil.getDate(date,
					DateStyle.YYYY_MM_DD_HH_MM));
		} else {
			holder.tvOrderTime.setText("");
		}
	     // When no time was given, time still holds the raw null or empty value, and that is what
	     // gets passed here.
	     String yearMonth =  TimeUtil.getYearMonth(time);  //得到月份
	     if (!Util.isStringEmpty(yearMonth) && !mapYearMonth.containsKey(yearMonth)) { //还没有此键值
	    	 mapYearMonth.put(yearMonth, time); 
	     } else if (!Util.isStringEmpty(yearMonth) && mapYearMonth.containsKey(yearMonth)) {
	    	 String sOldTime = mapYearMonth.get(yearMonth);
	    	 if (sOldTime != null && TimeUtil.isTimeBefore(sOldTime, time)) {  //老的时间比新的时间还早，  更新为最新的时间
	    		 mapYearMonth.put(yearMonth, time);
	    	 }
	     }
	     // The header shows only for the month's latest time. It reads "本月" (this month) when the
	     // month matches today's, and otherwise shows the year-month text itself.
	     if (mapYearMonth.containsKey(yearMonth) && (mapYearMonth.get(yearMonth).toString()).equals(time)) {  //是最新的一个
	    	 String todary = TimeUtil.getCurrentDay();
	    	 String thisMonth = TimeUtil.getYearMonth(todary);
	    	 if (yearMonth.equals(thisMonth)) {
	    		 holder.tvMonth.setText("本月");
	    	 } else {
	    		 holder.tvMonth.setText(yearMonth);
	    	 }

	    	 holder.tvMonth.setVisibility(View.VISIBLE);
	     } else {
	    	 holder.tvMonth.setVisibility(View.GONE);
	     }
		// 充电流水单号
		holder.tvOrderNo.setText("充电单号 :" + crBean.getTradeNo());
		// 支付金额
		if (!"10".equals(crBean.getTradeStatus())) {
			// Any trade status other than "10", including null, shows this not-charged label
			// instead of an amount.
			holder.tvOrderCost.setText("未扣费");
		} else {
			holder.tvOrderCost.setText("¥"+CommonUtil.formatStr(crBean.getConsume()));
		}		
		// 充电站点
		holder.tvStationName.setText(crBean.getsName());
		// 充电时长
		StringBuffer sbfChargeInfo = new StringBuffer("时长 :");
		
		// The hour part is added only when present, but minutes always are. Hour "1" and minute
		// "30" give "时长 :1小时30分钟", and an empty hour gives "时长 :30分钟".
		if (!Util.isStringEmpty(crBean.getChargedHour())) {
			sbfChargeInfo.append(crBean.getChargedHour());
			sbfChargeInfo.append("小时");
		}
		sbfChargeInfo.append(crBean.getChargedMinute());
		sbfChargeInfo.append("分钟");
		holder.tvChargeTime.setText(sbfChargeInfo.toString());
		// 充电电量
		holder.tvChargeVolt.setText("电量 :" + crBean.getChargedPower() + "度");
		return convertView;
	}
	
	public static class ViewHolder{
		public TextView tvOrderNo; //充电流水号
		public TextView tvOrderTime;  //充电时间
		public TextView tvOrderCost;  
		public TextView tvStationName; //充电站点名称
		public TextView tvChargeTime; //充电时长
		public TextView tvChargeVolt; //充电电量 
		public TextView tvMonth; //充电月份,同一个月的记录第一个显示即可
	}
}
