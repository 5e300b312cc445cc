/*
 * Loads the charging records of the signed-in user. getRecords shows progress and passes the
 * current user's id to GetChargingRecordsModel. onCompleted hides the progress and hands the
 * model's records to the view, or an empty failure message when the request failed.
 */
package com.jalrodex.ykc_ah.new_presenter;

import android.content.Context;

import com.melvetix.presenter.BasePresenter;
import com.jalrodex.ykc_ah.fusion.Finals;
import com.jalrodex.ykc_ah.new_model.GetChargingRecordsModel;
import com.jalrodex.ykc_ah.new_view.interfaces.IGetChargingRecordsView;

public class GetChargingRecordsPresenter extends BasePresenter {

    private static final String TAG = "GetStationsPresenter";

    private IGetChargingRecordsView mView;
    private GetChargingRecordsModel mModel;

    public GetChargingRecordsPresenter(Context context, IGetChargingRecordsView view) {
        mContext = context;
        mView = view;
        mModel = new GetChargingRecordsModel(this);
    }

    public void getRecords(){
        mView.showProgress("",true);
        // With no signed-in user, the model receives a null uid instead of the call throwing.
        String uid = Finals.user != null ? Finals.user.getId() : null;

        mModel.doGetRecords(uid);
    }

    @Override
    public void onCompleted(boolean isSuccessful) {

        mView.hideProgress();
        if (!isSuccessful) {
            mView.onGetChargingRecordsFailed("");
        } else {
            mView.onGetChargingRecords(mModel.getRecords());
        }
    }


}
