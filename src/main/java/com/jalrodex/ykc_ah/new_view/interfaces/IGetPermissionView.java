/*
 * Callback contract for a permission request, with bare success and failure signals and no data.
 */
package com.jalrodex.ykc_ah.new_view.interfaces;

import com.melvetix.view.IBaseView;

/**
 * 获取权限的回调
 */
public interface IGetPermissionView extends IBaseView {
    void onGetPermissionSuccess();

    void onGetPermissionFailed();
}
