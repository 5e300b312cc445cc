/*
 * Loads the current user's profile through GetUserInfoModel and routes the result to the view.
 * getUserInfo shows a non-cancellable progress dialog, which onCompleted hides first on every
 * path. The response is checked in order: code 2001 sends the server message to onLoginExpired,
 * while a failed request, a missing bean or a missing user gives onGetUserInfoFailed. Any other
 * response with a user updates the shared Finals.user, its saved copy and possibly the device id
 * before onGetUserInfoSuccess.
 */
package com.jalrodex.ykc_ah.new_presenter;

import android.content.Context;

import com.melvetix.presenter.BasePresenter;
import com.jalrodex.ykc_ah.common.MyGlobal;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.fusion.MyApplication;
import com.jalrodex.ykc_ah.new_model.GetUserInfoModel;
import com.jalrodex.ykc_ah.new_model.beans.GetUserInfoBean;
import com.jalrodex.ykc_ah.new_view.interfaces.IGetUserInfoView;
import com.jalrodex.ykc_ah.util.Util;

/**
 * Presenter:查询用户信息
 */

public class GetUserInfoPresenter extends BasePresenter {
    private static final String TAG = "UpgradePresenter";

    private IGetUserInfoView mView;

    private GetUserInfoModel mModel;

    /**
     * 默认构造函数
     */
    public GetUserInfoPresenter(Context context, IGetUserInfoView iView) {
        this.mContext = context;
        this.mView = iView;
        this.mModel = new GetUserInfoModel(this);
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo(boolean isSwitch, String uid) {
        mView.showProgress("", false);
        mModel.doGetUserInfo(isSwitch, uid);
    }

    @Override
    public void onCompleted(boolean isRequestSuccess) {
        mView.hideProgress();
        if (!isRequestSuccess) {
            mView.onGetUserInfoFailed();
        } else {
            GetUserInfoBean bean = mModel.getBean();
            if (bean != null) {
                if (bean.getCode() == 2001) {
                    //需要登录
                    mView.onLoginExpired(bean.getMessage());
                } else if (bean.getUser() == null) {
                    mView.onGetUserInfoFailed();
                } else {
                    // Any other code with user data replaces Finals.user with what getUser() returns. It is
                    // persisted under "curr_user", the key that BaseActivity.getLocalUser reads
                    // back on resume.
                    Finals.user = bean.getUser();
                    //保存用户信息
                    if (MyApplication.getInstance() != null) {
                        MyApplication.getInstance().saveObject("curr_user", Finals.user);
                    }

                    // A new device id is applied only when the model returned a non-empty one;
                    // otherwise MyGlobal keeps its current id.
                    String newDeviceId = mModel.getNewDeviceId();
                    if (!Util.isStringEmpty(newDeviceId)) {
                        MyGlobal.setDeviceId(newDeviceId);
                    }

                    // Success is reported last, after the user and device id are updated, so the
                    // view can read the fresh Finals.user.
                    mView.onGetUserInfoSuccess();
                }
            } else {
                mView.onGetUserInfoFailed();
            }
        }
    }

}
