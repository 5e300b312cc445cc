// Stand-in for the AMap map SDK's CircleOptions, written from this app's callers.
package com.amap.api.maps.model;

public class CircleOptions {
    LatLng mCenter;
    double mRadius;

    public CircleOptions strokeWidth(float width) {
        return this;
    }

    public CircleOptions fillColor(int color) {
        return this;
    }

    public CircleOptions strokeColor(int color) {
        return this;
    }

    public CircleOptions center(LatLng center) {
        mCenter = center;
        return this;
    }

    public CircleOptions radius(double radius) {
        mRadius = radius;
        return this;
    }
}
