/*
 * Callback contract for fetching configuration: success hands over one ConfigBean, while failure
 * hands over a message string.
 */
package com.jalrodex.ykc_ah.new_view.interfaces;

import com.melvetix.view.IBaseView;
import com.jalrodex.ykc_ah.new_model.beans.ConfigBean;

/**
 * 获取配置的回调
 */
public interface IGetConfigStatusView extends IBaseView {
    void onGetConfigSuccess(ConfigBean config);

    void onGetConfigFailed(String mes);
}
