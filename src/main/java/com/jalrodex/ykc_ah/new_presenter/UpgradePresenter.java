/*
 * Sends the local version number to UpgradeModel with no progress dialog shown and reports the
 * answer to the view. On success onCompleted passes the whole UpgradeBean to the view, and a
 * failed request or missing bean both call onGetUpgradeFailed with an empty message.
 */
package com.jalrodex.ykc_ah.new_presenter;

import android.content.Context;

import com.melvetix.presenter.BasePresenter;
import com.melvetix.utils.TypeConvert;
import com.jalrodex.ykc_ah.new_model.UpgradeModel;
import com.jalrodex.ykc_ah.new_model.beans.UpgradeBean;
import com.jalrodex.ykc_ah.new_view.interfaces.IUpgradeView;

/**
 * Presenter:版本升级检测
 */

public class UpgradePresenter extends BasePresenter {
    private static final String TAG = "UpgradePresenter";

    private IUpgradeView mView;

    private UpgradeModel mModel;

    /**
     * 默认构造函数
     */
    public UpgradePresenter(Context context, IUpgradeView iView) {
        this.mContext = context;
        this.mView = iView;
        this.mModel = new UpgradeModel(this);
    }

    /**
     * 本地版本检测
     */
    public void checkUpgrade(int version) {
        // The int version is converted with TypeConvert.toStr before it reaches the model.
        mModel.doGetUpgrade(TypeConvert.toStr(version));
    }

    @Override
    public void onCompleted(boolean isRequestSuccess) {
        if (!isRequestSuccess) {
            mView.onGetUpgradeFailed("");
        } else {
            UpgradeBean bean = mModel.getUpgrade();
            if (bean != null) {
                mView.onGetUpgradeSuccess(bean);
            } else {
                mView.onGetUpgradeFailed("");
            }
        }
    }

}
