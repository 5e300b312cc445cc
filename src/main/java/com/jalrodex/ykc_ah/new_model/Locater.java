/*
 * Wraps the AMap location client as one shared instance that keeps the most recent good fix and
 * mirrors it into Finals and saved preferences. startLocate tears down any earlier client, builds
 * a new one, applies high-accuracy options and starts it. Each callback either records the fix and
 * reports success, or reports failure, to the single registered OnLocationListener. stopLocate
 * halts updates, and getLastLocation can be read at any time.
 */
package com.jalrodex.ykc_ah.new_model;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.melvetix.utils.PreferencesUtil;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.new_model.listener.OnLocationListener;
import com.jalrodex.ykc_ah.util.Util;

public class Locater {
    private static Locater sInstance = new Locater();
    private AMapLocationClient mLocationClient;//声明AMapLocationClient类对象
    /**
     * Starts as an empty location and is only replaced by good fixes (error code 0), so
     * getLastLocation never returns null.
     */
    private AMapLocation mLastLocation = new AMapLocation("");
    private OnLocationListener mLocationListener;

    public static Locater getInstance() {
        return sInstance;
    }


    /**
     * Safe to call repeatedly: an existing client is stopped and destroyed before a new one
     * replaces it, so only one client delivers updates. The context is captured by the callback
     * for saving the city.
     */
    public void startLocate(final Context context) {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(context);

        // Must follow the assignment above, since setOption configures mLocationClient directly.
        setOption();

        //设置定位监听
        mLocationClient.setLocationListener(new AMapLocationListener() {


            @Override
            public void onLocationChanged(AMapLocation location) {
                if (null != location && location.getErrorCode() == 0) {
                    // Finals and "last_city" change only on a good fix. The city changes only
                    // when non-empty, so the last known city survives fixes without one.
                    mLastLocation = location;
                    location.getAccuracy();
                    location.getAdCode();
                    Finals.Lbsx = mLastLocation.getLongitude();
                    Finals.Lbsy = mLastLocation.getLatitude();
                    if (!Util.isStringEmpty(location.getCity())) {
                        Finals.city = location.getCity();
                        PreferencesUtil.saveString(context,"last_city",Finals.city);
                    }
                } else {
                    // On a null or failed fix, mLastLocation and Finals keep their previous values
                    // and only the failure callback runs.
                    if (mLocationListener != null)
                        mLocationListener.onLocationFailed("定位失败");
                    return;
                }
                if (mLocationListener != null)
                    mLocationListener.onLocationSuccess(location);
            }
        });
        if (mLocationClient != null && !mLocationClient.isStarted()) {
            mLocationClient.startLocation();
        }
    }

    private void setOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        // Asks for a fix every 1000 ms, so while started the callback and listener run about once
        // a second.
        option.setInterval(1000);
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationClient.setLocationOption(option);
    }

    public void stopLocate() {
        // Only a started client is stopped and dropped. A client that is not started stays
        // referenced and is destroyed by the next startLocate.
        if (mLocationClient != null && mLocationClient.isStarted()) {
            mLocationClient.stopLocation();
            mLocationClient = null;
        }
    }

    public AMapLocation getLastLocation() {
        return mLastLocation;
    }

    /**
     * Only one listener is held; setting another replaces it, and null simply silences both
     * callbacks.
     */
    public void setLocationListener(OnLocationListener locationListener) {
        this.mLocationListener = locationListener;
    }
}
