/*
 * Deletes a comment by id for the signed-in user. delete shows progress and passes the comment id
 * and the current user's id to CommentDeleteModel. onCompleted hides the progress and reports
 * through ICommentSaveView, the same view interface the comment-save flow uses.
 */
package com.jalrodex.ykc_ah.new_presenter;

import android.content.Context;

import com.melvetix.model.BaseBean;
import com.melvetix.presenter.BasePresenter;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.new_model.CommentDeleteModel;
import com.jalrodex.ykc_ah.new_view.interfaces.ICommentSaveView;

public class CommentDeletePresenter extends BasePresenter{

    private static final String TAG = "CommentDeletePresenter";
    private ICommentSaveView mView;
    private CommentDeleteModel mModel;

    public CommentDeletePresenter(Context context,ICommentSaveView view){
        mContext = context;
        mView = view;
        mModel = new CommentDeleteModel(this);
    }

    public void delete(String id){
        if(mView!= null)
            mView.showProgress("",false);
        // Finals.user must be non-null when delete is called, since its id is read directly here.
        // A null user throws before any request starts.
        mModel.doDelete(id, Finals.user.getId());
    }

    @Override
    public void onCompleted(boolean isSuccessful) {
        mView.hideProgress();
        if(!isSuccessful){
            mView.onCommentFailed("");
        }else{
            BaseBean bean = mModel.getBean();

            // Only code 100 means the comment was deleted. A refused or missing reply gives the
            // view an empty failure message.
            if(bean != null && bean.getCode() == 100)
                mView.onCommentSuccess();
            else
                mView.onCommentFailed("");
        }
    }
}
