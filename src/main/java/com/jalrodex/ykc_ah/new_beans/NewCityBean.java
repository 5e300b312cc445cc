/*
 * Read-only city with a code, a name and its AreaBean list; getAreas returns the stored list
 * itself, or null if absent.
 */
package com.jalrodex.ykc_ah.new_beans;

import java.io.Serializable;
import java.util.ArrayList;

public class NewCityBean implements Serializable {
    private String cityCode;
    private String cityName;
    private ArrayList<AreaBean> areas;

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public ArrayList<AreaBean> getAreas() {
        return areas;
    }
}
