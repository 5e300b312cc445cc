/*
 * Lists charge records for an invoice screen, optionally with a checkbox per row, and keeps the
 * selected positions in mChkMap. Each checkbox tap or selectAll call updates the map, then
 * getFollowIds walks the list in order, sums the selected consumption amounts, joins their ids,
 * and pushes the total, the ids and an all-selected flag to the hosting UIApplyInvoice through
 * setTotalMoney. The activity passed to the constructor must therefore be a UIApplyInvoice, or
 * getFollowIds throws ClassCastException.
 */
package com.jalrodex.ykc_ah.new_view.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.models.bean.ChargeRecordBean;
import com.jalrodex.ykc_ah.ui.personcenter.UIApplyInvoice;
import com.jalrodex.ykc_ah.util.Arith;
import com.jalrodex.ykc_ah.util.CommonUtil;
import com.jalrodex.ykc_ah.util.DateStyle;
import com.jalrodex.ykc_ah.util.DateUtil;
import com.jalrodex.ykc_ah.util.Util;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChargeRecordAdapter1 extends BaseAdapter {

    public static class ViewHolder {
        public TextView tvOrderNo;
        public TextView tvOrderTime;
        public TextView tvOrderCost;
        public TextView tvStationName;
        public TextView tvChargeTime;
        public TextView tvChargeVolt;
        public TextView tvMonth;
        public CheckBox chkSelect;
        public View viewBottom;
    }

    /**
     * Per instance, taken from the context given to the constructor.
     */
    private LayoutInflater inflater = null;
    private List<ChargeRecordBean> recordList;
    private Activity activity;
    /**
     * Fixed at construction; it picks which row layout is inflated, so recycled views always match
     * the current layout.
     */
    private boolean showCheckBox = false;

    private Map<String, String> mapYearMonth = new HashMap<>();

    /**
     * Holds only checked positions, each mapped to true: unchecking removes the key and
     * deselecting all clears the map, so its size equals the number of selected rows.
     */
    private HashMap<Integer, Boolean> mChkMap = new HashMap<>();

    public ChargeRecordAdapter1(List<ChargeRecordBean> recordList, Activity activity, boolean showCheckBox) {
        this.recordList = recordList;
        this.activity = activity;
        this.showCheckBox = showCheckBox;
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mapYearMonth.clear();
    }

    @Override
    public int getCount() {
        return recordList == null ? 0 : recordList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null)// 重用convertView
        {
            holder = new ViewHolder();
            if (showCheckBox) {
                // item_charge_record1 is used when checkboxes are shown and item_charge_record2
                // otherwise; both must provide every view id looked up below, including
                // chk_select, which is dereferenced on every bind.
                convertView = inflater.inflate(R.layout.item_charge_record1,
                        null);
            } else {
                convertView = inflater.inflate(R.layout.item_charge_record2,
                        null);
            }
            holder.tvOrderNo = (TextView) convertView
                    .findViewById(R.id.tv_order_no);
            holder.tvOrderTime = (TextView) convertView
                    .findViewById(R.id.tv_order_date);
            holder.tvOrderCost = (TextView) convertView
                    .findViewById(R.id.tv_charge_cost);
            holder.tvStationName = (TextView) convertView
                    .findViewById(R.id.tv_station_name);
            holder.tvChargeTime = (TextView) convertView
                    .findViewById(R.id.tv_charge_time);
            holder.tvChargeVolt = (TextView) convertView
                    .findViewById(R.id.tv_charge_volt);
            holder.tvMonth = (TextView) convertView.findViewById(R.id.tv_charge_item_month);
            holder.viewBottom = convertView.findViewById(R.id.view_bottom);
            holder.chkSelect = (CheckBox) convertView.findViewById(R.id.chk_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ChargeRecordBean crBean = recordList.get(position);
        String time = crBean.getChargeTime();

        if (time != null && !time.equals("")) {
            // chargeTime holds seconds since the epoch as a decimal string; "1500000000" becomes
            // 1500000000000 ms. A non-numeric value throws NumberFormatException. A null or empty
            // time clears tvOrderTime.
            Date date = new Date(Long.parseLong(time) * 1000);
            DateUtil.getDate(date, DateStyle.YYYY_MM_DD_HH_MM);
            holder.tvOrderTime.setText(DateUtil.getDate(date, DateStyle.YYYY_MM_DD_HH_MM));

        } else {
            holder.tvOrderTime.setText("");
        }
        // The checkbox state comes from mChkMap on every bind, so a recycled row never keeps the
        // state of the position it last showed.
        boolean isChecked = isSelect(position);
        if (isChecked) {
            holder.chkSelect.setChecked(true);
        } else {
            holder.chkSelect.setChecked(false);
        }
        holder.tvOrderNo.setText("充电单号 :" + crBean.getTradeNo());
        holder.tvOrderCost.setText("¥" + CommonUtil.formatStr(crBean.getConsume()));
        holder.tvStationName.setText(crBean.getStationName());
        holder.tvChargeTime.setText("时长：" + crBean.getChargedTime());
        holder.tvChargeVolt.setText("电量：" + crBean.getChargedPower() + "度");
        // The bottom view is shown on every row except the last; for a 3-item list, positions 0
        // and 1 show it and position 2 hides it.
        if (recordList != null && recordList.size() > 0 && position < recordList.size() - 1) {
            holder.viewBottom.setVisibility(View.VISIBLE);
        } else {
            holder.viewBottom.setVisibility(View.GONE);
        }
        final CheckBox chkTemp = holder.chkSelect;
        holder.chkSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A CheckBox has already toggled itself when onClick runs, so isChecked reports
                // the new state.
                if (chkTemp.isChecked()) {
                    mChkMap.put(position, true);
                } else {
                    mChkMap.remove(position);
                }
                // Both calls read only mChkMap, so reporting totals before the redraw does not
                // change either result.
                getFollowIds();
                notifyDataSetChanged();
            }
        });
        return convertView;
    }


    /**
     * true marks every index from 0 to size-1; false empties the map. Either way the list redraws
     * and the activity gets fresh totals.
     */
    public void selectAll(boolean isSelectAll) {
        if (isSelectAll) {
            int size = recordList.size();
            for (int i = 0; i < size; i++) {
                mChkMap.put(i, true);
            }
        } else {
            mChkMap.clear();
        }
        notifyDataSetChanged();
        getFollowIds();
    }

    private boolean isSelect(int index) {
        // containsKey is checked first, so a missing key is never unboxed from null.
        return mChkMap.containsKey(index) && mChkMap.get(index);
    }

    /**
     * Walks the records in list order, so ids come out in list order. With positions 0 and 2
     * selected and ids 7 and 9, followIds grows to "7,9," and the trailing comma is cut to give
     * "7,9"; with nothing selected the ids stay empty and the total stays "0.0". Amounts are added
     * as strings through Arith.add, starting from "0.0".
     */
    private void getFollowIds() {
        String followIds = "";
        String selectTotal = "0.0";
        int size = recordList.size();
        ChargeRecordBean record = null;
        for (int i = 0; i < size; i++) {
            if (isSelect(i)) {
                record = recordList.get(i);
                selectTotal = String.valueOf(Arith.add(selectTotal, record.getConsume()));
                followIds += record.getId();
                followIds += ",";
            }
        }
        if (!Util.isStringEmpty(followIds)) {
            int lastFlag = followIds.lastIndexOf(',');
            if (lastFlag == (followIds.length() - 1)) {
                followIds = followIds.substring(0, lastFlag);
            }
        }
        UIApplyInvoice invoice = (UIApplyInvoice) activity;
        if (invoice != null) {
            invoice.setTotalMoney(selectTotal, followIds, isSelectAll());
        }
    }

    private boolean isSelectAll() {
        // An empty list never counts as all selected; otherwise the count of checked positions
        // must equal the record count, which works because mChkMap stores only true entries.
        return recordList.size() > 0 && mChkMap.size() == recordList.size();
    }
}
