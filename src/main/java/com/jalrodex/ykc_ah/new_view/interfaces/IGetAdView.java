/*
 * Callback contract for loading app ads: success carries no data, failure carries a message.
 */
package com.jalrodex.ykc_ah.new_view.interfaces;

import com.melvetix.view.IBaseView;

/**
 * 获取app广告的回调
 */
public interface IGetAdView extends IBaseView {
    void onGetAdSuccess();

    void onGetAdFailed(String mes);
}
