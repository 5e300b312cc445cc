/*
 * Callback contract for loading saturation data: success passes a list of PHDBean items, while
 * failure passes a message string.
 */
package com.jalrodex.ykc_ah.new_view.interfaces;

import com.melvetix.view.IBaseView;
import com.jalrodex.ykc_ah.new_beans.PHDBean;

import java.util.ArrayList;

/**
 * 获取饱和度数据的回调
 */
public interface IGetSaturationView extends IBaseView {
    void onGetSaturationSuccess(ArrayList<PHDBean> items);

    void onGetSaturationFailed(String mes);
}
