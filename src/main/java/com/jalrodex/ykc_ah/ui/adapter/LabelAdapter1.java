/*
 * Shows city tags where only one can be chosen, identified by its name in mSelectCity rather than
 * by position. The constructor selects the first city, and getView highlights each row whose name
 * equals mSelectCity. A tap stores that row's name, redraws, and reports the bean to the
 * OnCitySelected callback. reset leaves nothing selected, while setSelectLabels changes the choice
 * without redrawing.
 */
package com.jalrodex.ykc_ah.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.new_beans.NewCityBean;
import com.jalrodex.ykc_ah.new_view.interfaces.OnCitySelected;

import java.util.ArrayList;

/**
 * 标签类适配器
 */
public class LabelAdapter1 extends BaseAdapter {
    private static final String TAG = "LabelAdapter";
    private Context mContext;
    private ArrayList<NewCityBean> mLstCar;
    private LayoutInflater inflater;
    /**
     * Null means no row is highlighted, since equals(null) is false for every name.
     */
    private String mSelectCity = null;
    private OnCitySelected onCitySelected;

    /**
     * 构造函数
     *
     * @param context 上下文
     * @param lstCar  城市列表
     */
    public LabelAdapter1(Context context, ArrayList<NewCityBean> lstCar, OnCitySelected citySelected) {
        onCitySelected = citySelected;
        mContext = context;
        mLstCar = lstCar;
        // A null or empty list leaves the selection null.
        mSelectCity = mLstCar != null && mLstCar.size() > 0 ? mLstCar.get(0).getCityName() : null;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 重置
     */
    public void reset() {
        mSelectCity = null;
        notifyDataSetChanged();
    }

    /**
     * 设置选择的标签
     *
     * @param selectCity 选择
     */
    public void setSelectLabels(String selectCity) {
        // Does not call notifyDataSetChanged, so the highlight changes only on the next redraw.
        mSelectCity = selectCity;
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
        final NewCityBean bean = mLstCar.get(position);
        holder.tvLable.setText(bean.getCityName());
        // Rows that share a name are all highlighted together.
        final boolean isCheck = bean.getCityName().equals(mSelectCity);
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
                mSelectCity = bean.getCityName();
                notifyDataSetChanged();
                // The callback fires on every tap, including a tap on the city already selected.
                // It is invoked without a null check, so the constructor must be given a non-null
                // listener.
                onCitySelected.onCitySelected(bean);
            }
        });
        return convertView;
    }

    public static class ViewHolder {
        public TextView tvLable;
    }

}
