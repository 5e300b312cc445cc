/*
 * Sends a command for a pile and trade sequence through SendCmdModel and tells the view only
 * whether it worked. The progress dialog is shown only when a view exists, and onCompleted hides
 * it before reporting.
 */
package com.jalrodex.ykc_ah.new_presenter;

import android.content.Context;

import com.melvetix.model.BaseBean;
import com.melvetix.presenter.BasePresenter;
import com.jalrodex.ykc_ah.new_model.SendCmdModel;
import com.jalrodex.ykc_ah.new_view.interfaces.ISendCmdView;

/**
 * Presenter:发送命令
 */

public class SendCmdPresenter extends BasePresenter {
    private static final String TAG = "FeedbackPresenter";

    private ISendCmdView mView;

    private SendCmdModel mModel;

    /**
     * 默认构造函数
     */
    public SendCmdPresenter(Context context, ISendCmdView iView) {
        this.mContext = context;
        this.mView = iView;
        this.mModel = new SendCmdModel(this);
    }

    /**
     * 发送命令
     */
    public void sendCmd(String uid, String pileNumber, String tradeSeq, String cmd, String source) {
        if (mView != null) {
            mView.showProgress("", false);
        }
        mModel.doSendCmd(uid, pileNumber, tradeSeq, cmd, source);
    }

    @Override
    public void onCompleted(boolean isRequestSuccess) {
        mView.hideProgress();
        if (!isRequestSuccess) {
            mView.onSendCmdFailed();
        } else {
            BaseBean bean = mModel.getBean();
            // Only code 100 counts as success; a null bean, any other code or a failed request all
            // end in onSendCmdFailed with no message passed on.
            if (bean != null && bean.getCode() == 100) {
                mView.onSendCmdSuccess();
            } else {
                mView.onSendCmdFailed();
            }
        }
    }
}
