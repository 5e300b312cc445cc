/*
 * Extends BaseBean with a list of ChargeStatusBean records, the list form of what
 * GetChargeRecordStatusBean holds singly; null until set.
 */
package com.jalrodex.ykc_ah.new_model.beans;

import com.melvetix.model.BaseBean;

import java.util.ArrayList;

public class GetRecordsBean extends BaseBean {
    private final static String TAG = "GetRecordsBean";
    private  ArrayList<ChargeStatusBean> records;

    public ArrayList<ChargeStatusBean> getRecords() {
        return records;
    }

    public void setRecords(ArrayList<ChargeStatusBean> records) {
        this.records = records;
    }
}
