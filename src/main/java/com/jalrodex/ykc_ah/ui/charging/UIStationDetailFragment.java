/*
 * Shows one charging station's details inside the station detail activity: name, distance,
 * address, logo, pile types, hours, service target, parking and discount notes, price periods and
 * a rotating picture gallery. The station arrives as a serializable argument under
 * "select_station", which initData reads before showStationInfo fills the views once. The gallery
 * and location updates run only while the host activity's current index is 1. fragmentShow starts
 * them on resume or when the fragment becomes visible, and fragmentHide stops the gallery timer
 * and location. Tapping the navigation area hands the station's coordinates to the application's
 * navigator, after a GPS check.
 */
package com.jalrodex.ykc_ah.ui.charging;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jalrodex.ykc_ah.R;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.fusion.MyApplication;
import com.jalrodex.ykc_ah.models.bean.StationBean;
import com.jalrodex.ykc_ah.new_beans.PricePeriodBean;
import com.jalrodex.ykc_ah.service.action.PAction;
import com.jalrodex.ykc_ah.ui.UIParentLocationFragment;
import com.jalrodex.ykc_ah.ui.pubView.CustomGallery;
import com.jalrodex.ykc_ah.util.Util;

import java.util.ArrayList;

public class UIStationDetailFragment extends UIParentLocationFragment implements View.OnClickListener {

    private static final String TAG = "UIStationDetailFragment";
    /**
     * Station coordinates parsed in showStationInfo. They stay 0.0 when the bean has no latitude
     * or longitude, and tryNav sends them as the destination.
     */
    private double mLat = 0.0;
    private double mLong = 0.0;
    private ImageView mIvLogo;
    private TextView mTvStationName;
    private TextView mTvDistance;
    private TextView mTvAddress;
    private FrameLayout mFyNav;
    private StationBean mStationBean;
    private TextView mTvWorkTime;
    private TextView mTvServiceFor;
    private TextView mTvParking;
    private TextView mTvPrivilege;
    private TextView mTvPriceFlag;
    private TextView mTvPrice;
    /**
     * Four fixed slots for pile type labels, each paired with the separator at the same index in
     * mTvPileTypeSep; showStationInfo fills at most four.
     */
    private TextView[] mTvPileType = new TextView[4];
    private TextView[] mTvPileTypeSep = new TextView[4];
    private DisplayImageOptions mImgOptions;
    private RelativeLayout mRyPlay;
    private CustomGallery mCustomGallery;
    private LinearLayout indicatorLl;
    /**
     * Navigation mode passed to the application's navigator; nothing in this class changes it from
     * 0.
     */
    private int mNavModel = 0;

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ui_station_detail, container, false);
        initViews(view);
        return view;
    }

    @Override
    protected void resume() {
        // Resuming reuses the visibility path, so the gallery and location restart only when this
        // page is the selected one.
        fragmentShow();
    }

    @Override
    protected void pause() {

    }

    @Override
    protected void stop() {

    }

    @Override
    protected void destroy() {
        super.destroy();
    }

    private void initViews(View view) {
        mRyPlay = (RelativeLayout) view.findViewById(R.id.ll_sliding_play);
        mTvStationName = (TextView) view.findViewById(R.id.tv_station_item_name);
        mTvDistance = (TextView) view.findViewById(R.id.tv_station_item_distance);
        mTvAddress = (TextView) view.findViewById(R.id.tv_station_item_address);
        mFyNav = (FrameLayout) view.findViewById(R.id.fy_navigation);

        mTvPileType[0] = (TextView) view.findViewById(R.id.tv_kw0);
        mTvPileTypeSep[0] = (TextView) view.findViewById(R.id.tv_sep_kw0);
        mTvPileType[1] = (TextView) view.findViewById(R.id.tv_kw1);
        mTvPileTypeSep[1] = (TextView) view.findViewById(R.id.tv_sep_kw1);
        mTvPileType[2] = (TextView) view.findViewById(R.id.tv_kw2);
        mTvPileTypeSep[2] = (TextView) view.findViewById(R.id.tv_sep_kw2);
        mTvPileType[3] = (TextView) view.findViewById(R.id.tv_kw3);
        mTvPileTypeSep[3] = (TextView) view.findViewById(R.id.tv_sep_kw3);

        mTvWorkTime = (TextView) view.findViewById(R.id.tv_work_time);
        mTvServiceFor = (TextView) view.findViewById(R.id.tv_station_service_for);
        mTvParking = (TextView) view.findViewById(R.id.tv_station_parking);
        mTvPrivilege = (TextView) view.findViewById(R.id.tv_station_privilege);
        mIvLogo = (ImageView) view.findViewById(R.id.iv_station_item_logo);
        mTvPriceFlag = (TextView) view.findViewById(R.id.tv_price_flag);
        mTvPrice = (TextView) view.findViewById(R.id.tv_price);
        mCustomGallery = (CustomGallery) view.findViewById(R.id.imagesGallery);
        indicatorLl = (LinearLayout) view.findViewById(R.id.ll_indicator);

        mFyNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNavigate();
            }
        });

        // The gallery area spans the full screen width at a 1.8:1 aspect, so a 1080-pixel-wide
        // screen gives a 600-pixel-tall area.
        ViewGroup.LayoutParams lp = mRyPlay.getLayoutParams();
        lp.width = Util.getScreenWidth(getActivity());
        lp.height = (int) (lp.width / 1.8);
        mRyPlay.setLayoutParams(lp);

        // Logo loading decodes to RGB_565, skips the memory cache, caches on disk and honours EXIF
        // orientation.
        mImgOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();

        TextView tvPhd = (TextView) view.findViewById(R.id.tv_station_phd);
        // Underlined link text. Tapping it asks the host activity to show its chart, and does
        // nothing under any other host.
        tvPhd.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvPhd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() instanceof UIStationDetail) {
                    ((UIStationDetail) (getActivity())).showChart(true);
                }
            }
        });
    }

    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        // The key matches the one UIStations uses when opening the detail page. Without it
        // mStationBean stays null and showStationInfo leaves every view untouched.
        if (bundle != null && bundle.containsKey("select_station")) {
            mStationBean = (StationBean) bundle.getSerializable("select_station");
        }
        showStationInfo();

        // Created after the views are filled; p_h is the handler from the parent class that
        // receives request results.
        action = new PAction(p_h);

    }

    @Override
    protected void fragmentShow() {
        UIStationDetail pActivity = (UIStationDetail) getActivity();
        if (pActivity != null) {
            // Index 1 is the page this fragment shows in the host; any other index leaves the
            // gallery and location off.
            if (pActivity.getmCurrentIndex() == 1) {
                showPlay(mStationBean.getPilePics());
                startLocation();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible takes the same path as resume. Becoming hidden does nothing here,
        // because stopping is left to fragmentHide.
        if (getUserVisibleHint()) {
            fragmentShow();
        }
    }

    @Override
    protected void fragmentHide() {
        // Null until initViews runs, so a hide before the view is built only stops location.
        if (mCustomGallery != null) {
            mCustomGallery.stopTimer();
        }
        stopLocation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    public void startNavigate() {
        // With GPS off, only Util.setGPSMethod is called and navigation does not start; a later
        // tap retries.
        if (!Util.isGPSOpen(getActivity())) {
            Util.setGPSMethod(getActivity());
        } else {
            tryNav();
        }
    }

    private void tryNav() {
        // When the application instance is null, the tap is ignored.
        if (MyApplication.getInstance() != null) {
            MyApplication.getInstance().startNavigate(getActivity(), mLong, mLat, mNavModel);
        }
    }

    /**
     * 显示站点信息
     */
    private void showStationInfo() {
        if (mStationBean != null) {
            String sStationName = mStationBean.getsName();
            // An empty coordinate string keeps the current value, which is 0.0 on first use.
            if (!Util.isStringEmpty(mStationBean.getLatitude())) {
                mLat = Double.valueOf(mStationBean.getLatitude());
            }
            if (!Util.isStringEmpty(mStationBean.getLongitude())) {
                mLong = Double.valueOf(mStationBean.getLongitude());
            }
            // Distance from the last known location in Finals to the station. The result is
            // divided by 1000 and labelled km, so 2345 shows as the formatted value of 2.345
            // followed by "km".
            double distance = Util.calculateDistance(
                    Finals.Lbsy,
                    Finals.Lbsx,
                    mLat,
                    mLong
            );

            String sAddress = mStationBean.getAddress();
            mTvStationName.setText(sStationName);
            mTvDistance.setText(Util.formatWith2Point((double) distance / 1000) + "km");
            mTvAddress.setText(sAddress);

            String imgUrl = mStationBean.getAppLogoImg();
            // With no URL the logo is set to GONE, so the layout keeps no empty image slot.
            if (!Util.isStringEmpty(imgUrl)) {
                mIvLogo.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(imgUrl, mIvLogo, mImgOptions);
            } else {
                mIvLogo.setVisibility(View.GONE);
            }

            // All four slots are hidden first, so a station with fewer types leaves no stale
            // labels; INVISIBLE keeps their space.
            for (int i = 0; i < 4; i++) {
                mTvPileType[i].setVisibility(View.INVISIBLE);
                mTvPileTypeSep[i].setVisibility(View.INVISIBLE);
            }
            String types = mStationBean.getPileTypes();
            if (!Util.isStringEmpty(types)) {
                String[] typeArr = types.split(",");
                // Only one to four comma-separated types are shown. For example, "60kW,7kW" fills
                // slots 0 and 1, while five or more types leave every slot hidden.
                if (typeArr != null && typeArr.length >= 1 && typeArr.length <= 4) {
                    for (int i = 0; i < typeArr.length; i++) {
                        mTvPileType[i].setText(typeArr[i]);
                        mTvPileType[i].setVisibility(View.VISIBLE);
                        mTvPileTypeSep[i].setVisibility(View.VISIBLE);
                    }
                }
            }

            StringBuffer sbf = new StringBuffer();
            sbf.append(mStationBean.getWorkTime());
            mTvWorkTime.setText(sbf.toString());
            mTvServiceFor.setText(mStationBean.getServiceObject());
            String parkRemark = mStationBean.getParkRemark();
            String dicount = mStationBean.getDiscount();
            parkRemark = Util.isStringEmpty(parkRemark) ? "无优惠" : parkRemark;
            dicount = Util.isStringEmpty(dicount) ? "无优惠" : dicount;
            mTvParking.setText(parkRemark);
            mTvPrivilege.setText(dicount);

            // The bean's price mode label is followed by a colon, and the periods below fill one
            // line each.
            mTvPriceFlag.setText(mStationBean.getPriceModeLabel() + ": ");
            ArrayList<PricePeriodBean> list = mStationBean.getPricePeriods();
            // Each period becomes "start~end  price+servicePrice元/度", joined by newlines with none
            // after the last, so two periods give two lines. With no periods, mTvPrice keeps its
            // previous text.
            if (list != null && list.size() >= 1) {
                StringBuffer sbf1 = new StringBuffer();
                int size = list.size();
                PricePeriodBean price;
                for (int i = 0; i < size; i++) {
                    price = list.get(i);
                    sbf1.append(price.getStartTime() + "~" + price.getEndTime());
                    sbf1.append("  ");
                    sbf1.append(price.getPrice() + "+" + price.getServicePrice() + "元/度");
                    if (i != size - 1) {
                        sbf1.append("\n");
                    }
                }
                mTvPrice.setText(sbf1.toString());
            }


        }
    }

    /**
     * 显示播放列表
     *
     * @param picUrls 可播放的url
     */
    private void showPlay(ArrayList<String> picUrls) {
        // A null or empty list leaves the gallery unstarted.
        if (picUrls == null || picUrls.size() < 1) {
            return;
        }
        // The array keeps the list's length, and entries for empty URLs stay null at their index.
        String[] imageUrlArray = new String[picUrls.size()];
        for (int i = 0; i < imageUrlArray.length; i++) {
            if (!Util.isStringEmpty(picUrls.get(i))) {
                imageUrlArray[i] = picUrls.get(i);
            }
        }
        // The gallery rotates every 5000 ms and marks the current picture in indicatorLl with the
        // checked dot drawable.
        mCustomGallery.start(getActivity(), imageUrlArray, 5000, indicatorLl, R.drawable.dot_checked, R.drawable.dot_normal);
    }
}
