/*
 * Lists ongoing charging sessions, each with a button to end it. A tap opens a confirmation
 * dialog; on confirmation the row index is stored in mEndingIndex so that row swaps its button for
 * the ending text, and the hosting ChargingRecordsActivity is asked to stop that session.
 * resetEnding puts every row back to showing its button. The context must be a
 * ChargingRecordsActivity, since the confirm handler casts it.
 */
package com.jalrodex.ykc_ah.new_view.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.new_model.beans.ChargeStatusBean;
import com.jalrodex.ykc_ah.new_view.activities.ChargingRecordsActivity;
import com.jalrodex.ykc_ah.ui.interfaces.OnDialogBtnClick;
import com.jalrodex.ykc_ah.util.DialogUtil;

import java.util.ArrayList;

public class ChargingAdapter extends BaseAdapter {
    public static class ViewHolder {
        public TextView tvPileNo;
        public TextView tvDate;
        public TextView tvDurationHour;
        public TextView tvDurationMin;
        public TextView tvLableDuration;
        public TextView tvEnding;
        public Button btnEnd;
    }

    private LayoutInflater inflater = null;
    private ArrayList<ChargeStatusBean> mList;
    private Context mContext;
    /**
     * Index of the row whose stop is in progress, or -1 for none; only one row can be in that
     * state at a time.
     */
    private int mEndingIndex = -1;

    public ChargingAdapter(Context context, ArrayList<ChargeStatusBean> list) {
        this.mContext = context;
        this.mList = list;
        inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns null for a null or empty list; a non-empty list with an out-of-range index
        // throws from ArrayList.get.
        return mList != null && mList.size() > 0 ? mList.get(i) : null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if(convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_charging_records, null);
            holder.tvPileNo = (TextView)convertView.findViewById(R.id.tv_pile_no);
            holder.tvDate = (TextView)convertView.findViewById(R.id.tv_record_time);
            holder.tvDurationHour = (TextView)convertView.findViewById(R.id.tv_duration_hour);
            holder.tvDurationMin = (TextView)convertView.findViewById(R.id.tv_duration_min);
            holder.tvLableDuration = (TextView)convertView.findViewById(R.id.tv_lable_duration);
            holder.tvEnding = (TextView)convertView.findViewById(R.id.tv_ending);
            holder.btnEnd = (Button)convertView.findViewById(R.id.btn_ending);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder)convertView.getTag();
        }
        final ChargeStatusBean record = mList.get(i);
        holder.tvPileNo.setText(record.getPileNumber());
        holder.tvDate.setText(record.getStartTime());
        String piLeType = record.getPileType();
        // Pile type "1" shows the time remaining until full from the left hour and minute fields;
        // any other value, including null, shows the time already charged.
        if("1".equals(piLeType)) {
            holder.tvLableDuration.setText("充满还需 : ");
            holder.tvDurationHour.setText(record.getLeftHour());
            holder.tvDurationMin.setText(record.getLeftMinute());
        }
        else {
            holder.tvLableDuration.setText("已充 : ");
            holder.tvDurationHour.setText(record.getChargedHour());
            holder.tvDurationMin.setText(record.getChargedMinute());
        }
        // Visibility is set both ways on every bind, so recycled rows do not keep another
        // position's ending state.
        if (mEndingIndex == i) {
            holder.btnEnd.setVisibility(View.GONE);
            holder.tvEnding.setVisibility(View.VISIBLE);
        } else {
            holder.btnEnd.setVisibility(View.VISIBLE);
            holder.tvEnding.setVisibility(View.GONE);
        }

        // Bound afresh on each getView so the closure holds this row's index and record rather
        // than those of a recycled view's earlier position.
        holder.btnEnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtil.showTipDialog(mContext, "提示", "确定结束充电？", new OnDialogBtnClick() {
                    @Override
                    public void onDialogBtnClick(View v, AlertDialog alertDialog) {
                        super.onDialogBtnClick(v, alertDialog);
                        alertDialog.dismiss();
                        ChargingRecordsActivity pActivity = (ChargingRecordsActivity)mContext;
                        if (pActivity != null) {
                            // The row is marked as ending before stopCharge is called, so the UI
                            // shows progress right away; resetEnding is how it returns to normal.
                            setEnding(i);
                            pActivity.stopCharge(record);
                        }
                    }
                }, true);
            }
        });
        return convertView;
    }

    public void resetEnding() {
        mEndingIndex = -1;
        notifyDataSetChanged();
    }

    public void setEnding(int position) {
        // Setting a new position replaces the previous one and rebinds the whole list.
        mEndingIndex = position;
        notifyDataSetChanged();
    }
}
