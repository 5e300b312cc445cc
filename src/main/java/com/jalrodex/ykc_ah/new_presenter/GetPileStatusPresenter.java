/*
 * Checks one charging pile's status for a user. checkPileStatus passes uid and pileNumber to
 * GetPileStatusModel without showing progress. onCompleted forwards the PileBean the model kept.
 */
package com.jalrodex.ykc_ah.new_presenter;

import android.content.Context;

import com.melvetix.presenter.BasePresenter;
import com.jalrodex.ykc_ah.models.bean.PileBean;
import com.jalrodex.ykc_ah.new_model.GetPileStatusModel;
import com.jalrodex.ykc_ah.new_view.interfaces.IGetPileStatusView;

public class GetPileStatusPresenter extends BasePresenter {

    private static final String TAG = "GetPileStatusPresenter";
    private IGetPileStatusView mView;
    private GetPileStatusModel mModel;

    public GetPileStatusPresenter(Context context, IGetPileStatusView view){
        mContext = context;
        mView = view;
        mModel = new GetPileStatusModel(this);
    }

    public void checkPileStatus(String uid,String pileNumber){

        mModel.doGetStatus(uid,pileNumber);
    }

    @Override
    public void onCompleted(boolean isSuccessful) {
        if(!isSuccessful){
            mView.onGetPileStatusFailed("");
        }else{
            PileBean bean = mModel.getPile();
            // When the request completes but no pile came back, the model's own message explains
            // the failure; a failed request gives an empty message instead.
            if(bean != null)
                mView.onGetPileStatusSuccess(bean);
            else
                mView.onGetPileStatusFailed(mModel.getMessage());
        }


    }

}
