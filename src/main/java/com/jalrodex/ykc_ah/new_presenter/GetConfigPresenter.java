/*
 * Loads the app's configuration. getConfig starts GetConfigModel without showing progress.
 * onCompleted reads the ConfigBean the model kept and sends it to onLoginExpired for code 2001 or
 * to onGetConfigSuccess otherwise. It reports onGetConfigFailed when the request failed or no bean
 * exists.
 */
package com.jalrodex.ykc_ah.new_presenter;

import android.content.Context;

import com.melvetix.presenter.BasePresenter;
import com.jalrodex.ykc_ah.new_model.GetConfigModel;
import com.jalrodex.ykc_ah.new_model.beans.ConfigBean;
import com.jalrodex.ykc_ah.new_view.interfaces.IGetConfigStatusView;

/**
 * 获取软件各项配置
 */
public class GetConfigPresenter extends BasePresenter{

    private static final String TAG = "UpgradePresenter";
    private IGetConfigStatusView mView;
    private GetConfigModel mModel;

    public GetConfigPresenter(Context context, IGetConfigStatusView view){
        mContext = context;
        mView = view;
        mModel = new GetConfigModel(this);
    }

    public void getConfig(){

        mModel.doGetConfig();
    }

    @Override
    public void onCompleted(boolean isSuccessful) {
        if(!isSuccessful){
            mView.onGetConfigFailed("");
        }else{
            ConfigBean bean = mModel.getBean();
            if(bean != null) {
                // Unlike the save presenters, success does not need code 100: every code other
                // than 2001 passes the whole bean to onGetConfigSuccess.
                if(bean.getCode() == 2001){
                    mView.onLoginExpired(bean.getMessage());
                }else{
                    mView.onGetConfigSuccess(bean);
                }
            }


            else
                mView.onGetConfigFailed("");
        }


    }

}
