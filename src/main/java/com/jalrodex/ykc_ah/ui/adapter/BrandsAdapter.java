/*
 * List adapter for car brands grouped by the first letter of each sort key. The constructor builds
 * a map from each letter to its first row and hands it to the alphabet bar. getView shows a letter
 * header on the first row of each group, with name and logo on every row. Grouping assumes the
 * list is already ordered by sort key, so each letter's rows are contiguous.
 */
package com.jalrodex.ykc_ah.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.models.bean.BrandBean;
import com.jalrodex.ykc_ah.ui.personcenter.QuickAlphabeticBar;

import java.util.HashMap;
import java.util.List;

/**
 * 品牌列表，按首字母分组，每组第一行显示字母
 */
public class BrandsAdapter extends BaseAdapter {

    private Context mContext;
    private List<BrandBean> mList;
    /** 字母 -> 该字母第一行的位置 */
    private HashMap<String, Integer> mAlphaIndexer = new HashMap<String, Integer>();
    private DisplayImageOptions mOptions;

    public BrandsAdapter(Context ctx, List<BrandBean> list, QuickAlphabeticBar bar) {
        this.mContext = ctx;
        this.mList = list;
        for (int i = 0; i < list.size(); i++) {
            // Only the first position of each letter is kept; e.g. keys audi, Aston, bmw give A at
            // 0 and B at 2.
            String key = getLetter(i);
            if (!mAlphaIndexer.containsKey(key)) {
                mAlphaIndexer.put(key, i);
            }
        }
        bar.setAlphaIndexer(mAlphaIndexer);
        // A default car image stands in while loading, for an empty URL and on failure; logos are
        // cached in memory and on disk.
        mOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_car)
                .showImageForEmptyUri(R.drawable.default_car)
                .showImageOnFail(R.drawable.default_car)
                .cacheInMemory(true).cacheOnDisk(true).build();
    }

    private String getLetter(int position) {
        String key = mList.get(position).getSortKey();
        // Null or empty keys fall under #; other keys use their first character upper-cased.
        return key == null || key.length() == 0 ? "#" : key.substring(0, 1).toUpperCase();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_brand, null);
            holder = new ViewHolder();
            holder.tvLetter = (TextView) convertView.findViewById(R.id.tv_brand_letter);
            holder.ivLogo = (ImageView) convertView.findViewById(R.id.iv_brand_logo);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_brand_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BrandBean bean = mList.get(position);
        // A header appears when the row starts a new letter compared with the previous row.
        // Visibility is set both ways because recycled views keep their last state.
        String letter = getLetter(position);
        // 每个字母的第一行显示字母标题
        if (position == 0 || !letter.equals(getLetter(position - 1))) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(letter);
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }
        holder.tvName.setText(bean.getBrandName());
        ImageLoader.getInstance().displayImage(bean.getUrl(), holder.ivLogo, mOptions);
        return convertView;
    }

    private static class ViewHolder {
        TextView tvLetter;
        ImageView ivLogo;
        TextView tvName;
    }
}
