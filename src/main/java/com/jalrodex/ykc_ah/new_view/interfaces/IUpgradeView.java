/*
 * Callback contract for checking upgrades: success delivers one UpgradeBean, while failure
 * delivers a message string.
 */
package com.jalrodex.ykc_ah.new_view.interfaces;

import com.melvetix.view.IBaseView;
import com.jalrodex.ykc_ah.new_model.beans.UpgradeBean;

/**
 * 升级信息的回调
 */
public interface IUpgradeView extends IBaseView {
    void onGetUpgradeSuccess(UpgradeBean upgrade);

    void onGetUpgradeFailed(String mes);
}
