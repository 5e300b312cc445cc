/*
 * Turns a list of Stream records into list rows. Each row shows a label, a withdrawal status for
 * type "2" records, a date formatted from epoch seconds, a signed and colored amount, and a
 * colored source tag. A month header appears only on the row position that getView first recorded
 * for that year-month in mapYearMonth. That map survives across calls, so resetFirstMonth has to
 * run before rows are rebuilt for changed data, or old positions keep their headers. Rows are
 * recycled through ViewHolder tags, so each branch below sets again the views it governs.
 */
package com.jalrodex.ykc_ah.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.models.bean.Stream;
import com.jalrodex.ykc_ah.util.CommonUtil;
import com.jalrodex.ykc_ah.util.DateStyle;
import com.jalrodex.ykc_ah.util.DateUtil;
import com.jalrodex.ykc_ah.util.TimeUtil;
import com.jalrodex.ykc_ah.util.Util;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StreamAdapter extends BaseAdapter {

	private List<Stream> streamList;
	private Activity activity;
	/**
	 * Set by the constructor from the adapter's own activity.
	 */
	private LayoutInflater inflater = null;
	/**
	 * Maps a year-month string to the position of the first row rendered with it. Only
	 * resetFirstMonth removes entries, so a month keeps its header at that position across
	 * scrolling.
	 */
	private Map<String, Integer> mapYearMonth = new HashMap<String, Integer>();
	private boolean mHasThisMonthSet = false;
	private boolean mShowLable = false;

	public StreamAdapter(List<Stream> datas, Activity activity) {
		streamList = datas;
		this.activity = activity;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mapYearMonth.clear();
		mShowLable = true;
	}

	public void resetFirstMonth() {
		if (mapYearMonth != null)
			mapYearMonth.clear();
		mHasThisMonthSet = false;
	}

	@Override
	public int getCount() {
		return streamList == null ? 0 : streamList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the Stream; a caller that needs the record must
		// index streamList.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.adapter_stream, null);
			holder.t_name = (TextView) convertView.findViewById(R.id.t_name);
			holder.tvStatus = (TextView) convertView
					.findViewById(R.id.tv_status);
			holder.t_date = (TextView) convertView.findViewById(R.id.t_date);
			holder.t_price = (TextView) convertView.findViewById(R.id.t_price);
			holder.tvMonth = (TextView) convertView
					.findViewById(R.id.tv_streamlist_item_month);
			holder.tvFlag = (TextView) convertView
					.findViewById(R.id.tv_coupon_flag);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Stream stream = streamList.get(position);
		boolean isWithdrawFailed = false;
		Color.rgb(161, 161, 161);
		String sFlowStatus = "";
		String label = stream.getLabel();
		holder.t_name.setText(label);
		String type = stream.getType();
		// Only type "2" records show a status. Statuses "1", "2" and "3" give withdrawing,
		// withdrawn and withdrawal-failed text; any other or empty status leaves the view visible
		// but blank. A failure also sets isWithdrawFailed, which later puts a minus sign on the
		// amount.
		if ("2".equals(type)) {
			String status = stream.getStatus();
			if (!TextUtils.isEmpty(status)) {
				if ("1".equals(status)) {
					sFlowStatus = "提现中";
				} else if ("2".equals(status)) {
					sFlowStatus = "提现成功";
				} else if ("3".equals(status)) {
					isWithdrawFailed = true;
					sFlowStatus = "提现失败";
				}
			}
			holder.tvStatus.setVisibility(View.VISIBLE);
			holder.tvStatus.setText(sFlowStatus);
		} else {
			holder.tvStatus.setVisibility(View.GONE);
		}
		// Seconds since the epoch, scaled to milliseconds: "1500000000" becomes 1500000000000L. A
		// non-numeric string throws NumberFormatException. t_date is cleared when seconds are
		// absent.
		String time = stream.getSeconds();
		
		if (time != null && !time.equals("")) {
			Date date = new Date(Long.parseLong(time) * 1000L);
			time = DateUtil.getDate(date, DateStyle.YYYY_MM_DD_HH_MM);
			holder.t_date.setText(DateUtil.getDate(date,
					DateStyle.YYYY_MM_DD_HH_MM));
		} else {
			holder.t_date.setText("");
		}
		
		// 获取年月的字符串
		String yearMonth = TimeUtil.getYearMonth(time);
		if (!Util.isStringEmpty(yearMonth)) {
			// 如果map中年月信息不存在，就将这个年月添加进去，position代表位置
			if (!mapYearMonth.containsKey(yearMonth))
				mapYearMonth.put(yearMonth, position);
		}

		// 若map中存在这个年月，并且position相同，就显示时间区间框
		if (mapYearMonth.containsKey(yearMonth)
				&& mapYearMonth.get(yearMonth) == position) {
			String today = TimeUtil.getCurrentDay();
			String thisMonth = TimeUtil.getYearMonth(today);
			// 如果是当前一次充值标注为本月
			if (yearMonth.equals(thisMonth) && position == 0) {
				holder.tvMonth.setText("本月");
				mHasThisMonthSet = true;
				holder.tvMonth.setVisibility(View.VISIBLE);
			} else {
				holder.tvMonth.setText(yearMonth);
				holder.tvMonth.setVisibility(View.VISIBLE);
			}
		} else {
			holder.tvMonth.setVisibility(View.GONE);
		}
		
		String source = stream.getSource();
		
		String amountAble = stream.getAmount();
		// A non-numeric amount makes Double.parseDouble throw. A positive amount gets a plus sign
		// and green text: source "3" shows an integer count with "个", other sources a formatted
		// "元" value. For example, "12.5" from source "1" becomes "+" + formatStr("12.5") + "元".
		if (amountAble != null && !amountAble.equals("")
				&& Double.parseDouble(amountAble) > 0) {

			if ("3".equals(source)) {
				holder.t_price.setText("+" + CommonUtil.convertToInt(amountAble)
						+ "个");
			} else {
				holder.t_price.setText("+" + CommonUtil.formatStr(amountAble)
						+ "元");
			}
			holder.t_price.setTextColor(Color.rgb(8, 169, 5));
		} else {
			// Zero, negative or empty amounts show unsigned in light_black, except failed
			// withdrawals, which get a leading minus.
			if (!isWithdrawFailed) {
				if ("3".equals(source)) {
					holder.t_price.setText(CommonUtil.convertToInt(amountAble)
							+ "个");
				} else {
					holder.t_price.setText(CommonUtil.formatStr(amountAble)
							+ "元");
				}
				holder.t_price.setTextColor(activity.getResources().getColor(
						R.color.light_black));
			} else {
				if ("3".equals(source)) {
					holder.t_price
							.setText("-" + CommonUtil.convertToInt(stream.getAmount())
									+ "个");
				} else {
					holder.t_price
							.setText("-" + CommonUtil.formatStr(stream.getAmount())
									+ "元");
				}
				holder.t_price.setTextColor(activity.getResources().getColor(
						R.color.light_black));
			}
		}
		// 是否显示标签
		if (mShowLable) {
			holder.tvFlag.setVisibility(View.VISIBLE);
			// 根据不同来源设置颜色
			String sourceLable = stream.getSourceLabel();
			holder.tvFlag.setText(sourceLable);
			// A source other than "1", "2" or "3" leaves both values at 0: a fully transparent
			// text color and, through setBackgroundResource(0), no background.
			int textColor = 0;
			int textBackground = 0;
			if ("1".equals(source)) {
				textBackground = R.drawable.shape_blue;
				textColor = Color.rgb(0, 189, 231);
			} else if ("2".equals(source)) {
				textBackground = R.drawable.shape_green;
				textColor = Color.rgb(45, 184, 158);
			} else if ("3".equals(source)) {
				textColor = Color.rgb(232, 152, 57);
				textBackground = R.drawable.shape_orange;
			}
			holder.tvFlag.setTextColor(textColor);
			holder.tvFlag.setBackgroundResource(textBackground);
		} else {
			holder.tvFlag.setVisibility(View.GONE);
		}
		return convertView;
	}

	public static class ViewHolder {
		public TextView t_name;
		public TextView tvStatus;
		public TextView t_date;
		public TextView t_price;
		public TextView tvMonth;
		public TextView tvFlag;
	}
}
