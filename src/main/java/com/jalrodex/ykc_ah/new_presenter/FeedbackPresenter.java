/*
 * Submits a user's feedback content together with a regway value. feedBack shows progress and
 * passes uid, regway and content to FeedbackModel. onCompleted hides the progress and reports
 * onFeedBackSuccess for reply code 100 and onFeedBackFailed otherwise.
 */
package com.jalrodex.ykc_ah.new_presenter;

import android.content.Context;

import com.melvetix.model.BaseBean;
import com.melvetix.presenter.BasePresenter;
import com.jalrodex.ykc_ah.new_model.FeedbackModel;
import com.jalrodex.ykc_ah.new_view.interfaces.IFeedBackView;

public class FeedbackPresenter extends BasePresenter{

    private static final String TAG = "FeedbackPresenter";
    private IFeedBackView mView;
    private FeedbackModel mModel;

    public FeedbackPresenter(Context context,IFeedBackView view){
        mContext = context;
        mView = view;
        mModel = new FeedbackModel(this);
    }

    public void feedBack(String uid,String regway, String content) {
        if (mView != null)
            mView.showProgress("", false);
        mModel.doFeedback(uid,regway,content);
    }

    @Override
    public void onCompleted(boolean isSuccessful) {
        mView.hideProgress();
        if(!isSuccessful){
            // Neither failure path carries a server message, so a failed request and a refused
            // submission look the same to the view.
            mView.onFeedBackFailed();
        }else{
            BaseBean bean = mModel.getBean();
            // Only code 100 means the feedback was saved. A refused or missing reply is reported
            // as a failure.
            if(bean != null && bean.getCode() == 100)
                mView.onFeedBackSuccess();
            else
                mView.onFeedBackFailed();
        }


    }

}
