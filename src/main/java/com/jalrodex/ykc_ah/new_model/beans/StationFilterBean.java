/*
 * Holds station search criteria as nine strings, with clear to reset them and isEmpty to test six
 * of them. Being Serializable, the whole object can be written with Java serialization.
 */
package com.jalrodex.ykc_ah.new_model.beans;

import com.jalrodex.ykc_ah.util.Util;

import java.io.Serializable;

public class StationFilterBean implements Serializable {
    private final static String TAG = "StationFilterBean";

    private String longitude;
    private String latitude;
    private String name;
    private String range;
    private String brands;
    private String pileKw;
    private String isDiscount;
    private String objects;
    private String areas;

    public String getAreas() {
        return areas;
    }

    public void setAreas(String areas) {
        this.areas = areas;
    }

    public String getObjects() {
        return objects;
    }

    public void setObjects(String objects) {
        this.objects = objects;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getBrands() {
        return brands;
    }

    public void setBrands(String brands) {
        this.brands = brands;
    }

    public String getPileKw() {
        return pileKw;
    }

    public void setPileKw(String pileKw) {
        this.pileKw = pileKw;
    }

    public String getIsDiscount() {
        return isDiscount;
    }

    public void setIsDiscount(String isDiscount) {
        this.isDiscount = isDiscount;
    }

    /**
     * Resets every field to null except areas, which becomes an empty string. Code that tests
     * areas against null will therefore not treat a cleared filter as having no areas.
     */
    public void clear() {
        longitude = null;
        latitude = null;
        name = null;
        range = null;
        brands = null;
        pileKw = null;
        isDiscount = null;
        objects = null;
        areas = "";
    }

    /**
     * Checks only name, range, brands, pileKw, isDiscount and objects with Util.isStringEmpty;
     * longitude, latitude and areas are ignored. So two filters that differ only in coordinates or
     * areas always give the same answer here.
     */
    public boolean isEmpty() {
        return Util.isStringEmpty(name) && Util.isStringEmpty(range)
                && Util.isStringEmpty(brands) && Util.isStringEmpty(pileKw)
                && Util.isStringEmpty(isDiscount) && Util.isStringEmpty(objects);
    }
}
