// Stand-in for the AMap map SDK's Circle (the accuracy circle; kept, not drawn), written from this app's callers.
package com.amap.api.maps.model;

public class Circle {
    private final CircleOptions mOptions;

    public Circle(CircleOptions options) {
        mOptions = options;
    }

    public void setCenter(LatLng center) {
        mOptions.mCenter = center;
    }

    public void setRadius(double radius) {
        mOptions.mRadius = radius;
    }
}
