/*
 * Renders an account flow list for the invoice screen and lets it be filtered by source. The
 * constructor splits the records once into source "1" and source "2" lists; setSelectSource
 * chooses which of these, or the full list for any other value, getCount and getView index into.
 * Each row shows the label, a withdrawal status for type "2", the date, a signed amount, a
 * coloured source tag and a month header on the first row rendered for each year-month, tracked in
 * mapYearMonth across getView calls. Changing the filter clears that map, redraws, and then sums
 * the amounts and joins the ids of matching records into the host UIApplyInvoice through
 * setTotalMoney.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.models.bean.Stream;
import com.jalrodex.ykc_ah.ui.personcenter.UIApplyInvoice;
import com.jalrodex.ykc_ah.util.Arith;
import com.jalrodex.ykc_ah.util.CommonUtil;
import com.jalrodex.ykc_ah.util.DateStyle;
import com.jalrodex.ykc_ah.util.DateUtil;
import com.jalrodex.ykc_ah.util.TimeUtil;
import com.jalrodex.ykc_ah.util.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Stream1Adapter extends BaseAdapter {
    private List<Stream> streamList;
    private Activity activity;

    private LayoutInflater inflater = null;

    /**
     * Maps each year-month to the first position rendered for it; only that position shows the
     * month header, and the map must be cleared whenever positions start referring to a different
     * list.
     */
    private Map<String, Integer> mapYearMonth = new HashMap<String, Integer>();
    private List<Stream> mLstXj = new ArrayList<Stream>();
    private List<Stream> mLstGd = new ArrayList<Stream>();
    /**
     * Set when the current-month header is drawn; nothing in this adapter reads it back.
     */
    private boolean mHasThisMonthSet = false;
    private boolean mShowLable = false;
    private String mSelectSource = "";

    public Stream1Adapter(List<Stream> streamList, Activity activity) {
        this.streamList = streamList;

        // Records whose source is neither "1" nor "2" appear only in the unfiltered view. The
        // sublists are filled once here, so later changes to streamList do not reach them.
        int size = streamList.size();
        for (int i = 0; i < size; i++) {
            Stream stream = streamList.get(i);
            if ("1".equals(stream.getSource())) {
                mLstXj.add(stream);
            } else if ("2".equals(stream.getSource())){
                mLstGd.add(stream);
            }
        }

        this.activity = activity;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mapYearMonth.clear();
        // Set true here and not changed in this adapter, so every row shows its source tag.
        mShowLable = true;
    }

    public int getCount() {
        int count = 0;
        // Any filter other than "1" or "2", including the empty default, counts the full list.
        if ("1".equals(mSelectSource)) {
            count = mLstXj != null ? mLstXj.size() : 0;
        } else if ("2".equals(mSelectSource)) {
            count = mLstGd != null ? mLstGd.size() : 0;
        } else {
            count = streamList != null ? streamList.size() : 0;
        }
        return count;
    }

    public Object getItem(int position) {
        // Returns the position itself as a boxed Integer rather than a record.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if(convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_stream1, null);
            holder.t_name = (TextView) convertView.findViewById(R.id.t_name);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
            holder.t_date = (TextView) convertView.findViewById(R.id.t_date);
            holder.t_price = (TextView) convertView.findViewById(R.id.t_price);
            holder.tvMonth = (TextView) convertView.findViewById(R.id.tv_streamlist_item_month);
            holder.tvFlag = (TextView) convertView.findViewById(R.id.tv_coupon_flag);
            holder.lyRoot = (LinearLayout) convertView.findViewById(R.id.ly_root);
            convertView.setTag(holder);
        }
        else{
            holder = (ViewHolder)convertView.getTag();
        }

        Stream stream = null;
        // Picks the same list as getCount so a position always indexes the list whose size was
        // reported.
        if ("1".equals(mSelectSource)) {
            stream = mLstXj.get(position);
        } else if ("2".equals(mSelectSource)) {
            stream = mLstGd.get(position);
        } else {
            stream = streamList.get(position);
        }

        if(stream != null){
            boolean isWithdrawFailed = false;
            int color = Color.rgb(161, 161, 161);
            String status = "";
            String label = stream.getLabel();
            holder.t_name.setText(label);
            String type = stream.getType(); //2:提现
            // Only withdrawals show a status; an unrecognised status leaves the view visible but
            // blank. A failed withdrawal later makes the amount show with a minus sign.
            if ("2".equals(type)) {
                String sFlowStatus = stream.getStatus(); //流水状态 1:提现中,2:提现成功,3:提现失败
                if (!TextUtils.isEmpty(sFlowStatus)) {
                    if ("1".equals(sFlowStatus)) {
                        status = "提现中";
                    } else if ("2".equals(sFlowStatus)) {
                        status = "提现成功";
                    } else if ("3".equals(sFlowStatus)) {
                        status = "提现失败";
                        isWithdrawFailed = true;
                    }
                }

                holder.tvStatus.setVisibility(View.VISIBLE);
                holder.tvStatus.setText(status);
            } else {
                holder.tvStatus.setVisibility(View.GONE);
            }
            String time = stream.getSeconds();
            // Seconds are multiplied by 1000 because Date takes milliseconds; a non-numeric value
            // makes Long.parseLong throw. time is replaced by the formatted date so the month is
            // taken from the same text.
            if(time!=null && !time.equals("")){
                Date date1 = new Date(Long.parseLong(time)*1000);
                time = DateUtil.getDate(date1, DateStyle.YYYY_MM_DD_HH_MM);
                holder.t_date.setText(DateUtil.getDate(date1, DateStyle.YYYY_MM_DD_HH_MM));
            } else {
                holder.t_date.setText("");
            }

            String yearMonth = TimeUtil.getYearMonth(time);
            if (!Util.isStringEmpty(yearMonth)) {
                // Only the first position rendered for a month is stored. Example: months A, A, B,
                // B at positions 0 to 3 put headers on rows 0 and 2.
                if (!mapYearMonth.containsKey(yearMonth)) {
                    mapYearMonth.put(yearMonth, position);
                }
            }

            if (mapYearMonth.containsKey(yearMonth)) {
                if (mapYearMonth.get(yearMonth) == position) {
                    String today = TimeUtil.getCurrentDay();
                    String thisMonth = TimeUtil.getYearMonth(today);
                    // "本月" replaces the month text only when the month is the current one and the
                    // row is the first in the list.
                    if (yearMonth.equals(thisMonth) && position == 0) { //判断本月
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
            } else {
                holder.tvMonth.setVisibility(View.GONE);
            }
            String source = stream.getSource(); // 3:显示数量
            String totalChange = stream.getAmount();
            // Positive amounts get "+" and green text; source "3" shows a count via convertToInt
            // with the 个 unit, the others a money value with 元. A non-numeric amount makes
            // parseDouble throw.
            if(totalChange!=null && !totalChange.equals("") && Double.parseDouble(totalChange)>0){
                if ("3".equals(source)) {
                    holder.t_price.setText("+" + CommonUtil.convertToInt(totalChange) + "个");
                } else {
                    holder.t_price.setText("+" + CommonUtil.formatStr(totalChange) + "元");
                }

                holder.t_price.setTextColor(Color.rgb(8, 169, 5));
            }else{
                // Zero or negative amounts are shown as given, except a failed withdrawal, which
                // gets a "-" prefix; both use the light black colour.
                if(!isWithdrawFailed){
                    if ("3".equals(source)) {
                        holder.t_price.setText(CommonUtil.convertToInt(totalChange) + "个");
                    } else {
                        holder.t_price.setText(CommonUtil.formatStr(totalChange) + "元");
                    }
                    holder.t_price.setTextColor(activity.getResources().getColor(R.color.light_black));
                }else{
                    if ("3".equals(source)) {
                        holder.t_price.setText("-" + CommonUtil.convertToInt(stream.getAmount()) + "个");
                    } else {
                        holder.t_price.setText("-" + CommonUtil.formatStr(stream.getAmount()) + "元");
                    }
                    holder.t_price.setTextColor(activity.getResources().getColor(R.color.light_black));
                }

            }



            if (mShowLable) {
                holder.tvFlag.setVisibility(View.VISIBLE);
                String sourceLable = stream.getSourceLabel();
                holder.tvFlag.setText(sourceLable);

                // An unknown source leaves both values 0, giving transparent text and no
                // background.
                int bgColor = 0;
                int res = 0;
                if ("1".equals(source)) {
                    res = R.drawable.shape_blue;
                    bgColor = Color.rgb(0, 189, 231);
                } else if ("2".equals(source)) {
                    res = R.drawable.shape_green;
                    bgColor = Color.rgb(45, 184, 158);
                } else if ("3".equals(source)) {
                    bgColor = Color.rgb(232, 152, 57);
                    res = R.drawable.shape_orange;
                }

                holder.tvFlag.setTextColor(bgColor);
                holder.tvFlag.setBackgroundResource(res);

            } else {
                holder.tvFlag.setVisibility(View.GONE);
            }

            // With no filter every row is shown; otherwise rows whose source differs from the
            // filter are hidden.
            if (Util.isStringEmpty(mSelectSource)) {
                holder.lyRoot.setVisibility(View.VISIBLE);
            } else {
                if (mSelectSource.equals(stream.getSource())) {
                    holder.lyRoot.setVisibility(View.VISIBLE);
                } else {
                    holder.lyRoot.setVisibility(View.GONE);
                }
            }

        }
        return convertView;
    }

    public static class ViewHolder {
        public TextView t_name;
        public TextView tvStatus;
        public TextView t_price;
        public TextView t_date;
        public TextView tvMonth;
        public TextView tvFlag;
        public LinearLayout lyRoot;
    }

    /**
     * The map is cleared before the redraw so month headers are recomputed for the positions of
     * the newly chosen list.
     */
    public void setSelectSource(String sSource) {
        mSelectSource = sSource;
        mapYearMonth.clear();
        notifyDataSetChanged();

        getFollowIds();
    }

    private void getFollowIds() {
        // Walks the full list with the same source rule as the sublists, adding amounts through
        // Arith.add as strings from "0.0" and joining ids. Example: ids 7 and 9 give "7,9" after
        // the trailing comma is removed; no matches give "0.0" and "".
        String total = "0.0";
        String followIds = "";

        int size = streamList.size();
        for (int i = 0; i < size; i++) {
            Stream stream = streamList.get(i);

            if (Util.isStringEmpty(mSelectSource)) {
                total = String.valueOf(Arith.add(total, stream.getAmount()));
                followIds += stream.getId();
                followIds += ",";
            } else {
                if (mSelectSource.equals(stream.getSource())) {
                    total = String.valueOf(Arith.add(total, stream.getAmount()));
                    followIds += stream.getId();
                    followIds += ",";
                }
            }
        }

        if (!Util.isStringEmpty(followIds)) {
            int flag = followIds.lastIndexOf(',');
            if (flag == followIds.length() - 1) {
                followIds = followIds.substring(0, flag);
            }
        }

        // The host must be a UIApplyInvoice; any other activity type makes this cast throw
        // ClassCastException.
        UIApplyInvoice context = (UIApplyInvoice) activity;
        if (context != null) {
            context.setTotalMoney(total, followIds);
        }

    }

}
