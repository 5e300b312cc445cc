/*
 * Loads the stations a user has collected. getCollectStations shows progress and passes uid to
 * GetCollectStationsModel. onCompleted hides the progress and reports the model's stations through
 * the shared IGetStationsView.
 */
package com.jalrodex.ykc_ah.new_presenter;

import android.content.Context;

import com.melvetix.presenter.BasePresenter;
import com.jalrodex.ykc_ah.new_model.GetCollectStationsModel;
import com.jalrodex.ykc_ah.new_view.interfaces.IGetStationsView;

public class GetCollectStationsPresenter  extends BasePresenter {

    private static final String TAG = "GetStationsPresenter";

    private IGetStationsView mView;
    private GetCollectStationsModel mModel;

    public GetCollectStationsPresenter(Context context, IGetStationsView view) {
        mContext = context;
        mView = view;
        mModel = new GetCollectStationsModel(this);
    }

    public void getCollectStations(String uid){
        mView.showProgress("",true);

        mModel.doGetCollectStations(uid);
    }

    @Override
    public void onCompleted(boolean isSuccessful) {

        mView.hideProgress();
        if (!isSuccessful) {
            mView.onGetStationsFailed("");
        } else {
            // The second and third arguments are fixed at null and false for this list.
            mView.onGetStationsSuccess(mModel.getStations(), null, false);
        }
    }
}
