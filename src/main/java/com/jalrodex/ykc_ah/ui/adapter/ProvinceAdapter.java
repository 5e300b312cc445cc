/*
 * Shows province names as tags with one selectable at a time. mCurrentSelect holds the chosen
 * position, with -1 meaning none. getView paints that row with the blue round background and white
 * text, and every other row with the white cornered background. A tap on another row stores its
 * position and redraws, and reset clears the choice.
 */
package com.jalrodex.ykc_ah.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.ui.personcenter.BindCarActivity;

import java.util.ArrayList;
import java.util.HashMap;

public class ProvinceAdapter extends BaseAdapter {
    private static final String TAG = "CarModelAdapter";
    private Context mContext;
    private ArrayList<String> mLstProvince;
    private LayoutInflater inflater;
    /**
     * -1 matches no position, so after construction or reset no row is highlighted.
     */
    private int mCurrentSelect = -1;
    private HashMap<Integer, Boolean> mapCheck = new HashMap<Integer, Boolean>();

    public ProvinceAdapter(Context context, ArrayList<String> lstProvince) {
        mContext = context;
        mLstProvince = lstProvince;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void reset() {
        mCurrentSelect = -1;
        // The redraw repaints the previously chosen row with the white cornered background.
        notifyDataSetChanged();
    }



    @Override
    public int getCount() {
        return mLstProvince != null ? mLstProvince.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mLstProvince != null ? mLstProvince.get(position) : null;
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
            convertView = inflater.inflate(R.layout.item_province, null);
            holder.tvValue = (TextView) convertView.findViewById(R.id.tv_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // index is a final copy of position for the click listener. Each bind replaces the
        // listener, so it refers to the row's current position.
        final int index = position;
        final String province = mLstProvince.get(position);

        holder.tvValue.setText(province);
        if (position == mCurrentSelect) {
            holder.tvValue.setBackgroundResource(R.drawable.btn_blue_round);
            holder.tvValue.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            holder.tvValue.setBackgroundResource(R.drawable.bg_white_conner);
            holder.tvValue.setTextColor(mContext.getResources().getColor(R.color.light_black));
        }
        holder.tvValue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the province already chosen leaves it selected; a tap never turns the
                // choice off.
                if (index == mCurrentSelect){
                    return ;
                }
                mCurrentSelect = index;
                // Redrawing repaints both the old choice and the new one.
                notifyDataSetChanged();
                BindCarActivity plateNumber = (BindCarActivity) mContext;
            }
        });
        return convertView;
    }

    public static class ViewHolder {
        public TextView tvValue;
    }

}
