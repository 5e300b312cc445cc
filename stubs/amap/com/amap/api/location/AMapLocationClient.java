// Stand-in for the AMap location SDK's AMapLocationClient, written from this app's callers.
// There is no GPS or network here: fixes come only from the point a run or test sets with
// setTestFix(...); with none set, no fix is delivered at all.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

public class AMapLocationClient {
    private static AMapLocation sFix;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;
    private long mInterval = 2000;
    private boolean mStarted;
    private Runnable mTick;

    /** The position every started client reports from now on (a run's or test's choice). */
    public static void setTestFix(double latitude, double longitude, float accuracy,
                                  String province, String city, String adCode) {
        AMapLocation fix = new AMapLocation("test");
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setAccuracy(accuracy);
        fix.mProvince = province == null ? "" : province;
        fix.mCity = city == null ? "" : city;
        fix.mAdCode = adCode == null ? "" : adCode;
        sFix = fix;
    }

    /** No position any more: started clients deliver nothing. */
    public static void clearTestFix() {
        sFix = null;
    }

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mInterval = option.mInterval;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void startLocation() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        // The tick holds the client weakly, so a client the app drops stops on its own.
        mTick = new Tick(this);
        mHandler.post(mTick);
    }

    public void stopLocation() {
        mStarted = false;
        mHandler.removeCallbacks(mTick);
        mTick = null;
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    private void deliver() {
        AMapLocation fix = sFix;
        if (fix != null && mListener != null) {
            AMapLocation copy = new AMapLocation(fix.getProvider());
            copy.set(fix);
            copy.setTime(System.currentTimeMillis());
            copy.mProvince = fix.mProvince;
            copy.mCity = fix.mCity;
            copy.mAdCode = fix.mAdCode;
            mListener.onLocationChanged(copy);
        }
    }

    private static class Tick implements Runnable {
        private final WeakReference<AMapLocationClient> mClient;

        Tick(AMapLocationClient client) {
            mClient = new WeakReference<>(client);
        }

        @Override
        public void run() {
            AMapLocationClient client = mClient.get();
            if (client == null || client.mTick != this) {
                return;
            }
            client.deliver();
            if (client.mTick == this) {
                client.mHandler.postDelayed(this, client.mInterval);
            }
        }
    }
}
