/*
 * Requests a charging session's status. getStatus passes isGoHome, uid, pileNumber and tseq
 * unchanged to GetChargeStatusModel without showing progress. onCompleted forwards the
 * ChargeStatusBean the model kept, or an empty failure message when the request failed or no bean
 * exists.
 */
package com.jalrodex.ykc_ah.new_presenter;

import android.content.Context;

import com.melvetix.presenter.BasePresenter;
import com.jalrodex.ykc_ah.new_model.GetChargeStatusModel;
import com.jalrodex.ykc_ah.new_model.beans.ChargeStatusBean;
import com.jalrodex.ykc_ah.new_view.interfaces.IGetChargeStatusView;

public class GetChargeStatusPresenter extends BasePresenter{

    private static final String TAG = "UpgradePresenter";
    private IGetChargeStatusView mView;
    private GetChargeStatusModel mModel;

    public GetChargeStatusPresenter(Context context, IGetChargeStatusView view){
        mContext = context;
        mView = view;
        mModel = new GetChargeStatusModel(this);
    }

    public void getStatus(boolean isGoHome,String uid,String pileNumber,String tseq){

        mModel.doGetStatus(isGoHome,uid,pileNumber,tseq);
    }

    @Override
    public void onCompleted(boolean isSuccessful) {
        if(!isSuccessful){
            mView.onGetChargeStatusFailed("");
        }else{
            // The result comes from getChargeStatus, and no reply code is checked before the bean
            // reaches the view.
            ChargeStatusBean bean = mModel.getChargeStatus();
            if(bean != null)
                mView.onGetChargeStatusSuccess(bean);
            else
                mView.onGetChargeStatusFailed("");
        }


    }

}
