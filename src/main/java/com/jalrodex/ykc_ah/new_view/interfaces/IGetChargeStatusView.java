/*
 * Callback contract for querying charging status: success delivers one ChargeStatusBean, while
 * failure delivers a message string.
 */
package com.jalrodex.ykc_ah.new_view.interfaces;

import com.melvetix.view.IBaseView;
import com.jalrodex.ykc_ah.new_model.beans.ChargeStatusBean;

/**
 * 查看充电状态的回调
 */
public interface IGetChargeStatusView extends IBaseView {
    void onGetChargeStatusSuccess(ChargeStatusBean status);

    void onGetChargeStatusFailed(String mes);
}
