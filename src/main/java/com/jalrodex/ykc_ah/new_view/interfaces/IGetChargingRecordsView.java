/*
 * Callback contract for loading charging records: the success method, named onGetChargingRecords,
 * receives a list of ChargeStatusBean items, and failure receives a message.
 */
package com.jalrodex.ykc_ah.new_view.interfaces;

import com.melvetix.view.IBaseView;
import com.jalrodex.ykc_ah.new_model.beans.ChargeStatusBean;

import java.util.ArrayList;

/**
 * 查看充电记录的回调
 */
public interface IGetChargingRecordsView extends IBaseView {
    void onGetChargingRecords(ArrayList<ChargeStatusBean> items);

    void onGetChargingRecordsFailed(String mes);
}
