/*
 * Callback contract for a collect action, reporting success or failure without any accompanying
 * data.
 */
package com.jalrodex.ykc_ah.new_view.interfaces;

import com.melvetix.view.IBaseView;

/**
 * 收藏的状态回调
 */
public interface ICollectView extends IBaseView {

    void onCollectSuccess();

    void onCollectFailed();
}
