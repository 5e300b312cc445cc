/*
 * Backs a list of city tags where any number can be checked at once. Check state lives in
 * mapCheck, keyed by list position, so it holds only while the list keeps its order. getView
 * paints each tag blue or gray from that map and toggles its entry on tap. setSelectLabels marks
 * tags whose names occur in a saved string, and getSelectLables turns the checked positions back
 * into a comma-joined name string. reset clears every check and redraws.
 */
package com.jalrodex.ykc_ah.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.new_model.beans.CityBean;
import com.jalrodex.ykc_ah.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 标签类适配器
 */
public class LabelAdapter extends BaseAdapter {
    private static final String TAG = "LabelAdapter";
    private Context mContext;
    private ArrayList<CityBean> mLstCar;
    private LayoutInflater inflater;
    private int mCurrentSelect = -1;
    /**
     * Maps a position to its checked flag. A missing key and a false value both mean unchecked,
     * because a tap that unchecks stores false instead of removing the entry.
     */
    private HashMap<Integer, Boolean> mapCheck = new HashMap<Integer, Boolean>();

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param lstCar  城市列表
     */
    public LabelAdapter(Context context, ArrayList<CityBean> lstCar) {
        mContext = context;
        mLstCar = lstCar;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 重置
     */
    public void reset() {
        mapCheck.clear();
        notifyDataSetChanged();
    }

    /**
     * 得到已经选择的标签
     *
     * @return 返回已经选择的标签
     */
    public String getSelectLables() {
        StringBuffer sbf = new StringBuffer();
        // Walks the map rather than the list, so names come out in the map's iteration order, not
        // necessarily list order. With no checks the result is "".
        Iterator<Map.Entry<Integer, Boolean>> iter = mapCheck.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            if ((Boolean) entry.getValue()) {
                CityBean model = mLstCar.get((Integer) entry.getKey());
                if (model != null) {
                    // A comma goes only between names: checked "A" and "C" give "A,C", with no
                    // leading or trailing comma.
                    if (sbf.length() > 0) {
                        sbf.append(",");
                    }
                    sbf.append(model.getCityName());
                }
            }
        }
        return sbf.toString();
    }

    /**
     * 设置选择的标签
     *
     * @param selectLabels 已经选择的标签
     */
    public void setSelectLabels(String selectLabels) {
        if (mLstCar == null || mLstCar.size() < 1) {
            return;
        }
        if (Util.isStringEmpty(selectLabels)) {
            return;
        }
        int size = mLstCar.size();
        CityBean cityBean = null;
        for (int i = 0; i < size; i++) {
            cityBean = mLstCar.get(i);
            if (cityBean == null) {
                continue;
            }
            // Matching is by substring, so with selectLabels "A,C" every city whose name occurs
            // anywhere in that text is checked. Earlier checks are kept, and nothing here calls
            // notifyDataSetChanged, so the caller redraws if needed.
            if (selectLabels.contains(cityBean.getCityName())) {
                mapCheck.put(i, true);
            }
        }
    }

    @Override
    public int getCount() {
        return mLstCar != null ? mLstCar.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mLstCar != null ? mLstCar.get(position) : null;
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
        CityBean bean = mLstCar.get(position);
        holder.tvLable.setText(bean.getCityName());
        // A position never tapped has no entry and reads as unchecked.
        final boolean isCheck = mapCheck.containsKey(position) ? mapCheck.get(position) : false;
        if (isCheck) {
            holder.tvLable.setBackgroundResource(R.drawable.btn_blue);
            holder.tvLable.setTextColor(mContext.getResources().getColor(R.color.common_text_blue_color));
        } else {
            holder.tvLable.setBackgroundResource(R.drawable.btn_gray);
            holder.tvLable.setTextColor(mContext.getResources().getColor(R.color.light_black));
        }
        holder.tvLable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isCheck is the state painted at bind time. Every notifyDataSetChanged rebinds
                // the row and installs a fresh listener, so the captured value matches what the
                // user sees and a tap flips it.
                if (isCheck) {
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
