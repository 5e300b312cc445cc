/*
 * Extends BaseBean with a list of StationBean entries and a separate notice string. The two are
 * set and read independently, so either may be null while the other holds data.
 */
package com.jalrodex.ykc_ah.new_model.beans;

import com.melvetix.model.BaseBean;
import com.jalrodex.ykc_ah.models.bean.StationBean;

import java.util.ArrayList;

public class GetStationsBean extends BaseBean {
    private final static String TAG = "GetStationsBean";
    private ArrayList<StationBean> stations;
    private String notice;

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public ArrayList<StationBean> getStations() {
        return stations;
    }

    public void setStations(ArrayList<StationBean> stations) {
        this.stations = stations;
    }
}
