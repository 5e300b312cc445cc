/*
 * Shows a list of AreaBean entries as tappable labels whose checked state lives in mapCheck, keyed
 * by list position. Each tap flips one position, rebinds the list and tells the
 * SelectView.onLabelChanged listener; getSelectLables turns checked positions into a comma-joined
 * string of area codes, and setSelections rebuilds checks from such a string. Because keys are
 * positions, stale keys left after mList changes size or order would point at other entries or
 * past its end.
 */
package com.jalrodex.ykc_ah.new_view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.new_beans.AreaBean;
import com.jalrodex.ykc_ah.new_view.views.SelectView;
import com.jalrodex.ykc_ah.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AreaAdapter extends BaseAdapter {
    public static class ViewHolder {
        public TextView tvLable;
    }

    private static final String TAG = "AreaAdapter";

    private Context mContext;
    private LayoutInflater inflater;
    private ArrayList<AreaBean> mList;

    private SelectView.onLabelChanged updateListener;

    private int mCurrentSelect = -1;

    /**
     * Maps a position to its checked flag; a missing key means unchecked, and a position toggled
     * off stays in the map as false rather than being removed.
     */
    private HashMap<Integer, Boolean> mapCheck = new HashMap<>();


    public AreaAdapter(Context context, ArrayList<AreaBean> list) {
        this.mContext = context;
        this.mList = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void reset()
    {
        // Drops every check and rebinds, so all labels return to the gray style.
        mapCheck.clear();
        notifyDataSetChanged();
    }

    public void setListener(SelectView.onLabelChanged listener) {
        this.updateListener = listener;
    }

    /**
     * Joins the area codes of checked positions with commas, in HashMap iteration order rather
     * than list order. Commas go only between the codes of checked entries.
     */
    public String getSelectLables()
    {
        StringBuffer sbf = new StringBuffer();
        Iterator<Map.Entry<Integer, Boolean>> iter = mapCheck.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = iter.next();
            if ((Boolean) entry.getValue())
            {
                AreaBean model = mList.get((Integer) entry.getKey());
                if (model != null) {
                    if (sbf.length() > 0) {
                        sbf.append(",");
                    }
                    sbf.append(model.getAreaCode());
                }
            }
        }
        return sbf.toString();
    }

    public void setSelections(String selectLabels)
    {
        // A null or empty string, as judged by Util.isStringEmpty, clears all checks.
        if (Util.isStringEmpty(selectLabels))
        {
            reset();
        }
        else {
            if (mList != null && mList.size() >= 1 && !Util.isStringEmpty(selectLabels)) {
                int size = mList.size();
                for (int i = 0; i < size; i++) {
                    AreaBean cityBean = mList.get(i);
                    // A position is checked when its area code appears anywhere inside
                    // selectLabels as a substring; checks already in mapCheck are kept, and
                    // nothing here triggers a rebind.
                    if (cityBean != null && selectLabels.contains(cityBean.getAreaCode())) {
                        mapCheck.put(i, true);
                    }
                }
            }
        }
    }

    @Override
    public int getCount() {
        return (mList != null) ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return (mList != null) ? mList.get(position) : null;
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
            holder.tvLable = (TextView) convertView.findViewById(R.id.tv_pay_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AreaBean bean = mList.get(position);
        holder.tvLable.setText(bean.getAreaName());
        boolean isCheck = false;
        if (mapCheck.containsKey(position)) {
            isCheck = mapCheck.get(position);
        }
        // The state is captured at bind time; since every click calls notifyDataSetChanged, the
        // row is rebound and the captured value is refreshed before the next tap.
        final boolean checked = isCheck;
        if (isCheck) {
            holder.tvLable.setBackgroundResource(R.drawable.btn_blue);
            holder.tvLable.setTextColor(mContext.getResources().getColor(R.color.common_text_blue_color));
        } else {
            holder.tvLable.setBackgroundResource(R.drawable.btn_gray);
            holder.tvLable.setTextColor(mContext.getResources().getColor(R.color.light_black));
        }
        // The listener is set on every bind because recycled views move between positions, and the
        // closure must carry the current position.
        holder.tvLable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checked) {
                    mapCheck.put(position, false);
                } else {
                    mapCheck.put(position, true);
                }
                notifyDataSetChanged();
                // The listener is optional; with none set, only the list redraws.
                if (updateListener != null) {
                    updateListener.onUpdate();
                }
            }
        });
        return convertView;
    }

}
