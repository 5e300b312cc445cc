/*
 * Callback pair reporting either a resolved AMapLocation or a failure message.
 */
package com.jalrodex.ykc_ah.new_model.listener;

import com.amap.api.location.AMapLocation;

public interface OnLocationListener {

    void onLocationSuccess(AMapLocation location);
    void onLocationFailed(String errMsg);
}
