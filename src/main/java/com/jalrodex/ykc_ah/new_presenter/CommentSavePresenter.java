/*
 * Posts a user's comment on a station, with a label and a score. comment shows progress and passes
 * all five strings in order to CommentSaveModel. onCompleted hides the progress and reads the
 * model's bean, treating only code 100 as success.
 */
package com.jalrodex.ykc_ah.new_presenter;

import android.content.Context;

import com.melvetix.model.BaseBean;
import com.melvetix.presenter.BasePresenter;
import com.jalrodex.ykc_ah.new_model.CommentSaveModel;
import com.jalrodex.ykc_ah.new_view.interfaces.ICommentSaveView;

public class CommentSavePresenter extends BasePresenter{

    private static final String TAG = "CommentSavePresenter";
    private ICommentSaveView mView;
    private CommentSaveModel mModel;

    public CommentSavePresenter(Context context,ICommentSaveView view){
        mContext = context;
        mView = view;
        mModel = new CommentSaveModel(this);
    }

    public void comment(String uid,String stationId,String content,String label,String score){
        if(mView!= null)
            mView.showProgress("",false);
        mModel.doComment(uid,stationId,content,label,score);
    }

    @Override
    public void onCompleted(boolean isSuccessful) { //任务执行完成
        mView.hideProgress();
        if(!isSuccessful){
            mView.onCommentFailed("");
        }else{
            BaseBean bean = mModel.getBean();
            // Example: a bean with code 300 and message "too long" calls onCommentFailed("too
            // long"), while a null bean gives an empty message.
            if(bean == null || bean.getCode() != 100)
                mView.onCommentFailed(bean != null ? bean.getMessage() : "");
            else
                mView.onCommentSuccess();
        }

    }
}
