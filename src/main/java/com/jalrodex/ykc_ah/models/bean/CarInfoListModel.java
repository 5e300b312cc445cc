/*
 * Serializable page holding a list of CarInfoBean and a total count; it has setters only, and
 * totalNumber defaults to 0.
 */
package com.jalrodex.ykc_ah.models.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CarInfoListModel implements Serializable {
    private ArrayList<CarInfoBean> cars;
    private int totalNumber;

    public void setCars(ArrayList<CarInfoBean> cars) {
        this.cars = cars;
    }

    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }
}
