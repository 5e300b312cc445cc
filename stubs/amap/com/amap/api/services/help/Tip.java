// Stand-in for the AMap search SDK's Tip (one input suggestion: a named place), written from this app's callers.
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

public class Tip {
    final String mName;
    final String mCity;
    private final LatLonPoint mPoint;

    Tip(String name, String city, LatLonPoint point) {
        mName = name;
        mCity = city;
        mPoint = point;
    }

    public String getName() {
        return mName;
    }

    public LatLonPoint getPoint() {
        return mPoint;
    }
}
