/*
 * Extends BaseBean with one list of CarModelBean entries. The list is returned as stored, so
 * callers see and share the same instance.
 */
package com.jalrodex.ykc_ah.new_model.beans;

import com.melvetix.model.BaseBean;
import com.jalrodex.ykc_ah.models.bean.CarModelBean;

import java.util.ArrayList;

public class GetCarBrandsBean extends BaseBean {
    private final static String TAG = "GetCarBrandsBean";
    private ArrayList<CarModelBean> brands;

    public ArrayList<CarModelBean> getBrands() {
        return brands;
    }

    public void setBrands(ArrayList<CarModelBean> brands) {
        this.brands = brands;
    }

}
