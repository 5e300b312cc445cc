/*
 * Loads a page of messages. getMsg shows progress and passes client, type, currentPage and isNew
 * unchanged to GetMsgModel. onCompleted hides the progress and hands the model's messages to the
 * view, or calls onGetMsgFailed when the request failed.
 */
package com.jalrodex.ykc_ah.new_presenter;

import android.content.Context;

import com.melvetix.presenter.BasePresenter;
import com.jalrodex.ykc_ah.new_model.GetMsgModel;
import com.jalrodex.ykc_ah.new_view.interfaces.IGetMsgView;

public class GetMsgPresenter extends BasePresenter{

    private static final String TAG = "GetMsgPresenter";
    private IGetMsgView mView;
    private GetMsgModel mModel;

    public GetMsgPresenter(Context context, IGetMsgView view){
        mContext = context;
        mView = view;
        mModel = new GetMsgModel(this);
    }

    public void getMsg(String client ,String type, String currentPage, boolean isNew){
        mView.showProgress("",true);
        mModel.doGetMsg(client, type, currentPage, isNew);
    }

    @Override
    public void onCompleted(boolean isSuccessful) {
        mView.hideProgress();
        if(!isSuccessful){
            mView.onGetMsgFailed();
        }else{
            // No bean or code check happens here; whatever getMsgs returns reaches the view.
            mView.onGetMsgSuccess(mModel.getMsgs());
        }


    }

}
