/*
 * Shows charge amounts as tags, only one of which can be chosen at a time. mCurrentSelect holds
 * the chosen position, with -1 meaning none, and getView paints that row blue and the rest gray. A
 * tap on a different row records it, hands its amount and discount to the hosting UIPay screen,
 * and redraws. reset returns to no selection.
 */
package com.jalrodex.ykc_ah.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.models.bean.PayValueBean;
import com.jalrodex.ykc_ah.ui.pay.UIPay;

import java.util.ArrayList;

public class PayValueAdapter extends BaseAdapter {
    private static final String TAG = "PayValueAdapter";
    private Context mContext;
    private ArrayList<PayValueBean> mLstPayValue;
    private LayoutInflater inflater;
    /**
     * Compared with each position in getView; -1 matches no row.
     */
    private int mCurrentSelect = -1;

    public PayValueAdapter(Context context, ArrayList<PayValueBean> lstPayValue) {
        mContext = context;
        mLstPayValue = lstPayValue;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void reset() {
        mCurrentSelect = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mLstPayValue != null ? mLstPayValue.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mLstPayValue != null ? mLstPayValue.get(position) : null;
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
            convertView = inflater.inflate(R.layout.item_pay_value, null);
            holder.tvValue = (TextView) convertView.findViewById(R.id.tv_pay_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final int index = position;
        final PayValueBean bean = mLstPayValue.get(position);
        final String value = bean.getChargeAmount();
        // The amount string is shown after a yuan sign, so "50" shows as "¥50".
        holder.tvValue.setText("¥"+value);
        final String tip = bean.getChargeDiscount();
        if (position == mCurrentSelect) {
            holder.tvValue.setBackgroundResource(R.drawable.btn_blue1);
            holder.tvValue.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            holder.tvValue.setBackgroundResource(R.drawable.btn_gray);
            holder.tvValue.setTextColor(mContext.getResources().getColor(R.color.light_black));
        }
        holder.tvValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap on the chosen amount does nothing, so selectValue is not called
                // again for the same value.
                if (index == mCurrentSelect) {
                    return;
                }
                mCurrentSelect = index;
                // The context given to the constructor must be a UIPay activity, because the tap
                // casts it.
                UIPay pay = (UIPay) mContext;
                if (pay != null) {
                    // Passes the amount and discount text captured at bind time, together with
                    // false.
                    pay.selectValue(value, tip, false);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    public static class ViewHolder {
        public TextView tvValue;
    }

}
