/*
 * Opens AMapNavActivity to route from the last known location to a given destination.
 * startNavigate stores the destination and mode in fields, then puts the start and end coordinates
 * into the intent as extras. The mode and the other fields are not sent to the activity.
 */
package com.jalrodex.ykc_ah.common;

import android.app.Activity;
import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.jalrodex.ykc_ah.new_model.Locater;
import com.jalrodex.ykc_ah.new_view.activities.AMapNavActivity;

/**
 * 导航
 *
 */
public class MyNavigate {

    private static final String TAG = "MyNavigate";

    /**
     * 是否导航暂停
     */
    private boolean mIsNavSuspend = false;

    private double mDestLong, mDestLat;
    private String mDestName = "";
    private int mNavModel;
    private String mSDCardPath;
    private Activity mContext;

    public MyNavigate() {

    }

    /**
     * 导航开始
     *
     * @param model
     */
    public void startNavigate(Activity context, final double dLong, final double dLat, int model) {

        mContext = context;
        this.mDestLong = dLong;
        this.mDestLat = dLat;
        mNavModel = model;

        // The returned location is used without a null check, so Locater must already hold a
        // location before this is called.
        AMapLocation myLocation = Locater.getInstance().getLastLocation();
        Intent intent = new Intent();
        intent.putExtra("start_lat", myLocation.getLatitude());
        intent.putExtra("start_lng", myLocation.getLongitude());
        // dLat goes into end_lat and dLong into end_lng. Swapping the arguments would send the
        // route to the wrong place.
        intent.putExtra("end_lat", dLat);
        intent.putExtra("end_lng", dLong);
        intent.setClass(context, AMapNavActivity.class);
        context.startActivity(intent);
    }


}
