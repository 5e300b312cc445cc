/*
 * Wraps a single ChargeStatusBean on top of BaseBean; getRecord returns null until a record is
 * set.
 */
package com.jalrodex.ykc_ah.new_model.beans;

import com.melvetix.model.BaseBean;

public class GetChargeRecordStatusBean extends BaseBean {
    private final static String TAG = "GetChargeRecordStatusBean";
    private ChargeStatusBean record;

    public ChargeStatusBean getRecord() {
        return record;
    }

    public void setRecord(ChargeStatusBean record) {
        this.record = record;
    }
}
