/*
 * Lists car models as label rows under a single brand heading. The heading block is shown only on
 * the first row and filled with the brand name given to the constructor, so the list reads as one
 * brand section followed by its models. getCount reports zero for a null or empty list.
 */
package com.jalrodex.ykc_ah.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.models.bean.CarBean;

import java.util.List;

public class ModelsAdapter extends BaseAdapter {

    private static final String TAG = ModelsAdapter.class.getSimpleName();

    private Context mContext = null;

    private List<CarBean> mList = null;
    DisplayImageOptions options;

    private String brand;

    public ModelsAdapter(Context context, DisplayImageOptions options, List<CarBean> list, String mBrandName) {
        this.mContext = context;
        this.options = options;
        this.mList = list;
        // The brand text is used only for the header on row 0.
        this.brand = mBrandName;
    }

    @Override
    public int getCount() {
        if (mList == null || mList.isEmpty()) {
            return 0;
        }
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ui_company_models_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.carNameTv = (TextView) convertView.findViewById(R.id.tv_item_car_name);
            viewHolder.lyFirstLine = (LinearLayout) convertView.findViewById(R.id.ly_first_brand);
            viewHolder.tvBrand = (TextView) convertView.findViewById(R.id.tv_first_brand);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CarBean carBean = mList.get(position);


        if (mList != null && !mList.isEmpty()) {
            viewHolder.carNameTv.setText(carBean.getLabel());
        }

        // The header must be hidden explicitly on the other rows. Otherwise a recycled view that
        // last showed row 0 would keep it visible.
        if (position == 0) {
            viewHolder.lyFirstLine.setVisibility(View.VISIBLE);
            viewHolder.tvBrand.setText(brand);
        } else {
            viewHolder.lyFirstLine.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Holds the row's views, which are found once when the row is inflated and then reused through
     * setTag.
     */
    private static class ViewHolder {
        TextView carNameTv = null;
        LinearLayout lyFirstLine;
        TextView tvBrand;


    }

}
