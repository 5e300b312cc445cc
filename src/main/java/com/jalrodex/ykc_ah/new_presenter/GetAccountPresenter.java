/*
 * Fetches the account data for a user id. getAccount passes the uid straight to GetAccountModel
 * without showing progress. onCompleted reads the model's GetAccountBean and routes it to one of
 * three view callbacks: account success, login expired or failure.
 */
package com.jalrodex.ykc_ah.new_presenter;

import android.content.Context;

import com.melvetix.presenter.BasePresenter;
import com.jalrodex.ykc_ah.new_model.GetAccountModel;
import com.jalrodex.ykc_ah.new_model.beans.GetAccountBean;
import com.jalrodex.ykc_ah.new_view.interfaces.IGetAccountView;

public class GetAccountPresenter extends BasePresenter {

    private static final String TAG = "GetAccountPresenter";
    private IGetAccountView mView;
    private GetAccountModel mModel;

    public GetAccountPresenter(Context context, IGetAccountView view){
        mContext = context;
        mView = view;
        mModel = new GetAccountModel(this);
    }

    /**
     * No progress indicator is shown here, and onCompleted hides none, so the view's loading state
     * is left to the caller.
     */
    public void getAccount(String uid){

        mModel.doGetAccount(uid);
    }

    @Override
    public void onCompleted(boolean isSuccessful) {
        // A failed request reports onGetAccountFailed before any bean is read.
        if(!isSuccessful){
            mView.onGetAccountFailed();
        }else{
            GetAccountBean bean = mModel.getBean();
            if(bean != null) {
                // Code 2001 goes to onLoginExpired with the server message. Only code 100 hands the
                // account to the view; any other code is a failure.
                if(bean.getCode() == 2001){
                    mView.onLoginExpired(bean.getMessage());
                }else if(bean.getCode() == 100){
                    mView.onGetAccountSuccess(bean.getAccount());
                }else
                    mView.onGetAccountFailed();
            }else
                mView.onGetAccountFailed();
        }


    }

}
