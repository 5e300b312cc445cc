/*
 * Mutable serializable point with a name and latitude and longitude doubles, both 0.0 until set.
 */
package com.jalrodex.ykc_ah.models.bean;

import java.io.Serializable;

public class SuggestPointBean implements Serializable {
    private String pointName;
    private double lat;
    private double lng;

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    // 搜索框显示的是toString()
    @Override
    public String toString() {
        // Returns pointName directly, so a point with no name yields null from toString.
        return pointName;
    }
}
