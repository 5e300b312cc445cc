/*
 * Callback contract for fetching user information, with success and failure signals carrying no
 * data.
 */
package com.jalrodex.ykc_ah.new_view.interfaces;

import com.melvetix.view.IBaseView;

/**
 * 获取用户信息的回调
 */
public interface IGetUserInfoView extends IBaseView {
    void onGetUserInfoSuccess();

    void onGetUserInfoFailed();
}
