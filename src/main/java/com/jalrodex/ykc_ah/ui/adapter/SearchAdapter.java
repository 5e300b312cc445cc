/*
 * Feeds a list view with the point names of a caller-owned suggestion list, shown
 * newest-last-first: both getItem and getView map a row position p to list index size - p - 1,
 * while getItemId returns p itself. The list is held by reference, so the caller changes it in
 * place and then asks the view to refresh. reset puts the selection marker back to -1 and triggers
 * a redraw.
 */
package com.jalrodex.ykc_ah.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.models.bean.SuggestPointBean;

import java.util.ArrayList;

public class SearchAdapter extends BaseAdapter {
    private static final String TAG = "PayValueAdapter";

    private Context mContext;
    private ArrayList<SuggestPointBean> mLstSearch;
    private LayoutInflater inflater;
    /**
     * -1 means no row is selected; reset restores this value.
     */
    private int mCurrentSelect = -1;

    public SearchAdapter(Context context, ArrayList<SuggestPointBean> lstPayValue) {
        mContext = context;
        mLstSearch = lstPayValue;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void reset() {
        mCurrentSelect = -1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView is never asked for a position.
        return mLstSearch != null ? mLstSearch.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Example with 3 items: position 0 returns index 2, position 2 returns index 0, so the
        // last-added suggestion is the first row.
        return mLstSearch != null ? mLstSearch.get(mLstSearch.size() - position - 1) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row is inflated only when there is no recycled view; recycled rows reuse the
        // holder stored in their tag.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_search, null);
            holder.tvKey = (TextView) convertView.findViewById(R.id.tv_search_key);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        // 反向取
        int size = mLstSearch.size();
        // Uses the same reversed index as getItem, so the text shown and the item returned for a
        // row always match.
        String searchKey = mLstSearch.get(size - position - 1).getPointName();
        holder.tvKey.setText(searchKey);
        return convertView;
    }

    public static class ViewHolder {
        public TextView tvKey;
    }
}
