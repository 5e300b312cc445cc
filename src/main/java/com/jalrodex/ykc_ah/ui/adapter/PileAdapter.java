/*
 * Renders charging piles as rows with a status badge, a PileStateView, a price, a current type
 * with its power, a lock flag and a time line. The pile status string picks the badge background
 * and the colour and drawable passed to PileStateView. Status "3" alone also sets a percentage
 * from getSoc and a time title. The pile type decides both labels: "1" uses the left time and 直流,
 * and any other type uses the charged time and 交流. getItem returns null for every position.
 */
package com.jalrodex.ykc_ah.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melvetix.utils.TypeConvert;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.models.bean.PileBean;
import com.jalrodex.ykc_ah.ui.pubView.PileStateView;
import com.jalrodex.ykc_ah.util.Util;

import java.util.ArrayList;

public class PileAdapter extends BaseAdapter {
    private static final String TAG = "StationAdapter";
    private Context mContext;
    private ArrayList<PileBean> mLstPile;
    private LayoutInflater inflater = null;

    public PileAdapter(Context context, ArrayList<PileBean> lstPile) {
        mContext = context;
        mLstPile = lstPile;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mLstPile == null ? 0 : mLstPile.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_pile_list_item, null);
            holder.ivPile = (PileStateView) convertView.findViewById(R.id.iv_pile_item_img);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_pile_item_name);
            holder.tvParkNumber = (TextView) convertView.findViewById(R.id.tv_pile_item_park_number);
            holder.tvType = (TextView) convertView.findViewById(R.id.tv_pile_item_type);
            holder.tvState = (TextView) convertView.findViewById(R.id.tv_pile_item_state);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_pile_item_price);
            holder.tvDesc = (TextView) convertView.findViewById(R.id.tv_charge_desc);
            holder.tvLockFlag = (TextView) convertView.findViewById(R.id.tv_lock_flag);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // With a null or empty list, the inflated or recycled row is returned without binding.
        if (mLstPile == null || mLstPile.size() < 1) {
            return convertView;
        }
        PileBean pb = mLstPile.get(position);
        holder.tvName.setText("电桩号:" + pb.getPileName());
        String status = pb.getPileStatus();
        // These defaults apply when the status matches none of the cases. This colour, resource -1
        // and percent -1 go to setState, and the badge background stays as the recycled row had
        // it.
        int color = Color.rgb(176, 209, 230);
        int resource = -1;
        int precent = -1;
        String title = "";
        holder.tvState.setText(pb.getStatusLabel());
        if ("1".equals(status)) {
            holder.tvState.setBackgroundResource(R.drawable.bg_pile_repaire);
            color = Color.rgb(176, 209, 230);
            resource = R.drawable.icon_repair;
        } else if ("3".equals(status)) {
            color = Color.rgb(150, 163, 229);
            holder.tvState.setBackgroundResource(R.drawable.bg_pile_work);
            resource = 0;
            // Only this branch sets a percent. An empty SOC gives 0; otherwise TypeConvert.toInt
            // parses it.
            String sPrecent = pb.getSoc();
            if (!Util.isStringEmpty(sPrecent)) {
                precent = TypeConvert.toInt(sPrecent);
            } else {
                precent = 0;
            }
            // A type "1" pile shows the remaining time, and any other type shows the charged time.
            if ("1".equals(pb.getPileType())) {
                title = pb.getLeftTime();
            } else {
                title = pb.getChargedTime();
            }
        } else if ("2".equals(status)) {
            color = Color.rgb(45, 184, 158);
            holder.tvState.setBackgroundResource(R.drawable.bg_pile_idle);
            resource = R.drawable.icon_free;
        } else if ("4".equals(status)) {
            holder.tvState.setBackgroundResource(R.drawable.bg_pile_num);
            resource = R.drawable.icon_offline;
            color = Color.rgb(200, 197, 197);
        } else if ("0".equals(status)) {
            holder.tvState.setBackgroundResource(R.drawable.bg_pile_num);
            resource = R.drawable.icon_offline;
            color = Color.rgb(200, 197, 197);
        } else if ("5".equals(status)) {
            holder.tvState.setBackgroundResource(R.drawable.bg_pile_busy);
            resource = R.drawable.icon_busy;
            color = Color.rgb(127, 199, 239);
        }
        // One call sets colour, icon and percent together, so the view receives all three values
        // whatever the status.
        holder.ivPile.setState(color, resource, precent);
        // Only the status "3" branch sets the title. For other statuses the description is
        // cleared, which keeps a recycled row from showing an old time.
        if (!Util.isStringEmpty(title)) {
            StringBuffer sbfDesc = new StringBuffer();
            if ("1".equals(pb.getPileType())) {
                // The heading, 剩余时间 (remaining time) or 已充时间 (charged time), sits on its own line
                // above the time. For example, a type "1" pile with time "01:20" shows
                // "剩余时间\n01:20".
                sbfDesc.append("剩余时间\n");
            } else {
                sbfDesc.append("已充时间\n");
            }
            sbfDesc.append(title);
            holder.tvDesc.setText(sbfDesc.toString());
        } else {
            holder.tvDesc.setText("");
        }
        // Shows the unit price per kWh, so price "1.2" shows "单价 : 1.2元/度".
        holder.tvParkNumber.setText("单价 : " + pb.getPrice() + "元/度");
        String pileType = pb.getPileType();
        StringBuffer sbf = new StringBuffer();
        sbf.append("类型 : ");
        if ("1".equals(pileType)) {
            sbf.append("直流");
        } else {
            sbf.append("交流");
        }
        // Power is appended only when present, so type "1" with "60" gives "类型 : 直流  60KW".
        if (!Util.isStringEmpty(pb.getPileKw())) {
            sbf.append("  ");
            sbf.append(pb.getPileKw() + "KW");
        }
        holder.tvType.setText(sbf.toString());
        String islock = pb.getIsLock();
        // The lock flag shows only for isLock "1". It is hidden otherwise so that recycled rows
        // reset.
        if ("1".equals(islock)) {
            holder.tvLockFlag.setVisibility(View.VISIBLE);
        } else {
            holder.tvLockFlag.setVisibility(View.GONE);
        }
        return convertView;
    }


    class ViewHolder {
        public PileStateView ivPile;
        public TextView tvName;
        public TextView tvParkNumber;
        public TextView tvPrice;
        public TextView tvType;
        public TextView tvState;
        public TextView tvDesc;
        public TextView tvLockFlag;
    }
}
