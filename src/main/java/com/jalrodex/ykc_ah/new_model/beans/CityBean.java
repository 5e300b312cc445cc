/*
 * Mutable serializable city with a name and a code, built either empty or with both values, with a
 * getter and setter for each.
 */
package com.jalrodex.ykc_ah.new_model.beans;

import java.io.Serializable;

public class CityBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String cityName;
    private String cityCode;

    public CityBean() {
    }

    /**
     * Takes the name first and the code second; both are Strings, so swapped arguments compile and
     * store the wrong values.
     */
    public CityBean(String cityName, String cityCode) {
        this.cityName = cityName;
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
