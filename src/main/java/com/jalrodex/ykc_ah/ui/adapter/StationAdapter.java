/*
 * Binds each station bean to a list row showing name, address, an optional logo, a free/total pile
 * summary for DC and AC, distance from the coordinates given to the constructor, pricing with a
 * struck-through original when discounted, a parking note and a discount badge. Logos load through
 * Universal Image Loader with one option set built in the constructor and shared by all rows. The
 * navigation button hands the station's name and coordinates to the host activity's own
 * startNavigate when the host is UISearchStationResult, and otherwise to the application object's
 * startNavigate. Each visibility and paint flag is set on every branch, so recycled rows never
 * keep a previous station's state.
 */
package com.jalrodex.ykc_ah.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.fusion.MyApplication;
import com.jalrodex.ykc_ah.models.bean.StationBean;
import com.jalrodex.ykc_ah.ui.charging.UISearchStationResult;
import com.jalrodex.ykc_ah.util.Util;

import java.util.ArrayList;

public class StationAdapter extends BaseAdapter {
    private static final String TAG = "StationAdapter";

    private LayoutInflater inflater;
    private Context mContext;
    private ArrayList<StationBean> mLstStation;
    private DisplayImageOptions mImgOptions;
    /**
     * Reference latitude and longitude used as the origin of every row's distance.
     */
    private double mLat;
    private double mLng;

    public StationAdapter(Context context, ArrayList<StationBean> lstStation, double lat, double lng){
        inflater = null;
        // The handler only forwards each message to the default handling.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };

        mContext = context;
        mLstStation = lstStation;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mLat = lat;
        mLng = lng;
        // Built once and shared by every row's logo request instead of per bind.
        mImgOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)  //设置图片的解码类型
                .cacheInMemory(false)  //下载后的图片是否缓存到内存中
                .cacheOnDisk(true)//下载后的图片是否缓存到硬盘中
                .considerExifParams(true)  // 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .build();
    }

    @Override
    public int getCount() {
        return mLstStation == null ? 0 : mLstStation.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, so callers that need the bean must read it from the list they passed in.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_station_list_item, null);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_station_item_name);
            holder.tvAddress = (TextView) convertView.findViewById(R.id.tv_station_item_address);
            holder.tvIdlePileNum = (TextView) convertView.findViewById(R.id.tv_station_item_pile_idle_num);
            holder.tvDistance = (TextView) convertView.findViewById(R.id.tv_station_item_distance);
            holder.fyNav = (FrameLayout) convertView.findViewById(R.id.fy_navigation);
            holder.lyExtra = (LinearLayout) convertView.findViewById(R.id.ly_extra);
            holder.tvParking = (TextView) convertView.findViewById(R.id.tv_parking);
            holder.tvLimit = (TextView) convertView.findViewById(R.id.tv_limit);
            holder.tvOrginPrice = (TextView) convertView.findViewById(R.id.tv_orgin_price);
            holder.tvDiscountPrice = (TextView) convertView.findViewById(R.id.tv_discount_price);
            holder.tvOrginPriceFlag = (TextView) convertView.findViewById(R.id.tv_orgin_price_flag);
            holder.ivDiscount = (ImageView) convertView.findViewById(R.id.iv_discount);
            holder.ivLogo = (ImageView) convertView.findViewById(R.id.iv_station_item_logo);
            convertView.setTag(holder);
        }
        else{
            holder = (ViewHolder) convertView.getTag();
        }

        StationBean sb = mLstStation.get(position);
        holder.tvName.setText(sb.getsName());
        holder.tvAddress.setText(sb.getAddress());

        String imgUrl = sb.getAppLogoImg();
        // The logo is hidden when the URL is empty, so a recycled row does not show a previous
        // station's image.
        if (!Util.isStringEmpty(imgUrl)) {
            holder.ivLogo.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(imgUrl, holder.ivLogo,mImgOptions);
        } else {
            holder.ivLogo.setVisibility(View.GONE);
        }

        String freeAlternativeCount = sb.getFreeAlternativeCount();
        String freeDirectCount = sb.getFreeDirectCount();

        // Missing free counts stay 0; a non-numeric string makes Integer.valueOf throw
        // NumberFormatException.
        int freeA = 0, freeD = 0;
        if (!Util.isStringEmpty(freeAlternativeCount)) {
            freeA += Integer.valueOf(freeAlternativeCount);
        }
        if (!Util.isStringEmpty(freeDirectCount)) {
            freeD += Integer.valueOf(freeDirectCount);
        }


        String acPiles = sb.getAlternativeCount();
        String dcPiles = sb.getDirectCount();

        // Missing totals become "0", which hides that section of the summary below.
        if (Util.isStringEmpty(acPiles)) {
            acPiles = "0";
        }

        if (Util.isStringEmpty(dcPiles)) {
            dcPiles = "0";
        }

        // Example: DC total "4" with 2 free and AC total "0" gives "空闲电桩:直流(2/4)  "; with both
        // totals "0" only the prefix is shown. DC is always listed before AC.
        StringBuffer sbf = new StringBuffer("空闲电桩:");
        if (!Util.isStringEmpty(dcPiles) ) {
            if (!"0".equals(dcPiles)) {
                sbf.append("直流(");
                sbf.append(freeD);
                sbf.append("/");
                sbf.append(dcPiles);
                sbf.append(")  ");
            }
        }

        if (!Util.isStringEmpty(acPiles)) {
            if (!"0".equals(acPiles)) {
                sbf.append("交流(");
                sbf.append(freeA);
                sbf.append("/");
                sbf.append(acPiles);
                sbf.append(")");
            }
        }

        holder.tvIdlePileNum.setText(sbf.toString());

        final String stationName = sb.getsName();
        StringBuffer sbf1 = new StringBuffer();
        // Missing coordinates fall back to 0; non-numeric text makes Double.valueOf throw.
        double dLong = 0;
        if (!Util.isStringEmpty(sb.getLongitude())) {
            dLong = Double.valueOf(sb.getLongitude());
        }

        double dLat = 0;
        if (!Util.isStringEmpty(sb.getLatitude())) {
            dLat = Double.valueOf(sb.getLatitude());
        }

        // Text is left empty unless the distance is positive; for example 1234.5 m is passed as
        // 1.2345 to the formatter and then suffixed with "km".
        double distance = Util.calculateDistance(mLat, mLng, dLat, dLong); // m
        if (distance > 0) {
            sbf1.append(Util.formatWith2Point(distance / 1000));
            sbf1.append("km");
        }

        holder.tvDistance.setText(sbf1.toString());

        // Final copies let the click listener capture this row's coordinates; each bind replaces
        // the listener, so a recycled row navigates to its current station.
        final double dlo = dLong;
        final double dla = dLat;
        holder.fyNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String className = mContext.getClass().getName();
                // Host is chosen by class name; any other host is cast to Activity, so this
                // adapter needs an Activity context for the fallback.
                if (!Util.isStringEmpty(className) && className.contains("UISearchStationResult")) {
                    UISearchStationResult context = (UISearchStationResult)mContext;
                    if (context != null) {
                        context.startNavigate(stationName, dlo, dla);
                    }
                } else {
                    tryNav((Activity) mContext, dlo, dla);
                }

            }
        });

        String serverObject = sb.getServiceObject();
        holder.tvLimit.setText(serverObject);

        String priceLable = sb.getPriceModeLabel();
        String originalPrice = sb.getOriginalPrice();
        String discountPrice = sb.getDiscountPrice();


        // The discount line shows only when a discount exists and differs from the original.
        // Example: original "1.2", discount "0.8" shows "label :0.8元" and a struck "1.2元"; equal
        // or empty discount shows "label :1.2元" alone.
        if (!Util.isStringEmpty(discountPrice) && !discountPrice.equals(originalPrice)) {
            holder.tvDiscountPrice.setVisibility(View.VISIBLE);
            holder.tvOrginPriceFlag.setVisibility(View.VISIBLE);
            holder.tvDiscountPrice.setText(priceLable + " :" + discountPrice + "元");
            holder.tvOrginPrice.setText(originalPrice + "元");
            holder.tvOrginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG );
        } else {
            holder.tvDiscountPrice.setVisibility(View.GONE);
            holder.tvOrginPriceFlag.setVisibility(View.GONE);
            // Resetting the flags removes a strike-through left on a recycled row by a discounted
            // station.
            holder.tvOrginPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            holder.tvOrginPrice.setText(priceLable + " :" + originalPrice + "元");
        }

        // Nothing is appended to this buffer here, so the extra row's visibility depends only on
        // the parking note.
        StringBuffer privilege = new StringBuffer();

        String parking = sb.getParkRemark();

        if (!Util.isStringEmpty(privilege.toString()) || !Util.isStringEmpty(parking)) {
            holder.lyExtra.setVisibility(View.VISIBLE);
            if (!Util.isStringEmpty(parking)) {
                holder.tvParking.setText(parking);
                holder.tvParking.setVisibility(View.VISIBLE);
            } else {
                holder.tvParking.setVisibility(View.GONE);
            }
        } else {
            holder.lyExtra.setVisibility(View.GONE);
        }


        String sStatus = sb.getStationStatus(); //站点打折状态，2：打折，4：优惠
        // Any other status, including null, hides the badge.
        if ("2".equals(sStatus) || "4".equals(sStatus)) {
            holder.ivDiscount.setVisibility(View.VISIBLE);
        } else {
            holder.ivDiscount.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Caches a row's child views in its tag so findViewById runs only when the row is first
     * inflated.
     */
    class ViewHolder{
        public TextView tvName;
        public ImageView ivLogo;
        public TextView tvAddress;
        public TextView tvIdlePileNum;
        public TextView tvDistance;
        TextView tvDel;
        public FrameLayout fyNav;
        LinearLayout lyExtra;
        TextView tvParking;
        TextView tvLimit;
        TextView tvOrginPrice;
        TextView tvDiscountPrice;
        TextView tvOrginPriceFlag;
        ImageView ivDiscount;
    }

    private Handler mHandler;
    /**
     * Does nothing when the application instance is null; longitude is passed before latitude,
     * with 0 as the fourth argument.
     */
    private void tryNav(final Activity activity, final double dLng, final double dLat) {
        if (null != MyApplication.getInstance()) {

            MyApplication.getInstance().startNavigate(activity,  dLng, dLat, 0);
        }


    }



}
