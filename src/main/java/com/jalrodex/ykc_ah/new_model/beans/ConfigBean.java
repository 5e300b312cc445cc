/*
 * Extends BaseBean with three server settings kept as raw strings. No parsing, units or defaults
 * are applied here, so each getter returns null until its value is set.
 */
package com.jalrodex.ykc_ah.new_model.beans;

import com.melvetix.model.BaseBean;

public class ConfigBean extends BaseBean {
    private final static String TAG = "ConfigBean";

    private String lockUpTime;
    private String mapRefresh;
    private String chargingRefresh;

    public String getLockUpTime() {
        return lockUpTime;
    }

    public void setLockUpTime(String lockUpTime) {
        this.lockUpTime = lockUpTime;
    }

    public String getMapRefresh() {
        return mapRefresh;
    }

    public void setMapRefresh(String mapRefresh) {
        this.mapRefresh = mapRefresh;
    }

    public String getChargingRefresh() {
        return chargingRefresh;
    }

    public void setChargingRefresh(String chargingRefresh) {
        this.chargingRefresh = chargingRefresh;
    }
}
