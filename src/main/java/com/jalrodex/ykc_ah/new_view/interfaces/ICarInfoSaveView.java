/*
 * Callback contract for saving car information: success carries nothing, failure carries an error
 * message.
 */
package com.jalrodex.ykc_ah.new_view.interfaces;

import com.melvetix.view.IBaseView;

/**
 * 修改车辆信息的回调
 */
public interface ICarInfoSaveView extends IBaseView {

    void onSaveCarInfoSuccess();

    void onSaveCarInfoFailed(String errMsg);
}
