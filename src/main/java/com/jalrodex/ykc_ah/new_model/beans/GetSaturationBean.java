/*
 * Extends BaseBean with a single list of PHDBean entries, stored and returned as the same instance
 * and null until set.
 */
package com.jalrodex.ykc_ah.new_model.beans;

import com.melvetix.model.BaseBean;
import com.jalrodex.ykc_ah.new_beans.PHDBean;

import java.util.ArrayList;

public class GetSaturationBean extends BaseBean {
    private final static String TAG = "GetAdBean";
    private ArrayList<PHDBean> list;

    public ArrayList<PHDBean> getList() {
        return list;
    }

    public void setList(ArrayList<PHDBean> list) {
        this.list = list;
    }

}
