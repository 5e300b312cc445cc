/*
 * Loads a page of comments for an id, with an isUserComment flag that goes to the model.
 * getComments shows progress when a view exists and passes pageIndex, id and the flag to
 * GetCommentsModel. onCompleted hides the progress and reports the model's comments, label count
 * and total.
 */
package com.jalrodex.ykc_ah.new_presenter;

import android.content.Context;

import com.melvetix.presenter.BasePresenter;
import com.jalrodex.ykc_ah.new_model.GetCommentsModel;
import com.jalrodex.ykc_ah.new_view.interfaces.IGetCommentsView;

/**
 * 获取电站评论
 */
public class GetCommentsPresenter extends BasePresenter {

    private static final String TAG = "GetStationsPresenter";

    private IGetCommentsView mView;
    private GetCommentsModel mModel;

    public GetCommentsPresenter(Context context, IGetCommentsView view) {
        mContext = context;
        mView = view;
        mModel = new GetCommentsModel(this);
    }

    public void getComments(String pageIndex,String id,boolean isUserComment) {

        if (mView != null)
            mView.showProgress("", true);

        mModel.doGetComments(pageIndex,id,isUserComment);
    }

    @Override
    public void onCompleted(boolean isSuccessful) {

        if (mView != null)
            mView.hideProgress();
        if (!isSuccessful) {
            mView.onGetCommentsFailed("");
        } else {
            // Comments, label count and total are all read from the model after completion, so the
            // three reflect the same finished request.
            mView.onGetCommentsSuccess(mModel.getComments(), mModel.getLabelCount(), mModel.getTotal());
        }
    }
}
