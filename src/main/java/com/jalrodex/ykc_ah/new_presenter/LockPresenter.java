/*
 * Lowers a lock for a pile through LockModel, showing a non-cancellable progress dialog and
 * reporting the server's answer to the view. Every call into the view is guarded by a null check,
 * so a presenter built without a view still sends the request but reports nothing.
 */
package com.jalrodex.ykc_ah.new_presenter;

import android.content.Context;

import com.melvetix.presenter.BasePresenter;
import com.jalrodex.ykc_ah.new_model.LockModel;
import com.jalrodex.ykc_ah.new_model.beans.LockDownBean;
import com.jalrodex.ykc_ah.new_view.interfaces.ILockView;

/**
 * Presenter:降锁
 */

public class LockPresenter extends BasePresenter {
    private static final String TAG = "LockPresenter";

    private ILockView mView;

    private LockModel mModel;

    /**
     * 默认构造函数
     */
    public LockPresenter(Context context, ILockView iView) {
        this.mContext = context;
        this.mView = iView;
        this.mModel = new LockModel(this);
    }

    /**
     * 降锁
     */
    public void lockDown(String uid, String pileNumber) {
        if (mView != null) {
            mView.showProgress("", false);
        }
        mModel.doLockDown(uid, pileNumber);
    }

    @Override
    public void onCompleted(boolean isRequestSuccess) {
        // isRequestSuccess is not consulted; the outcome depends only on the bean, and a null bean
        // yields onError with the fixed "unknown error" text.
        LockDownBean bean = mModel.getBean();
        if (mView != null) {
            mView.hideProgress();
            if (bean != null) {
                // Codes 100 and 104 both count as done, 2001 means the login expired, and every
                // other code shows the server message through onError.
                if (bean.getCode() == 100 || bean.getCode() == 104) {
                    mView.onLockDone();
                } else if (bean.getCode() == 2001) {
                    mView.onLoginExpired(bean.getMessage());
                } else {
                    mView.onError(bean.getMessage());
                }
            } else {
                mView.onError("unknown error");
            }
        }
    }

}
