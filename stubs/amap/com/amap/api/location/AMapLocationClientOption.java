// Stand-in for the AMap location SDK's AMapLocationClientOption, written from this app's callers.
package com.amap.api.location;

public class AMapLocationClientOption {
    long mInterval = 2000;

    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public AMapLocationClientOption setInterval(long interval) {
        mInterval = interval;
        return this;
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }
}
